package com.lorretec.gt.app.ui.tranerapply;

/**
 * A language of the LANGUAGE_LIST cache and whether it is ticked in the multi-select popup.
 */
public class Language {

    private String code;
    private String name;
    private boolean select;

    public Language(String code, String name, boolean select) {
        this.code = code;
        this.name = name;
        this.select = select;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
