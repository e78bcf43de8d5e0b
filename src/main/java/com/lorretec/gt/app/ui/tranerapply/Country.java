package com.lorretec.gt.app.ui.tranerapply;

/**
 * A country of the COUNTRY_LIST cache: the code sent to the server and the name shown.
 */
public class Country {

    private String code;
    private String name;
    private String remark;

    public Country(String code, String name, String remark) {
        this.code = code;
        this.name = name;
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
