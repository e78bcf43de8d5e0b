/*
 * One comment entry filled from JSON: its id, the author's avatar, uid and display name, the
 * target, the creation time, a numeric level and the text. Every field has @JSONField and a plain
 * getter and setter.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

@JSONEntity
public class CommentModel {
    private static final long serialVersionUID = 634111114656111495L;

    /*  "id" :"",  */
    @JSONField
    private String id;
    /*  "userAvatar" :"",  */
    @JSONField
    private String userAvatar;


    /* "uid" :"",  */
    @JSONField
    private String uid;
    /* " target" :"",  */
    @JSONField
    private String target;
    /* "createTime" : "",  */
    @JSONField
    private String createTime;
    /* "level" : "",  */
    @JSONField
    private int level;
    /*  ," content" : ""   */
    @JSONField
    private String content;

    public String getId() {
        return id;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUid() {
        return uid;
    }

    public String getTarget() {
        return target;
    }

    /**
     * The creation time stays a string exactly as received; nothing here parses or checks its
     * format.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Level is the only numeric field; the others are kept as strings.
     */
    public int getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserPersonName() {
        return userPersonName;
    }

    public void setUserPersonName(String userPersonName) {
        this.userPersonName = userPersonName;
    }

    /**
     * Author display name, declared after its accessors and the only field without a header
     * comment.
     */
    @JSONField
    private String userPersonName;
}
