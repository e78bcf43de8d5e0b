package com.lorretec.gt.app.ui.main;

/**
 * A tab of MainActivity that wants the device location, handed on as "lng,lat".
 */
public interface ILocationChange {
    void onLocationChange(String location);
}
