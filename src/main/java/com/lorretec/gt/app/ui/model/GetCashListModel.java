/*
 * Holds one cash-out application as parsed from JSON, exposing each field through a getter without
 * any conversion.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A cash-out application: status 0 rejected, 1 waiting, 100 approved, 200 paid; amounts and times as the server formats them.
 */
@JSONEntity
public class GetCashListModel {
    @JSONField
    private String apply_amount;
    @JSONField
    private String settle_amount;
    @JSONField
    private String commission_amount;
    /**
     * The only field parsed as a number, so code can compare it with the status codes listed
     * above; every amount and time stays text.
     */
    @JSONField
    private int status;
    @JSONField
    private String create_time;
    @JSONField
    private String review_time;
    @JSONField
    private String finish_time;
    /**
     * Read alongside status; the class itself does not tie it to any status value.
     */
    @JSONField
    private String reject_reason;

    public String getApply_amount() {
        return apply_amount;
    }

    public String getSettle_amount() {
        return settle_amount;
    }

    public String getCommission_amount() {
        return commission_amount;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReview_time() {
        return review_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public String getReject_reason() {
        return reject_reason;
    }
}
