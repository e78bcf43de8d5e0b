package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A sight or shop of a city; pics is the JSON text of its picture array.
 */
@JSONEntity
public class SightModel {
    @JSONField
    private String id;
    @JSONField
    private String name;
    @JSONField
    private String pics;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPics() {
        return pics;
    }
}
