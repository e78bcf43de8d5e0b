/*
 * Holds one system notice and maps it to and from a SQLite row. Every field, createTime included,
 * is a string and is stored as text under the columns content, create_time, id, target_id and
 * type. fromCursor loads all five columns, and toContentValues writes only the non-null fields,
 * dropping id when its flag is true.
 */
package com.lorretec.gt.app.chat.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorretec.gt.app.common.utils.Tools;

import java.io.Serializable;

/**
 * 系统消息.
 * <p/>
 * id 消息标识 type 消息类型 targetId 内容对象，翻译信息的id，或者审核信息id... createTime 创建时间 content 内容描述
 */
public class SysNotice extends AbstractDBObject implements Serializable {
	/**
	 * Known values of the type field. They are plain strings stored as is, so a notice with an
	 * unlisted type still loads and saves.
	 */
	public static final String TYPE_TRANSLATION_TIMEOUT = "translation_timeout"; // 翻译超时
	public static final String TYPE_TRANER_VERIFY = "translator_auth_review_state_changed"; // 译员身份验证
	public static final String TYPE_ACCOUNT_FROZEN = "account_frozen"; // 账户被冻结
	public static final String TYPE_GETCASH_TYPE = "translator_settle_review_state_changed"; // 审核结算状态

	private String id; // String 消息标识
	private String type; // string 消息类型
	private String targetId; // string 内容对象，翻译信息的id，或者审核信息id...
	/**
	 * Kept as the raw string it was given; no parsing or formatting happens in this class.
	 */
	private String createTime; // string 创建时间
	private String content; // string 内容描述

    public static SysNotice fromCursor(Cursor cursor){
        SysNotice m = new SysNotice();
        m.setContent(Tools.getString(cursor, "content"));
        m.setCreateTime(Tools.getString(cursor, "create_time"));
        m.setId(Tools.getString(cursor, "id"));
        m.setTargetId(Tools.getString(cursor, "target_id"));
        m.setType(Tools.getString(cursor, "type"));
        return m;
    }

    @Override
    public ContentValues toContentValues(boolean withNonUpdatableFields) {
        ContentValues cv = new ContentValues();
        // A true flag omits id, and a null field leaves its column out, so an update does not
        // clear columns the object never set.
        if (id != null && !withNonUpdatableFields) {
            cv.put("id", id);
        }
        if (type != null) {
            cv.put("type", type);
        }
        if (targetId != null) {
            cv.put("target_id", targetId);
        }
        if (createTime != null) {
            cv.put("create_time", createTime);
        }
        if (content != null) {
            cv.put("content", content);
        }
        return cv;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
