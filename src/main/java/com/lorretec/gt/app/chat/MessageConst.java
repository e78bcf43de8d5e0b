/*
 * Shared integer codes and broadcast action strings for the chat module: message direction (in or
 * out), send and receive status values where 0 means success and -1 failure, intent action names,
 * and the two translation audio kinds.
 */
package com.lorretec.gt.app.chat;

public class MessageConst {

	//聊天记录进出方
	public static final int INOUT_IN = 0;
	public static final int INOUT_OUT=1;

	public static final int SEND_STATUS_SUCCESS=0;
	public static final int SEND_STATUS_FAIL = -1;
	public static final int SEND_STATUS_SENDING=1;

	public static final int RECEIVE_STATUS_SUCCESS=0;
	public static final int RECEIVE_STATUS_FAIL = -1;
	public static final int RECEIVE_STATUS_DOWNLOADING=1;
	public static final int RECEIVE_STATUS_PREPARE=2;

	public static final String ACTION_CONVERSATION="com.lorretec.gt.chat.conversation";
	public static final String ACTION_CONVERSATION_MAIN="com.lorretec.gt.chat.conversation.main";
	public static final String ACTION_GETCASH_STATUS="com.lorretec.gt.chat.getcash";
	public static final String ACTION_OFFLINE="com.lorretec.gt.chat.offline";
	public static final String ACTION_FROZEN="com.lorretec.gt.chat.frozen";
	public static final String ACTION_VERIFY_STATUS="com.lorretec.gt.chat.verify";

	/**
	 * Passed as translationType or transType to choose between the request and reply audio, both
	 * for file names and for remote URLs and local paths.
	 */
	public static final int TRANSLATION_REQUEST=1;
	public static final int TRANSLATION_REPLY=2;
}
