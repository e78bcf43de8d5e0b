/*
 * Maps one JSONObject to a T; JSONUtil.jsonArrayToList calls it once per array element.
 */
package com.lorretec.gt.app.common.utils.json;

import org.json.JSONObject;

public interface ItemConvertor<T> {
    T convert(JSONObject o);
}
