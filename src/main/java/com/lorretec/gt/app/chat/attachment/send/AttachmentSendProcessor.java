/*
 * Uploads a local audio file through UploadUtil as part of a message and reports the result to an
 * AttachementUploadListener. The work runs synchronously on the caller's thread. The JSON reply is
 * parsed, and the listener gets onSuccess with the server's resourceId, or onError with a message
 * and an optional exception.
 */
package com.lorretec.gt.app.chat.attachment.send;

import com.lorretec.gt.app.chat.attachment.AttachementUploadListener;
import com.lorretec.gt.app.common.network.UploadUtil;
import com.lorretec.gt.app.common.utils.Tools;

import org.json.JSONObject;

/**
 * 负责发送各种消息时需要的上传工作。
 */
public class AttachmentSendProcessor{

    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static AttachmentSendProcessor instance;

    private AttachmentSendProcessor(){}

    public static AttachmentSendProcessor getInstance(){
        if(instance == null)
            instance = new AttachmentSendProcessor();
        return instance;
    }

    /**
     * 上传一段录音，作为会话消息的一部分
     */
    public void uploadTranslationAudio(final String messageId,
            String localFilePath, final AttachementUploadListener listener) {

        // Passed unchanged to UploadUtil.uploadFile together with the local file path.
        String requestURL = "/resource/client.do?method=upload&fileType=audio";
        String resourceId;

        try
        {
            // 返回的数据内容包括文件资源ID(resourceId)
            String resultJsonString = UploadUtil.getInstance().uploadFile(localFilePath,
                    requestURL);

            JSONObject resultJsonObj = new JSONObject(resultJsonString);
            // A reply counts as successful only when its "success" field reads as the string
            // "true". Any other value goes to onError with the reply's errorMsg, which optString
            // turns into an empty string when absent.
            boolean status = Tools.getJsonString(resultJsonObj, "success").equals("true");
            if (status)
            {
                JSONObject dataJsonObj = resultJsonObj.getJSONObject("data");
                resourceId = Tools.getJsonString(dataJsonObj, "resourceId");
            }
            else
            {
                listener.onError(resultJsonObj.optString("errorMsg"),null);
                return;
            }
        }
        catch (Exception e)
        {
            // Any exception from the upload, from JSON parsing or from a missing data object ends
            // here, with a fixed failure text plus the exception.
            listener.onError("文件上传失败",e);
            return;
        }
        // Reached only on the success branch, after resourceId has been read from the data object.
        listener.onSuccess(resourceId);
    }

}
