/*
 * Builds new message IDs and the on-disk paths of chat and translation voice files. An ID is the
 * MD5 of the current uid joined with the millisecond clock. Every path sits under the logged-in
 * user's audio folder, split into chat_messages or translation_messages and then by the other
 * party's uid. The save-path methods create their folder before returning the file path.
 */
package com.lorretec.gt.app.chat;

import com.lorretec.gt.app.common.files.ResourceFileManager;
import com.lorretec.gt.app.common.utils.MD5;
import com.lorretec.gt.app.user.CurrentUserManager;

import java.io.File;

public class MessageUtil {

	/**
	 * 生成新的消息ID
	 * @return
	 */
	public static String generateNewMessageId(){
		String uidStr = CurrentUserManager.getCurrentUid();
		String sendDateStr = String.valueOf(System.currentTimeMillis());
		// The hash input is the uid followed directly by the decimal millisecond value, with no
		// separator.
		return MD5.encrypt(uidStr+sendDateStr);
	}


	/**
	 * 获取聊天语音消息文件保存路径
     * @param messageId
     * @param targetUid
     * @return
     */
    public static String getChatMessageAudioFileSavePath(String messageId,String targetUid){
        String audioSaveDir = getChatMessageAudioFileDir(targetUid);
		File audioSaveDirFile = new File(audioSaveDir);
		if(!audioSaveDirFile.exists()){
			// mkdirs also creates missing parent folders; its boolean result is not checked.
			audioSaveDirFile.mkdirs();
		}
        // For target uid u2 and message id abc the result is
        // <userAudioDir>/chat_messages/u2/abc.amr.
        return audioSaveDir+messageId+".amr";
    }


	/**
	 * 获取聊天语音消息文件目录
     * @param targetUid
     * @return
     */
    public static String getChatMessageAudioFileDir(String targetUid){
        String loginUid = CurrentUserManager.getCurrentUid();
        String userAudioFolder = ResourceFileManager.getUserAudioDir(loginUid);
        String messageAudioFolder = userAudioFolder + "/chat_messages/"
                                    +targetUid+"/";
        return messageAudioFolder;
    }



	/**
	 * 获取翻译消息语音文件保存路径
	 * @param messageId
	 * @param targetUid
     * @return
     */
	public static String getTranslationMessageAudioFileSavePath(String messageId,String targetUid,int translationType){
		// Each translation message gets its own subfolder named by messageId, so its request.amr
		// and reply.amr sit side by side.
		String audioSaveDir = getTranslationMessageAudioFileDir(targetUid)+messageId+"/";
		File audioSaveDirFile = new File(audioSaveDir);
		if(!audioSaveDirFile.exists()){
			audioSaveDirFile.mkdirs();
		}
		String TRANSLATION_AUDIO_NAME=null;
		if(translationType==MessageConst.TRANSLATION_REPLY){
			TRANSLATION_AUDIO_NAME = "reply.amr";
		}else if(translationType==MessageConst.TRANSLATION_REQUEST){
			TRANSLATION_AUDIO_NAME = "request.amr";
		}
		return audioSaveDir+TRANSLATION_AUDIO_NAME;
	}


	/**
	 * 获取翻译消息语音文件目录
     * @param targetUid
     * @return
     */
	public static String getTranslationMessageAudioFileDir(String targetUid){
		String loginUid = CurrentUserManager.getCurrentUid();
		String userAudioFolder = ResourceFileManager.getUserAudioDir(loginUid);
		String messageAudioFolder = userAudioFolder + "/translation_messages/"
                +targetUid+"/";
		return messageAudioFolder;
	}
}
