package com.lorretec.gt.app.ui.model.base;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A coded catalogue entry (a translator service); isTrue is whether the translator offers it.
 */
@JSONEntity
public class NameCodeModel {
    @JSONField
    private String code;
    @JSONField
    private String name;
    private boolean isTrue;

    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
