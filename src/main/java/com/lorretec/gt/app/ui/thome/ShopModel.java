/*
 * Holds a title and a URL as two private strings, with no accessors.
 */
package com.lorretec.gt.app.ui.thome;

public class ShopModel {
    private String title;
    private String url;
}
