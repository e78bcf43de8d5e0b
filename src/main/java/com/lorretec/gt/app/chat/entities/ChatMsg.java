/*
 * Holds one chat message and maps it to and from a SQLite row. fromCursor builds an instance
 * column by column, and toContentValues turns the non-null fields back into the same columns for
 * insert or update. The sender and receiver fields use the columns from_user and to_user, and the
 * content type is stored as an ECMessage.Type ordinal. isCanPlay and isTimeShow are never read
 * from or written to the row, so after a load they are false and null. getInOut compares the
 * sender with the current user ID to tell sent messages from received ones.
 */
package com.lorretec.gt.app.chat.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.yuntongxun.ecsdk.ECMessage;

import java.io.Serializable;

/**
 * 一条聊天信息.
 */
public class ChatMsg extends AbstractDBObject implements Serializable {
	/**
	 * Each content type is the ordinal of an ECMessage.Type constant, so these numbers follow that
	 * enum's declaration order and are what gets saved in content_type.
	 */
	public static final Integer CONTENT_TYPE_TEXT = ECMessage.Type.TXT.ordinal(); // 文字
	public static final Integer CONTENT_TYPE_AUDIO = ECMessage.Type.VOICE.ordinal(); // 语音
	public static final Integer CONTENT_TYPE_IMAGE = ECMessage.Type.IMAGE.ordinal(); // 图片

	private String messageId; // 消息ID
	private Long timestamp; // 发送或接收时间戳

	private String from; // 发送者―用户ID
	private String to; // 接收者―用户ID

	private Integer contentType; // 内容类型
	private String contentText; // 文字信息
	private String localFilepath; // 本地文件路径
	private String remoteFileUrl; // 远程文件路径
	private Integer audioLength; // 音频长度

	private Integer sendStatus; // 发送状态
	private Integer receiveStatus; // 接收状态

	/**
	 * Not part of the row: a primitive that starts false and changes only through setCanPlay.
	 */
	private boolean isCanPlay; // 语音是否可以播放
    private Boolean isFileRead;
    private Boolean isRead;
    /**
     * Held in memory only; neither fromCursor nor toContentValues touches it, and toString leaves
     * it out.
     */
    private Boolean isTimeShow; //是否显示日期

    ///////// from cursor //////////

	public static ChatMsg fromCursor(Cursor cursor) {
		// The column names read here match the keys toContentValues writes, so a loaded message
		// can be saved back under the same columns.
		ChatMsg chatMsg = new ChatMsg();
		chatMsg.setMessageId(Tools.getString(cursor, "messageId"));
		chatMsg.setTimestamp(Tools.getLong(cursor, "timestamp"));
		chatMsg.setFrom(Tools.getString(cursor, "from_user"));
		chatMsg.setTo(Tools.getString(cursor, "to_user"));
		chatMsg.setContentType(Tools.getInt(cursor, "content_type"));
		chatMsg.setContentText(Tools.getString(cursor, "content_text"));
		chatMsg.setLocalFilepath(Tools.getString(cursor, "local_file_path"));
		chatMsg.setRemoteFileUrl(Tools.getString(cursor, "remote_file_url"));
		chatMsg.setAudioLength(Tools.getInt(cursor, "audio_length"));
		chatMsg.setSendStatus(Tools.getInt(cursor, "send_status"));
		chatMsg.setReceiveStatus(Tools.getInt(cursor, "receive_status"));
		chatMsg.setRead(Tools.getBoolean(cursor, "isRead"));
        chatMsg.setIsFileRead(Tools.getBoolean(cursor, "isFileRead"));
		return chatMsg;
	}

