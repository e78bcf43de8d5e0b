/*
 * Holds one purchased package as the JSON layer fills it, readable only through getters.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A package the user bought (queryBuyRecords rows).
 */
@JSONEntity
public class BuyDetailModel {
    @JSONField
    private String packageName;
    @JSONField
    private String packageDesc;
    /**
     * This is the only numeric field, so it is parsed as an int while the others stay text.
     */
    @JSONField
    private int secondsAmount;
    @JSONField
    private String firstGift;
    @JSONField
    private String time;

    public String getPackageName() {
        return packageName;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public int getSecondsAmount() {
        return secondsAmount;
    }

    public String getFirstGift() {
        return firstGift;
    }

    public String getTime() {
        return time;
    }
}
