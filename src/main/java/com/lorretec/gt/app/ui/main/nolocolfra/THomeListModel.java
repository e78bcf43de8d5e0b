/*
 * Holds one country's URL, code and name together with its list of CityModel entries; the
 * constructor and setters store the given values and list reference as they are, and the getters
 * return them unchanged.
 */
package com.lorretec.gt.app.ui.main.nolocolfra;

import com.lorretec.gt.app.ui.model.CityModel;

import java.util.List;

public class THomeListModel {

    private String countryUrl;
    private String countryCode;
    private String countryName;
    /**
     * The constructor, setter and getter share this list reference, so changes made through it by
     * the caller show up here.
     */
    private List<CityModel> cityModelList;

    public THomeListModel() {
    }

    public THomeListModel(String countryUrl, String countryCode, String countryName, List<CityModel> cityModelList) {
        this.countryUrl = countryUrl;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.cityModelList = cityModelList;
    }

    public void setCountryUrl(String countryUrl) {
        this.countryUrl = countryUrl;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCityModelList(List<CityModel> cityModelList) {
        this.cityModelList = cityModelList;
    }

    public String getCountryUrl() {
        return countryUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public List<CityModel> getCityModelList() {
        return cityModelList;
    }

    /**
     * The list is printed through its own toString, so the output shows each CityModel as that
     * class formats it.
     */
    @Override
    public String toString() {
        return "THomeListModel{" +
                "countryUrl='" + countryUrl + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", countryName='" + countryName + '\'' +
                ", cityModelList=" + cityModelList +
                '}';
    }
}
