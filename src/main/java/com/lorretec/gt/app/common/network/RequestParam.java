package com.lorretec.gt.app.common.network;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form parameters of one request, in the order they were appended.
 */
public class RequestParam {

    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public RequestParam append(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public HashMap<String, String> toHashMap() {
        return new HashMap<String, String>(mParams);
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}
