/*
 * Holds one translation request between a customer (uid) and a translator (tid), with a sent part
 * and a reply part, and maps it to and from a SQLite row. fromCursor loads each column by name,
 * and toContentValues writes the non-null fields back under the same names, with businessStatus
 * stored as bus_status. The send and reply content fields hold the resource IDs that the URL
 * getters append to the app server address. The local path getters ask MessageUtil for a file path
 * keyed by message ID, the other party and a side number. isCanSendPlay, isCanReceiverPlay and
 * isTimeShow are kept in memory only.
 */
package com.lorretec.gt.app.chat.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.chat.MessageUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.UserModel;

import java.io.Serializable;

public class TranslationMsg extends AbstractDBObject implements Serializable {
	/**
	 * Value for sendMessageType and replyMessageType when that part is audio; it is a string,
	 * unlike ChatMsg's ordinal-based content types.
	 */
	public static final String CONTENT_TYPE_AUDIO = "audio";
	/**
	 * These codes go in businessStatus and are saved under bus_status; this class only stores them
	 * and never moves a message from one state to another.
	 */
	public static final int BUSINESS_STATUS_TIMEOUT = 0; //操作超时
	public static final int BUSINESS_STATUS_WAIT_FOR_TRANS = 1; //等待翻译
	public static final int BUSINESS_STATUS_FINISH = 100; //翻译完成

	private String messageId;
	private Long createTimestamp; // 创建时间

	private String uid; // 客户ID
	private String tid; // 译员ID
	private String sendMessageType; // 发送消息类型 audio
	private String sendMessageContent; // 发送的消息数据
	private Long sendTimestamp; // 发送时间
	private Integer sendCount; // 发送条数
	private Integer sendStatus;  // 发送状态
	private String replyMessageType; // 应答消息类型 audio
	private String replyMessageContent; // 应答的消息数据
	private Long replyTimestamp; // 应答时间
	private Integer replyCount; //  应答条数
	private Integer receiveStatus; // 接收状态
	/**
	 * Loaded and saved as a Double; null means no price was set and leaves the column out on save.
	 */
	private Double price; // 翻译费用
	/**
	 * Stored as an integer under the column during; this class does not fix its unit.
	 */
	private Integer during; // 时长
    private Integer businessStatus; // 业务状态, 见BUSINESS_STATUS_*
	private Boolean isRead; // 此记录是否已读

    /**
     * Playback flags for the sent and reply audio: primitives that start false and are not part of
     * the row.
     */
    private boolean isCanSendPlay;
	private boolean isCanReceiverPlay;//语音是否可以播放

    private Boolean isFileRead;
    private Boolean isTimeShow;

	/**
	 * Reads every persisted column; the playback flags and isTimeShow stay at their defaults after
	 * a load.
	 */
	public static TranslationMsg fromCursor(Cursor cursor) {
		TranslationMsg translationMsg = new TranslationMsg();
		translationMsg.setMessageId(Tools.getString(cursor, "messageId"));
		translationMsg.setCreateTimestamp(Tools.getLong(cursor, "create_timestamp"));
		translationMsg.setUid(Tools.getString(cursor, "uid"));
		translationMsg.setTid(Tools.getString(cursor, "tid"));
		translationMsg.setSendMessageType(Tools.getString(cursor, "send_message_type"));
		translationMsg.setSendMessageContent(Tools.getString(cursor, "send_message_content"));
		translationMsg.setSendTimestamp(Tools.getLong(cursor, "send_timestamp"));
		translationMsg.setSendCount(Tools.getInt(cursor, "send_count"));
		translationMsg.setSendStatus(Tools.getInt(cursor, "send_status"));
		translationMsg.setReplyMessageType(Tools.getString(cursor, "reply_message_type"));
		translationMsg.setReplyMessageContent(Tools.getString(cursor, "reply_message_content"));
		translationMsg.setReplyTimestamp(Tools.getLong(cursor, "reply_timestamp"));
		translationMsg.setReplyCount(Tools.getInt(cursor, "reply_count"));
		translationMsg.setReceiveStatus(Tools.getInt(cursor, "receive_status"));
		translationMsg.setPrice(Tools.getDoube(cursor, "price"));
		translationMsg.setDuring(Tools.getInt(cursor, "during"));
        // The column is bus_status, not businessStatus, and it must stay in step with the key used
        // in toContentValues.
        translationMsg.setBusinessStatus(Tools.getInt(cursor, "bus_status"));
        translationMsg.setIsRead(Tools.getBoolean(cursor, "isRead"));
        translationMsg.setIsFileRead(Tools.getBoolean(cursor, "isFileRead"));
		return translationMsg;
	}

