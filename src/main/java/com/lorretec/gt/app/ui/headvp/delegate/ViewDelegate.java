/*
 * Lets a container ask whether a view can start a pull.
 */
package com.lorretec.gt.app.ui.headvp.delegate;

import android.view.View;

public interface ViewDelegate{
    boolean isReadyForPull(View view, float x, float y);
}
