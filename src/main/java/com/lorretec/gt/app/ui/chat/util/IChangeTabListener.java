/*
 * Single-method callback interface asking its implementer to change tabs.
 */
package com.lorretec.gt.app.ui.chat.util;

public interface IChangeTabListener {
	void changeTab();
}
