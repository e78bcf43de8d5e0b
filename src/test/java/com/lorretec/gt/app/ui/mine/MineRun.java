package com.lorretec.gt.app.ui.mine;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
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
 * replacement and logged in; records made for it through the server's own paths; a pull up at the
 * end of a list, as a finger does it.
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

    /** Scrolls a list to its end, drags it up past the footer and lets go: the list loads more. */
    public static void pullUp(PullToRefreshAdapterViewBase<? extends AbsListView> view) throws Exception {
        AbsListView list = view.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        AppRun.settle(100);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 40, y - 600, y - 600};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
