package com.lorretec.gt.app.common.utils;

import com.lorretec.gt.app.common.network.RequestParam;

/**
 * Starts a request's parameters.
 */
public class ParamBuilder {

    public static RequestParam buildParam() {
        return new RequestParam();
    }

    public static RequestParam buildParam(String key, String value) {
        return new RequestParam().append(key, value);
    }
}
