package com.lorretec.gt.app.common.network;

import org.json.JSONObject;

/**
 * The server's reply envelope: {"success":..,"data":{..},"errorMsg":..,"errorCode":..}.
 */
public class ResponseEntity {

    private final JSONObject mJson;

    public ResponseEntity(JSONObject json) {
        mJson = json;
    }

    public boolean isSuccess() {
        return mJson.optBoolean("success");
    }

    /**
     * The data object, or null when the reply has none.
     */
    public JSONObject getDataObject() {
        return mJson.optJSONObject("data");
    }

    public String getErrorMessage() {
        return optString("errorMsg");
    }

    public String getErrorCode() {
        return optString("errorCode");
    }

    private String optString(String key) {
        return mJson.isNull(key) ? null : mJson.optString(key);
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
