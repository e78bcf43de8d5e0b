package com.lorretec.gt.app.ui.headvp.tools;

/**
 * Callbacks for attaching and detaching scrollable fragments
 */
public interface ScrollableFragmentListener {
    void onFragmentAttached(ScrollableListener listener, int position);
    /**
     * Called with a listener and position given earlier on attach.
     */
    void onFragmentDetached(ScrollableListener listener, int position);
}
