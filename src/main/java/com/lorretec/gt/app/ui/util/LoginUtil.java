/*
 * Turns server login and profile responses into the app's user models and keeps the stored and
 * current user in step with them. Both login handlers parse the response data, migrate the
 * database under the account id, save the model through GlobalVars, make it the current user and
 * then start the chat SDK login. Logout and forced offline both clear the current user and log out
 * of the chat SDK; forced offline also closes the activities and reopens MainActivity. Profile
 * updates rebuild the model from the response and carry over fields from the current user.
 */
package com.lorretec.gt.app.ui.util;

import android.content.Context;
import android.content.Intent;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.chat.RonglianAPI;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.common.ActivityManager;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;

import org.json.JSONObject;

/**
 * 登陆相关的处理方法
 *
 */
public class LoginUtil {

    /**
     * One shared instance, created by getInstance on its first call and reused afterwards.
     */
    private static LoginUtil loginUtil;

    public static LoginUtil getInstance() {
        if (loginUtil == null) {
            loginUtil = new LoginUtil();
        }
        return loginUtil;
    }

    /**
     * 用户登录成功后的回调方法
     *
     * @param context
     * @param response
     */
    public CustomerModel onUserLogined(Context context, ResponseEntity response) {

        // The steps below run in order: the database move uses the uid before the user is saved,
        // and the chat login runs last, after the current user is set.
        JSONObject dataObject = response.getDataObject();

        // 1、读取用户数据;
        CustomerModel user = JSONUtil.fromJSON(dataObject, CustomerModel.class);
        LogUtil.error("userinfo", user.toString() + "");
        // 2、迁移旧版本的数据库到用户名目录下的新建数据库
        DBManager.transferDBData(user.getUid());
        // 3、保存用户信息
        GlobalVars.saveLoginedUserInfo(user);
        // 4、存短连接中持有
        CurrentUserManager.setCurrentUser(user);
        // 5、初始化容联的账号
        RonglianAPI.initECSDKAndLogin(context);

        return user;
    }

    /**
     * 译员登入成功后的回调方法
     *
     * @param context
     * @param response
     */
    public TranerModel onTranslatorLogined(Context context, ResponseEntity response) {

        JSONObject dataObject = response.getDataObject();

        // 1、读取译员数据;
        TranerModel traner = JSONUtil.fromJSON(dataObject, TranerModel.class);
        // Duty state is forced to true before saving, so the saved and current translator both
        // start on duty whatever the response says.
        traner.setDutyState(true);
        LogUtil.error("tranerinfo", traner.toString() + "");
        // 2、迁移旧版本的数据库到用户名目录下的新建数据库
        DBManager.transferDBData(traner.getTid());
        // 3、保存译员信息
        GlobalVars.saveLoginedUserInfo(traner);
        // 4、存短连接中持有
        CurrentUserManager.setCurrentUser(traner);
        // 5、初始化容联的账号
        RonglianAPI.initECSDKAndLogin(context);

        return traner;
    }

    /**
     * 退出登录
     */
    public void logout() {

        // The current user is cleared first; passing null as the callback means the chat logout
        // result is not observed here.
        CurrentUserManager.clearCurrentUser();
        RonglianAPI.ecLogout(null);
    }

    /**
     * 被动离线
     */
    public void forceOffline() {

        // 清除存储的用户信息
        CurrentUserManager.clearCurrentUser();
        // 取消容联的连接
        RonglianAPI.ecLogout(null);
        // Every activity tracked by ActivityManager is closed before MainActivity starts again.
        ActivityManager.getInstance().popAllActivity();

        //离线后回到主页面
        Intent intent = new Intent(MApplication.getInstance(), MainActivity.class);
        // NEW_TASK is needed because the start goes through the application context, not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置新任务栈
        MApplication.getInstance().startActivity(intent);
    }

    /**
     * 修改用户信息
     *
     * @param response
     */
    public CustomerModel changeUserProfile(ResponseEntity response) {

        CustomerModel userModel = JSONUtil.fromJSON(response.getDataObject(), CustomerModel.class);
        // The login name is copied from the current user onto the new model, which requires a
        // logged-in CustomerModel; a translator as current user would make this cast throw.
        userModel.setLoginName(((CustomerModel) CurrentUserManager.getCurrentUser()).getLoginName());

        // Only the current user is replaced here; unlike the login handlers,
        // GlobalVars.saveLoginedUserInfo is not called.
        CurrentUserManager.setCurrentUser(userModel);

        return userModel;
    }

    /**
     * 修改译员信息 哪一个页面调用修改方法需要重新更新本地保存的用户model类
     *
     * @param response
     */
    public TranerModel changeTranerProfile(ResponseEntity response) {

        TranerModel tranerModel = JSONUtil.fromJSON(response.getDataObject(), TranerModel.class);
        tranerModel.setLoginName(((TranerModel) CurrentUserManager.getCurrentUser()).getLoginName());
        // The duty state is carried over as well, so a profile edit does not reset the
        // translator's on-duty flag.
        tranerModel.setDutyState(((TranerModel) CurrentUserManager.getCurrentUser()).isDutyState());

        CurrentUserManager.setCurrentUser(tranerModel);

        return tranerModel;
    }
}
