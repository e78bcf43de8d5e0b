/*
 * Holds one package on sale as parsed from JSON; the id is kept as text and read only through
 * getters.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A package of translation time on sale (queryPackageList rows).
 */
@JSONEntity
public class PackageModel {
    @JSONField
    private String id;
    @JSONField
    private String name;
    @JSONField
    private String desc;
    /**
     * The only numeric field, parsed as an int; price stays text as the server formats it.
     */
    @JSONField
    private int secondsAmount;
    @JSONField
    private String firstGift;
    @JSONField
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getSecondsAmount() {
        return secondsAmount;
    }

    public String getFirstGift() {
        return firstGift;
    }

    public String getPrice() {
        return price;
    }
}
