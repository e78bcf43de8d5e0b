/*
 * Holds one recommended city as the JSON layer fills the annotated fields; with only getters,
 * other code can read its values but cannot change them.
 */
package com.lorretec.gt.app.ui.main.nolocolfra;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A recommended city; country is the JSON text of its country object.
 */
@JSONEntity
public class THomeRecomdModel {
    @JSONField
    private String code;
    @JSONField
    private String name;
    @JSONField
    private String pic;
    /**
     * This stays a String here, so reading the country's own fields needs a second parse of this
     * text, for example into THomeCountryModel.
     */
    @JSONField
    private String country;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getCountry() {
        return country;
    }
}
