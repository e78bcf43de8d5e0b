package com.lorretec.gt.app.ui.mine;

import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UploadUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.user.CustomerModel;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;


/**
 * What this area's tests share: a user account of their own, registered on the backend
 * replacement and logged in; records made for it through the server's own paths.
 */
final class MineRun {

    private static int count;

    private MineRun() {
    }

    public static CustomerModel newUser() throws Exception {
        String account = "mine" + (++count) + "-" + System.currentTimeMillis() + "@standin.invalid";
        AppRun.register(account, "123456");
        return AppRun.loginUser(account, "123456");
    }

    /** An order of the logged-in user, as BuyPackageAdapter submits it; paid by the test when asked. */
    public static JSONObject order(String packageId, boolean paid) throws Exception {
        ResponseEntity response = RequestHelper.sendRequest("/rest/business/translation/package.do?method=submitOrder",
                ParamBuilder.buildParam("packageId", packageId).toHashMap());
        JSONObject order = AppRun.server().store.orders.get(response.getDataObject().getString("orderNumber"));
        if (paid) {
            order.put("status", 100);
        }
        return order;
    }

    /** Voice translation requests of the logged-in user to Lily, as TransMessageSender sends them. */
    public static void translationRequests(int n, int seconds) throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write("#!AMR\n".getBytes("UTF-8"));
        }
        String resourceId = new JSONObject(UploadUtil.getInstance().uploadFile(voice.getPath(),
                "/resource/client.do?method=upload&fileType=audio")).getJSONObject("data").getString("resourceId");
        for (int i = 0; i < n; i++) {
            ResponseEntity response = RequestHelper.sendRequest("/rest/business/translation/request.do?method=sendAudioMessage",
                    ParamBuilder.buildParam("audioResId", resourceId).append("audioLength", seconds + "")
                            .append("tid", "20001").append("msgId", "mine-" + System.nanoTime()).toHashMap());
            if (!response.isSuccess()) {
                throw new AssertionError(response.getErrorMessage());
            }
        }
    }
}
