// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk;

/** One chat message: the sender and receiver account ids, a body and the app's own user data. */
public class ECMessage {
    /** The app stores the ordinal (ChatMsg.CONTENT_TYPE_*): keep this order. */
    public enum Type { TXT, VOICE, IMAGE }

    public enum MessageStatus { SENDING, SUCCESS, FAILED, RECEIVE }

    private Type type;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private MessageStatus msgStatus;
    private ECMessageBody body;
    private String userData;

    public static ECMessage createECMessage(Type type) {
        ECMessage message = new ECMessage();
        message.type = type;
        return message;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The sender's account id (the app calls it by this name). */
    public String getForm() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    @Override
    public String toString() {
        return "ECMessage[" + type + " " + msgId + " " + from + "->" + to + " " + msgStatus + "]";
    }
}
