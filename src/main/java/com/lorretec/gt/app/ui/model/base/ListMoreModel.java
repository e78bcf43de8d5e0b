package com.lorretec.gt.app.ui.model.base;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

import java.io.Serializable;

/**
 * One page of a list: the items as JSON array text, and whether a next page exists.
 */
@JSONEntity
public class ListMoreModel implements Serializable {
    private static final long serialVersionUID = 634262164656795496L;
    @JSONField
    private String list;
    @JSONField
    private boolean hasMore;

    public String getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
