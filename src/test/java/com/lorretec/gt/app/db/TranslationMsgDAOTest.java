/*
 * Checks that translation rows stored for a logged-in user come back newest first, ten to a page
 * and per translator id, and that unread counts are kept per translator and can be cleared.
 */
package com.lorretec.gt.app.db;

import static org.junit.Assert.assertEquals;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.chat.dao.TranslationMsgDAO;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TranslationMsgDAOTest {

    /**
     * Builds a user's outgoing request with uid u7, the logged-in user, and send status 0; no
     * read-related field is set, and all twelve t1 rows count as unread below.
     */
    private static TranslationMsg request(String id, long time, String tid) {
        TranslationMsg msg = new TranslationMsg();
        msg.setMessageId(id);
        msg.setCreateTimestamp(time);
        msg.setUid("u7");
        msg.setTid(tid);
        msg.setSendStatus(0);
        return msg;
    }

    @Test
    public void userRecordsPageAndCountUnread() throws Exception {
        // What LoginUtil.onUserLogined does with the database and the user.
        CustomerModel user = JSONUtil.fromJSON(new JSONObject("{\"session_id\":\"s7\",\"uid\":\"u7\"}"), CustomerModel.class);
        DBManager.transferDBData(user.getUid());
        GlobalVars.saveLoginedUserInfo(user);
        CurrentUserManager.setCurrentUser(user);

        TranslationMsgDAO dao = DBManager.getTranslationMsgDAO();
        for (int i = 1; i <= 12; i++) {
            dao.insert(request("m" + i, 1000L * i, "t1"));
        }
        dao.insert(request("other", 5000L, "t2"));

        // A null timestamp asks for the first page: the ten newest t1 rows by create time, m12 at
        // 12000 down to m3 at 3000; the t2 row at 5000 is not included.
        List<TranslationMsg> first = dao.selectMessageList("t1", null);
        assertEquals(10, first.size());
        assertEquals("m12", first.get(0).getMessageId());
        assertEquals("m3", first.get(9).getMessageId());
        // Passing the last row's time, 3000, returns only older rows, m2 then m1, so the boundary
        // row is not repeated.
        List<TranslationMsg> next = dao.selectMessageList("t1", first.get(9).getCreateTimestamp());
        assertEquals(2, next.size());
        assertEquals("m1", next.get(1).getMessageId());

        // Clearing t1 brings its count from 12 to 0 while t2 keeps its 1.
        assertEquals(12, dao.selectUnreadCount("t1"));
        dao.clearUnreadCount("t1");
        assertEquals(0, dao.selectUnreadCount("t1"));
        assertEquals(1, dao.selectUnreadCount("t2"));
    }
}
