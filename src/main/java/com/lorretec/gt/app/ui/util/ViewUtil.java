/*
 * Declares a public class with no fields or methods.
 */
package com.lorretec.gt.app.ui.util;

public class ViewUtil {

}