	@Override
	public ContentValues toContentValues(boolean withNonUpdatableFields) {
		ContentValues contentValues = new ContentValues();
		// A true flag omits messageId. A null field is skipped, so an update only touches the
		// columns this object has set.
		if (messageId != null && !withNonUpdatableFields) {
			contentValues.put("messageId", messageId);
		}
		if(createTimestamp != null){
			contentValues.put("create_timestamp", createTimestamp);
		}
		if (uid != null) {
			contentValues.put("uid", uid);
		}
		if (tid != null) {
			contentValues.put("tid", tid);
		}
		if(sendMessageType != null){
			contentValues.put("send_message_type", sendMessageType);
		}
		if(sendMessageContent != null){
			contentValues.put("send_message_content", sendMessageContent);
		}
		if (sendTimestamp != null) {
			contentValues.put("send_timestamp", sendTimestamp);
		}
		if (sendCount != null) {
			contentValues.put("send_count", sendCount);
		}
		if(sendStatus != null){
			contentValues.put("send_status", sendStatus);
		}
		if (replyMessageType != null) {
			contentValues.put("reply_message_type", replyMessageType);
		}
		if(replyMessageContent != null){
			contentValues.put("reply_message_content", replyMessageContent);
		}
		if (replyTimestamp != null) {
			contentValues.put("reply_timestamp", replyTimestamp);
		}
		if (replyCount != null) {
			contentValues.put("reply_count", replyCount);
		}
		if(receiveStatus != null){
			contentValues.put("receive_status", receiveStatus);
		}
		if (price != null) {
			contentValues.put("price", price);
		}
		if (during != null) {
			contentValues.put("during", during);
		}
        if (businessStatus!= null) {
            contentValues.put("bus_status", businessStatus);
        }
        // With the flag false, a null isRead is changed to false on this object before it is
        // written as 0, and isFileRead below follows the same rule. For example, saving a fresh
        // message with false stores isRead=0 and isFileRead=0 and leaves both fields false
        // afterwards.
        if (!withNonUpdatableFields && isRead == null) {
            isRead = false;
        }
        if (isRead != null) {
            contentValues.put("isRead", isRead ? 1 : 0);
        }
        if (!withNonUpdatableFields && isFileRead == null) {
            isFileRead = false;
        }
        if (isFileRead != null) {
            contentValues.put("isFileRead", isFileRead ? 1 : 0);
        }

		return contentValues;
	}

	////////////////// getters & setters

	public String getSendAudioRemoteUrl() {
		// Builds the stream URL by appending the send content as resourceId. For example, with
		// content abc the result ends in readStream&resourceId=abc, and a null content gives
		// resourceId=null because string concatenation prints null.
		return GlobalVars.getAppServerUrl() + "/resource/client.do?method=readStream&resourceId=" + getSendMessageContent();
	}

	public String getReplyAudioRemoteUrl() {
		// Same as the send URL, but uses the reply content as the resource ID.
		return GlobalVars.getAppServerUrl() + "/resource/client.do?method=readStream&resourceId=" + getReplyMessageContent();
	}

	// 发送语音的本地保存路径
	public String getSendAudioLocalPath() {
		// Side number 1 marks the sent audio and 2 the reply. The other party comes from
		// calcTargetUserByCurrentUser, so the path depends on the role logged in at call time.
		return MessageUtil.getTranslationMessageAudioFileSavePath(messageId, calcTargetUserByCurrentUser(), 1);
	}

