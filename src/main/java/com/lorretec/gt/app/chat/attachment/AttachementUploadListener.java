/*
 * Upload callback: success delivers the remote file URL; errors deliver a message and exception.
 */
package com.lorretec.gt.app.chat.attachment;

public interface AttachementUploadListener {

    public void onSuccess(String remoteFileUrl);

    public void onError(String msg,Exception e);

}
