/*
 * Checks that JSONUtil.fromJSON fills model fields from a JSON object and leaves nested arrays and
 * objects in String fields as JSON text, which the caller parses again with JSONArray or
 * JSONObject for the next level. One reply with a two-row page is decoded three levels deep: page,
 * row, country.
 */
package com.lorretec.gt.app.common.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.ui.main.nolocolfra.THomeRecomdModel;
import com.lorretec.gt.app.ui.model.THomeCountryModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilTest {

    /** A page of recommended cities as THomeFra reads it: list -> rows -> each row's country. */
    @Test
    public void fillsPageRowsAndJsonTextField() throws Exception {
        ResponseEntity reply = new ResponseEntity(new JSONObject("{\"success\":true,\"data\":{\"hasMore\":true,\"list\":["
                + "{\"code\":\"tokyo\",\"name\":\"东京\",\"pic\":\"p1\",\"country\":{\"code\":\"jp\",\"name\":\"日本\",\"pic\":\"f1\"}},"
                + "{\"code\":\"seoul\",\"name\":\"首尔\",\"country\":{\"code\":\"kr\",\"name\":\"韩国\"}}]}}"));
        assertTrue(reply.isSuccess());

        ListMoreModel page = JSONUtil.fromJSON(reply.getDataObject(), ListMoreModel.class);
        assertTrue(page.isHasMore());
        // The list field holds the array as text, so it is parsed back into a JSONArray before
        // rows are read.
        JSONArray rows = new JSONArray(page.getList());
        assertEquals(2, rows.length());

        THomeRecomdModel tokyo = JSONUtil.fromJSON(rows.getJSONObject(0), THomeRecomdModel.class);
        assertEquals("tokyo", tokyo.getCode());
        assertEquals("东京", tokyo.getName());
        assertEquals("p1", tokyo.getPic());
        // The country field is text as well, so it goes through a new JSONObject before being
        // mapped.
        THomeCountryModel japan = JSONUtil.fromJSON(new JSONObject(tokyo.getCountry()), THomeCountryModel.class);
        assertEquals("jp", japan.getCode());
        assertEquals("日本", japan.getName());

        THomeRecomdModel seoul = JSONUtil.fromJSON(rows.getJSONObject(1), THomeRecomdModel.class);
        // Seoul's row and its country have no pic key, and a missing key leaves the field null.
        assertEquals(null, seoul.getPic());
        assertEquals(null, JSONUtil.fromJSON(new JSONObject(seoul.getCountry()), THomeCountryModel.class).getPic());
    }
}
