package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

import java.io.Serializable;

/**
 * A bound account for cash-outs: type "alipay" or "bankcard" (bankcardType "domestic" / "international"); detail is the account's JSON text. Goes in an Intent.
 */
@JSONEntity
public class CardBIndListModel implements Serializable {
    private static final long serialVersionUID = 5127343298716254301L;
    @JSONField
    private String id;
    @JSONField
    private String type;
    @JSONField
    private String bankcardType;
    @JSONField
    private String detail;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getBankcardType() {
        return bankcardType;
    }

    public String getDetail() {
        return detail;
    }
}
