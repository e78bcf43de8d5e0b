/*
 * Holds one paid translation record as the JSON layer fills it; the fields keep the server's field
 * names.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

/**
 * A translation the user paid for (queryTranslationRecords rows).
 */
@JSONEntity
public class ConsumeDataModel {
    @JSONField
    private String translator_avatar_id;
    @JSONField
    private String translator_nickname;
    /**
     * This is the only numeric field, so it is parsed as an int while the others stay text.
     */
    @JSONField
    private int sendCount;
    @JSONField
    private String replyTime;

    public String getTranslator_avatar_id() {
        return translator_avatar_id;
    }

    public String getTranslator_nickname() {
        return translator_nickname;
    }

    public int getSendCount() {
        return sendCount;
    }

    public String getReplyTime() {
        return replyTime;
    }
}
