/*
 * Download callback: success carries no data; errors deliver a message and exception.
 */
package com.lorretec.gt.app.chat.attachment;

public interface AttachmentDownloadListener {

    public void onSuccess();

    public void onError(String msg,Exception e);

}
