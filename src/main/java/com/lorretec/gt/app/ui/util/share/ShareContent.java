package com.lorretec.gt.app.ui.util.share;

import com.umeng.socialize.media.UMImage;

/**
 * What a share sends: a title, a text, an image and the link it opens.
 */
public class ShareContent {

    private String title;
    private String text;
    private UMImage image;
    private String url;

    public ShareContent(String title, String text, UMImage image, String url) {
        this.title = title;
        this.text = text;
        this.image = image;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }
}
