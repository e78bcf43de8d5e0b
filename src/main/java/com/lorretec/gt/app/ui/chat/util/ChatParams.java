/*
 * Constants only, with no behaviour: string keys for the sender's avatar, name, sex and id (the
 * MSG_BUNDLE_ group), field names for voice and file uploads (the MSG_UDATA_ group), and numeric
 * limits for voice length, message length and touch movement.
 */
package com.lorretec.gt.app.ui.chat.util;

/**************************************************************************
 * <p/>
 * 功能描述：参数变量设置类
 * <p/>
 **************************************************************************/
public class ChatParams {

    /**
     * Each key is a distinct string, so all four can sit side by side under one set of keys.
     */
    public static final String  MSG_BUNDLE_FROM_AVATAR    = "fromAvatarId";
    public static final String  MSG_BUNDLE_FROM_NAME      = "fromName";
    public static final String  MSG_BUNDLE_FROM_SEX       = "fromSex";
    public static final String  MSG_BUNDLE_FROM_ID        = "fromId";
    public static final String MSG_BUNDLE_FROM = "from";

    /************ 语音的最长时长 ************/
    public static final int     MSG_MAX_VOICE_DURATION    = 30;
    /************ 消息的最长时长 ************/
    public static final int     MSG_MAX_MESSAGE_DURATION  = 60;
    /************ 消息发送模式 聊天 ************/
    public static final String  MSG_MODE_CHAT  = "chat";
    /************ 等待翻译操作提示文字 ************/
    public static final String  MSG_STATE_WAIT_STR        = "等待翻译...";
    /************ 每次更新距离 ************/
    public static final int MSG_TOUCH_SLOP = 100;
    /************ 发送完成手指不在范围内的位移 ************/
    public static final int CANCLE_DANSTANCE = -20;

    /*******************语音和文件上传参数********************/

    public static final String MSG_UDATA_AVATAR = "avatar_id";
    /**
     * These upload fields describe the sender, with the timestamp key placed among them.
     */
    public static final String MSG_UDATA_TIMES = "timestamp";
    public static final String MSG_UDATA_SEX = "sex";
    public static final String MSG_UDATA_NAME = "senderName";

    /**
     * These upload fields describe the message itself: mode, content type, id, audio length and
     * price.
     */
    public static final String MSG_UDATA_MMODE = "msgMode";
    public static final String MSG_UDATA_CTYPE = "contentType";
    public static final String MSG_UDATA_MID = "messageId";
    public static final String MSG_UDATA_LENGTH = "audioLength";
    public static final String MSG_UDATA_PRICE = "price";
}
