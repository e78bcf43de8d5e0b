/*
 * Translator profile filled from JSON, covering identity, ranking, activity counts, ratings,
 * online state, services and language pairs. Every field carries @JSONField, and the class is also
 * Serializable, so a whole profile can be passed as one serialized object. The field names keep
 * their underscore spelling, and each has a plain getter and setter with no checks.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

import java.io.Serializable;

@JSONEntity
public class TranerIntroModel implements Serializable{
    /**
     * A fixed id lets serialized profiles keep deserializing as long as the fields stay
     * compatible, instead of relying on a computed id that changes whenever the class changes.
     */
    private static final long serialVersionUID = 634227164346795495L;

    /*    		tid			译员通讯ID，用于获取会话关系
                nickname	昵称
                avatar_id	头像id
                level		等级
                auth_info	职衔（译员头像下)
                signature	签名
                译币笔数
                        translate_record_count	
                        评价数
                                comment_count	
                        在线时长（分钟）
                                online_time	
                        笔译数量
                                translate_voice_count	
                        是否冻结
                                frozen			
                -服务速度
                        speed	
                -评分
                        score		
                在线
                        online		
                服务
                        services	
                语言对
                        pics	|	分隔：中文|法语*/

    @JSONField
    private String vipIcon;

    /**
     * Icon field not listed in the header comment; it is declared above its accessors, unlike the
     * other fields.
     */
    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar_id(String avatar_id) {
        this.avatar_id = avatar_id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAuth_info(String auth_info) {
        this.auth_info = auth_info;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Stored as a long, like translate_voice_count, while comment_count and online_time are ints.
     */
    public void setTranslate_record_count(long translate_record_count) {
        this.translate_record_count = translate_record_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Per the header comment the value is in minutes, so 90 means one and a half hours; no
     * conversion happens here.
     */
    public void setOnline_time(int online_time) {
        this.online_time = online_time;
    }

    public void setTranslate_voice_count(long translate_voice_count) {
        this.translate_voice_count = translate_voice_count;
    }

    /**
     * Only stores the flag; nothing in this model acts on a frozen profile.
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Score is the only fractional rating; speed is a whole number.
     */
    public void setScore(double score) {
        this.score = score;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getTid() {
        return tid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_id() {
        return avatar_id;
    }

    public int getLevel() {
        return level;
    }

    public String getAuth_info() {
        return auth_info;
    }

    public String getSignature() {
        return signature;
    }

    public long getTranslate_record_count() {
        return translate_record_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * Returns raw minutes; for example 125 has to be shown as 2 hours 5 minutes by whoever formats
     * it.
     */
    public int getOnline_time() {
        return online_time;
    }

    public long getTranslate_voice_count() {
        return translate_voice_count;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public int getSpeed() {
        return speed;
    }

    public double getScore() {
        return score;
    }

    public boolean isOnline() {
        return online;
    }

    public String getServices() {
        return services;
    }

    /**
     * Returns the raw string, for example "中文|法语". Since String.split takes a regular expression,
     * splitting it needs "\\|": a plain "|" matches the empty string and splits between every
     * character instead of into the two languages.
     */
    public String getPics() {
        return pics;
    }


    /**
     * The accessors above read and write the fields declared from here on.
     */
    @JSONField
    private String tid;
    @JSONField
    private String nickname;
    @JSONField
    private String  avatar_id;
    @JSONField
    private int  level;
    @JSONField
    private String auth_info;
    @JSONField
    private String signature;
    @JSONField
    private long translate_record_count;
    @JSONField
    private int comment_count;
    @JSONField
    private int online_time;
    @JSONField
    private long translate_voice_count;
    @JSONField
    private boolean frozen;
    @JSONField
    private int speed;
    @JSONField
    private double score;
    @JSONField
    private boolean online;
    @JSONField
    private String services;
    @JSONField
    private String pics;
}
