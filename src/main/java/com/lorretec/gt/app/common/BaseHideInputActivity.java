/*
 * Base activity type with no members of its own beyond what it inherits.
 */
package com.lorretec.gt.app.common;

public abstract class BaseHideInputActivity extends BaseFragmentStatusBarActivity {
}
