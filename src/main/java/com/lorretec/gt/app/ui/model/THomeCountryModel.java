/*
 * Holds one country parsed from a city's country JSON text, with code, name and picture exposed
 * through getters.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A country as a city's "country" object carries it.
 */
@JSONEntity
public class THomeCountryModel {
    @JSONField
    private String code;
    @JSONField
    private String name;
    @JSONField
    private String pic;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