	// 应答语音的本地保存路径
	public String getReplyAudioLocalPath() {
		return MessageUtil.getTranslationMessageAudioFileSavePath(messageId , calcTargetUserByCurrentUser(), 2);
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public Long getCreateTimestamp() {
		return createTimestamp;
	}

	public void setCreateTimestamp(Long createTimestamp) {
		this.createTimestamp = createTimestamp;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getSendMessageType() {
		return sendMessageType;
	}

	public void setSendMessageType(String sendMessageType) {
		this.sendMessageType = sendMessageType;
	}

	public String getSendMessageContent() {
		return sendMessageContent;
	}

	public void setSendMessageContent(String sendMessageContent) {
		this.sendMessageContent = sendMessageContent;
	}

	public Long getSendTimestamp() {
		return sendTimestamp;
	}

	public void setSendTimestamp(Long sendTimestamp) {
		this.sendTimestamp = sendTimestamp;
	}

	public Integer getSendCount() {
		return sendCount;
	}

	public void setSendCount(Integer sendCount) {
		this.sendCount = sendCount;
	}

	public Integer getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(Integer sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getReplyMessageType() {
		return replyMessageType;
	}

	public void setReplyMessageType(String replyMessageType) {
		this.replyMessageType = replyMessageType;
	}

	public String getReplyMessageContent() {
		return replyMessageContent;
	}

	public void setReplyMessageContent(String replyMessageContent) {
		this.replyMessageContent = replyMessageContent;
	}

	public Long getReplyTimestamp() {
		return replyTimestamp;
	}

	public void setReplyTimestamp(Long replyTimestamp) {
		this.replyTimestamp = replyTimestamp;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public Integer getReceiveStatus() {
		return receiveStatus;
	}

	public void setReceiveStatus(Integer receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getDuring() {
		return during;
	}

	public void setDuring(Integer during) {
		this.during = during;
	}

	public Integer getBusinessStatus() {
		return businessStatus;
	}

	public void setBusinessStatus(Integer businessStatus) {
		this.businessStatus = businessStatus;
	}

	public Boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isCanReceiverPlay() {
		return isCanReceiverPlay;
	}

	public void setCanReceiverPlay(boolean canReceiverPlay) {
		isCanReceiverPlay = canReceiverPlay;
	}

	public boolean isCanSendPlay() {
		return isCanSendPlay;
	}

	public void setCanSendPlay(boolean canSendPlay) {
		isCanSendPlay = canSendPlay;
	}

	@Override
	public String toString() {
		return "TranslationMsg{" +
				"messageId='" + messageId + '\'' +
				", createTimestamp=" + createTimestamp +
				", uid='" + uid + '\'' +
				", tid='" + tid + '\'' +
				", sendMessageType='" + sendMessageType + '\'' +
				", sendMessageContent='" + sendMessageContent + '\'' +
				", sendTimestamp=" + sendTimestamp +
				", sendCount=" + sendCount +
				", sendStatus=" + sendStatus +
				", replyMessageType='" + replyMessageType + '\'' +
				", replyMessageContent='" + replyMessageContent + '\'' +
				", replyTimestamp=" + replyTimestamp +
				", replyCount=" + replyCount +
				", receiveStatus=" + receiveStatus +
				", price=" + price +
				", during=" + during +
                ", businessStatus=" + businessStatus +
				", isRead=" + isRead +
                ", isFileRead=" + isFileRead +
				", isCanSendPlay=" + isCanSendPlay +
				", isCanReceiverPlay=" + isCanReceiverPlay +
				'}';
	}

	/**
	 * Picks the other party of the message as seen by the current user. The role is read on each
	 * call, so the result follows whatever role CurrentUserManager reports at that moment.
	 */
	private String calcTargetUserByCurrentUser() {
		String targetUser = null;
		int currentUserRole = CurrentUserManager.getCurrentUserRole();
		// Role 1 (translator) gives uid, role 2 (user) gives tid; any other role gives null,
		// which is passed on to the path helper.
		if (currentUserRole == UserModel.ROLE_TRANSLATOR) {
			targetUser = uid;
		} else if (currentUserRole == UserModel.ROLE_USER) {
			targetUser = tid;
		}
		return targetUser;
	}

    public Boolean getIsFileRead() {
        return isFileRead;
    }

    public void setIsFileRead(Boolean isFileRead) {
        this.isFileRead = isFileRead;
    }

    /**
     * isTimeShow is neither loaded nor saved, and toString leaves it out.
     */
    public Boolean getTimeShow() {
        return isTimeShow;
    }

    public void setTimeShow(Boolean timeShow) {
        isTimeShow = timeShow;
    }
}
