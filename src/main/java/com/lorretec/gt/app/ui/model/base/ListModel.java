/*
 * Holds one JSON-mapped string field, list, which BuyPackageActivity parses as a JSON array;
 * instances are put into a cache, and the class implements Serializable.
 */
package com.lorretec.gt.app.ui.model.base;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

import java.io.Serializable;

@JSONEntity
public class ListModel implements Serializable {
    private static final long serialVersionUID = 634262164656795495L;
    @JSONField
    private String list ;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
