package com.lorretec.gt.app.chat.sender.chat.model;

/**
 * 聊天对象的资料：账号、昵称、头像、性别，写入会话表。
 */
public class ChatToProfile {

    private String user;
    private String name;
    private String avatarId;
    private String sex;
    private String id;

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

    public void setId(String id) {
        this.id = id;
    }
}
