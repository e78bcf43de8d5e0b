package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A favourite: target is the favoured id; pics an avatar id (translators) or the JSON text of a picture array (sights, shops).
 */
@JSONEntity
public class CollectModel {
    @JSONField
    private String target;
    @JSONField
    private String name;
    @JSONField
    private String pics;
    @JSONField
    private String vipIcon;

    public String getTarget() {
        return target;
    }

    public String getName() {
        return name;
    }

    public String getPics() {
        return pics;
    }

    public String getVipIcon() {
        return vipIcon;
    }
}
