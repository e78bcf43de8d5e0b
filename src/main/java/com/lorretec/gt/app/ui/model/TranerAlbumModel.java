/*
 * Holds an album image URL together with a boolean flag; it has no JSON annotations, so instances
 * are built through the constructor and changed only through the setters.
 */
package com.lorretec.gt.app.ui.model;

public class TranerAlbumModel {

    private boolean isTrue;
    private String url;

    /**
     * Both values are stored exactly as given; null is accepted for the URL.
     */
    public TranerAlbumModel(boolean isTrue, String url) {
        this.isTrue = isTrue;
        this.url = url;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }
}