	@Override
	public ContentValues toContentValues(boolean withNonUpdatableFields) {
		ContentValues contentValues = new ContentValues();
		// With the flag true the messageId key is left out; with it false, messageId is written
		// when set. Every other field is written only when non-null, so on an update a null field
		// leaves its stored column as it was.
		if (messageId != null && !withNonUpdatableFields) {
			contentValues.put("messageId", messageId);
		}
		if (timestamp != null) {
			contentValues.put("timestamp", timestamp);
		}
		if (from != null) {
			contentValues.put("from_user", from);
		}
		if (to != null) {
			contentValues.put("to_user", to);
		}
		if (contentType != null) {
			contentValues.put("content_type", contentType);
		}
		if (contentText != null) {
			contentValues.put("content_text", contentText);
		}
		if (localFilepath != null) {
			contentValues.put("local_file_path", localFilepath);
		}
		if (remoteFileUrl != null) {
			contentValues.put("remote_file_url", remoteFileUrl);
		}
		if (audioLength != null) {
			contentValues.put("audio_length", audioLength);
		}
		if (sendStatus != null) {
			contentValues.put("send_status", sendStatus);
		}
		if (receiveStatus != null) {
			contentValues.put("receive_status", receiveStatus);
		}
		// With the flag false, a null isRead is set to false on this object itself before writing.
		// For example, a new message saved with toContentValues(false) stores isRead=0, and
		// getRead() returns false afterwards. With the flag true, a null isRead is simply omitted.
		if (!withNonUpdatableFields && isRead == null) {
			isRead = false;
		}
		if (isRead != null) {
			contentValues.put("isRead", isRead ? 1 : 0);
		}
        // Same defaulting as isRead, applied to isFileRead; both booleans are stored as 1 or 0.
        if (!withNonUpdatableFields && isFileRead == null) {
            isFileRead = false;
        }
        if (isFileRead != null) {
            contentValues.put("isFileRead", isFileRead ? 1 : 0);
        }

		return contentValues;
	}

	///////// utils //////////
	/**
	 * 当前用户发送的消息返回1, 否则返回0
	 */
	public int getInOut() {
		// Returns 1 only when from equals the current user ID; a null from, or any other sender,
		// gives 0. For example, with current uid u1, a message from u1 gives 1 and one from u2
		// gives 0.
		String uid = CurrentUserManager.getCurrentUid();
		if (uid.equals(this.from)) { // 发送的消息
			return 1;
		} else {
			return 0;
		}
	}

	///////// getter setters //////////

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public String getFrom() {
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

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getLocalFilepath() {
		return localFilepath;
	}

	public void setLocalFilepath(String localFilepath) {
		this.localFilepath = localFilepath;
	}

	public String getRemoteFileUrl() {
		return remoteFileUrl;
	}

	public void setRemoteFileUrl(String remoteFileUrl) {
		this.remoteFileUrl = remoteFileUrl;
	}

	public Integer getAudioLength() {
		return audioLength;
	}

	public void setAudioLength(Integer audioLength) {
		this.audioLength = audioLength;
	}

	public Integer getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(Integer sendStatus) {
		this.sendStatus = sendStatus;
	}

	public Integer getReceiveStatus() {
		return receiveStatus;
	}

	public void setReceiveStatus(Integer receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public Boolean getRead() {
		return isRead;
	}

	public void setRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isCanPlay() {
		return isCanPlay;
	}

	public void setCanPlay(boolean isCanPlay) {
		this.isCanPlay = isCanPlay;
	}

	@Override
	public String toString() {
		return "ChatMsg{" +
				"messageId='" + messageId + '\'' +
				", timestamp=" + timestamp +
				", from='" + from + '\'' +
				", to='" + to + '\'' +
				", contentType=" + contentType +
				", contentText='" + contentText + '\'' +
				", localFilepath='" + localFilepath + '\'' +
				", remoteFileUrl='" + remoteFileUrl + '\'' +
				", audioLength=" + audioLength +
				", sendStatus=" + sendStatus +
				", receiveStatus=" + receiveStatus +
				", isRead=" + isRead +
                ", isFileRead=" + isFileRead +
				", isCanPlay=" + isCanPlay +
				'}';
	}

    public Boolean getIsFileRead() {
        return isFileRead;
    }

    public void setIsFileRead(Boolean isFileRead) {
        this.isFileRead = isFileRead;
    }

    public Boolean getTimeShow() {
        return isTimeShow;
    }

    public void setTimeShow(Boolean timeShow) {
        isTimeShow = timeShow;
    }


}
