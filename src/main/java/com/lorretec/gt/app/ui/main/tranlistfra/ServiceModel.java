package com.lorretec.gt.app.ui.main.tranlistfra;

/**
 * One entry of the translator list's filter bar: the language and sort headers, and the service
 * tags picked in the add pop-up.
 */
public class ServiceModel {
    private String code;
    private String name;
    private boolean isSelected;
    private boolean popShow;

    public ServiceModel(String code, String name, boolean isSelected, boolean popShow) {
        this.code = code;
        this.name = name;
        this.isSelected = isSelected;
        this.popShow = popShow;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isPopShow() {
        return popShow;
    }

    public void setPopShow(boolean popShow) {
        this.popShow = popShow;
    }
}
