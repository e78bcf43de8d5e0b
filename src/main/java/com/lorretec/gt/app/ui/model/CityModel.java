/*
 * Holds one city for the abroad tab, filled from JSON and, unlike the getter-only models here,
 * changeable through setters.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A city shown under its country on the abroad tab.
 */
@JSONEntity
public class CityModel {
    @JSONField
    private String code;
    @JSONField
    private String name;
    @JSONField
    private String pic;

    public String getCode() {
        return code;
    }

    /**
     * The setters let code fill or change a city after parsing, for example to build one by hand.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
