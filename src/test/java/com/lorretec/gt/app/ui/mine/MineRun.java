package com.lorretec.gt.app.ui.mine;

import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.utils.MD5;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.user.CustomerModel;

import backend.BackendServer;

/** A user account of this area's own, registered on the backend replacement and logged in. */
final class MineRun {

    private static int count;

    private MineRun() {
    }

    static CustomerModel newUser() throws Exception {
        BackendServer server = AppRun.server();
        String account = "mine" + (++count) + "-" + System.currentTimeMillis() + "@standin.invalid";
        RequestHelper.sendRequest("/rest/user/register.do?method=sendLoginSMS",
                ParamBuilder.buildParam("account", account).toHashMap());
        RequestHelper.sendRequest("/rest/user/register.do?method=doRegister", ParamBuilder.buildParam("account", account)
                .append("password", MD5.encrypt("123456")).append("verifyCode", server.store.smsCodes.get(account)).toHashMap());
        return AppRun.loginUser(account, "123456");
    }
}
