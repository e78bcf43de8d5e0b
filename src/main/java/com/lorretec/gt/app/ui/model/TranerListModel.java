/*
 * Holds one translator list row as parsed from JSON, keeping the server's field names. The numeric
 * and boolean fields come typed from the parser, while language stays raw text for a later parse.
 * Nothing can be set after parsing.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A row of the translator list (queryTranslators); language is the JSON text of a language array.
 */
@JSONEntity
public class TranerListModel {
    @JSONField
    private String tid;
    @JSONField
    private String nickname;
    @JSONField
    private String avatar_id;
    @JSONField
    private String vipIcon;
    /**
     * Kept as JSON text, so showing the languages needs a second parse of this string.
     */
    @JSONField
    private String language;
    @JSONField
    private int level;
    @JSONField
    private String city;
    @JSONField
    private String sex;
    @JSONField
    private boolean online;
    /**
     * Held as a long, so a large record count cannot overflow an int.
     */
    @JSONField
    private long translate_record_count;
    @JSONField
    private int speed;
    /**
     * A double, so fractional scores keep their decimals.
     */
    @JSONField
    private double score;

    public String getTid() {
        return tid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_id() {
        return avatar_id;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public String getLanguage() {
        return language;
    }

    public int getLevel() {
        return level;
    }

    public String getCity() {
        return city;
    }

    public String getSex() {
        return sex;
    }

    public boolean isOnline() {
        return online;
    }

    public long getTranslate_record_count() {
        return translate_record_count;
    }

    public int getSpeed() {
        return speed;
    }

    public double getScore() {
        return score;
    }
}
