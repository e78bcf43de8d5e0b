package com.lorretec.gt.app.ui.util;

import android.content.Context;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;
import com.lorretec.gt.app.user.UserModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Checks of what the user typed (each toasts the reason when it fails) and small lookups.
 */
public class VerifyValidUtil {

    private static final String TEL = "^1\\d{10}$";
    private static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    /**
     * An account: a mobile number, an e-mail address or an id of 4 to 40 letters, digits and ._-@
     */
    public static boolean isUserName(String text, Context context) {
        return check(text, context, "请输入账号", "^[\\w.@-]{4,40}$", "账号格式不正确");
    }

    /**
     * 6 to 16 characters.
     */
    public static boolean isPwd(String text, Context context) {
        return check(text, context, "请输入密码", "^\\S{6,16}$", "密码为6-16位字符");
    }

    /**
     * 4 to 6 digits.
     */
    public static boolean isVerifyCode(String text, Context context) {
        return check(text, context, "请输入验证码", "^\\d{4,6}$", "验证码格式不正确");
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isTel(String text, Context context) {
        return check(text, context, "请输入手机号", TEL, "手机号格式不正确");
    }

    public static boolean isEmail(String text, Context context) {
        return check(text, context, "请输入邮箱", EMAIL, "邮箱格式不正确");
    }

    /**
     * An Alipay account is a mobile number or an e-mail address.
     */
    public static boolean isAliPayAccount(String text, Context context) {
        return check(text, context, "请输入支付宝账号", TEL + "|" + EMAIL, "支付宝账号格式不正确");
    }

    private static boolean check(String text, Context context, String emptyMsg, String regex, String badMsg) {
        if (StrUtil.isEmpty(text)) {
            ToastUtil.show(context, emptyMsg);
            return false;
        }
        if (!text.matches(regex)) {
            ToastUtil.show(context, badMsg);
            return false;
        }
        return true;
    }

    /**
     * The current user's sex as the server gives it ("female" / "male"), "" when unknown.
     */
    public static String getSex() {
        UserModel user = CurrentUserManager.getCurrentUser();
        String sex = null;
        if (user instanceof CustomerModel) {
            sex = ((CustomerModel) user).getSex();
        } else if (user instanceof TranerModel) {
            sex = ((TranerModel) user).getSex();
        }
        return sex == null ? "" : sex;
    }

    /**
     * The small sex icon for the user, whose sex is the server's "female" or "male".
     */
    public static int getSex(CustomerModel user) {
        return "female".equals(user.getSex())
                ? R.mipmap.woman_small : R.mipmap.man_small;
    }

    /**
     * A file:// URI of the local copy when it exists, else the remote URL.
     */
    public static String getLoaclAndRemotePath(String localPath, String remoteUrl) {
        if (!StrUtil.isEmpty(localPath) && new File(localPath).exists()) {
            return "file://" + localPath;
        }
        return remoteUrl;
    }

    public static String getUid() {
        return CurrentUserManager.getCurrentUid();
    }

    /**
     * A new unique message id.
     */
    public static String getMsgId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Whole years from a "yyyy-MM-dd" birthday to today, "" when the date can't be read.
     */
    public static String getAgeFromBirthday(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return String.valueOf(age);
        } catch (Exception e) {
            return "";
        }
    }
}
