/*
 * Holds one income flow row as the JSON layer fills it, with field names matching the server's and
 * read-only getters.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A row of the translator's income flow (getIncomingFlow). Its fields are those that
 * IncomeDataAdapter shows.
 */
@JSONEntity
public class IncomeModel {
    @JSONField
    private String user_avatar_id;
    @JSONField
    private String user_nickname;
    @JSONField
    private String price;
    /**
     * The only field parsed as a number, while price and time stay text as the server sends them.
     */
    @JSONField
    private int seconds;
    @JSONField
    private String time;

    public String getUser_avatar_id() {
        return user_avatar_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getPrice() {
        return price;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getTime() {
        return time;
    }
}
