/*
 * Represents one conversation entry and maps it to and from a SQLite row. fromCursor reads each
 * column by name, and toContentValues writes back only the fields that are non-null, so a partial
 * update leaves other columns as they are. The id key is written only when the flag passed to
 * toContentValues is false.
 */
package com.lorretec.gt.app.chat.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorretec.gt.app.common.utils.Tools;

import java.io.Serializable;

/**
 * 对话.
 */
public class Conversation extends AbstractDBObject implements Serializable {
	private Integer id;
	private String user;
	private String name;
	private String avatarId;
	private String sex;
	private String lastContent;
	private Long lastTimestamp;
	private Integer unreadCount;

	// /////// from cursor //////////

	public static Conversation fromCursor(Cursor cursor) {
		// Every field is loaded, id included, under the same column names toContentValues writes,
		// so a loaded object can be saved back without renaming anything.
		Conversation conversation = new Conversation();
		conversation.setAvatarId(Tools.getString(cursor, "avatar_id"));
		conversation.setId(Tools.getInt(cursor, "id"));
		conversation.setLastContent(Tools.getString(cursor, "last_content"));
		conversation.setLastTimestamp(Tools.getLong(cursor, "last_timestamp"));
		conversation.setName(Tools.getString(cursor, "name"));
		conversation.setSex(Tools.getString(cursor, "sex"));
		conversation.setUser(Tools.getString(cursor, "user"));
		conversation.setUnreadCount(Tools.getInt(cursor, "unread_count"));
		return conversation;
	}

	@Override
	public ContentValues toContentValues(boolean withNonUpdatableFields) {
		ContentValues contentValues = new ContentValues();

		// A true flag leaves id out even when it is set; a false flag writes it when non-null.
		if (id != null && !withNonUpdatableFields) {
			contentValues.put("id", id);
		}
		if (user != null) {
			contentValues.put("user", user);
		}
		if (name != null) {
			contentValues.put("name", name);
		}
		if (avatarId != null) {
			contentValues.put("avatar_id", avatarId);
		}
		if (sex != null) {
			contentValues.put("sex", sex);
		}
		if (lastContent != null) {
			contentValues.put("last_content", lastContent);
		}
		if (lastTimestamp != null) {
			contentValues.put("last_timestamp", lastTimestamp);
		}
		// This class never changes the count itself: whatever value was set is what gets stored,
		// and null leaves the column out.
		if (unreadCount != null) {
			contentValues.put("unread_count", unreadCount);
		}

		return contentValues;
	}

	// /////// setters getters //////////

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarId() {
		return avatarId;
	}

	public void setAvatarId(String avatarId) {
		this.avatarId = avatarId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public Long getLastTimestamp() {
		return lastTimestamp;
	}

	public void setLastTimestamp(Long lastTimestamp) {
		this.lastTimestamp = lastTimestamp;
	}

	public Integer getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(Integer unreadCount) {
		this.unreadCount = unreadCount;
	}

	@Override
	public String toString() {
		return "Conversation{" +
				"id=" + id +
				", user='" + user + '\'' +
				", name='" + name + '\'' +
				", avatarId='" + avatarId + '\'' +
				", sex='" + sex + '\'' +
				", lastContent='" + lastContent + '\'' +
				", lastTimestamp=" + lastTimestamp +
				", unreadCount=" + unreadCount +
				'}';
	}
}
