/*
 * Model for a customer-role user. Each profile value has its own field marked @JSONField for the
 * project's JSON annotation layer. It supplies the session id and uid that UserModel requires, and
 * CurrentUserManager caches it as the current user with ROLE_USER. toJson builds a JSONObject by
 * hand from the profile fields. The static helpers report device details and whether any user is
 * cached.
 */
package com.lorretec.gt.app.user;

import android.os.Build;

import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@JSONEntity
public class CustomerModel extends UserModel implements Serializable
{
    /**
     * Id checked by Java serialization when a stored object is read back; changing it makes copies
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = 634262164656793495L;
    /**
     * sessionid
     */
    @JSONField
    private String session_id;

    public String getVipIcon()
    {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon)
    {
        this.vipIcon = vipIcon;
    }

    @JSONField
    private String vipIcon;

    public void setSession_id( String session_id )
    {
        this.session_id = session_id;
    }

    public void setPerson_name( String person_name )
    {
        this.person_name = person_name;
    }

    public void setAvatar_id( String avatar_id )
    {
        this.avatar_id = avatar_id;
    }

    public void setSex( String sex )
    {
        this.sex = sex;
    }

    public void setBirthday( String birthday )
    {
        this.birthday = birthday;
    }

    public void setCountry( String country )
    {
        this.country = country;
    }

    public void setOccupation( String occupation )
    {
        this.occupation = occupation;
    }

    public void setRegister_time( String register_time )
    {
        this.register_time = register_time;
    }

    public void setTranslator( boolean translator )
    {
        isTranslator = translator;
    }

    public void setUid( String uid )
    {
        this.uid = uid;
    }

    /**
     * 用户姓名
     */
    @JSONField
    private String person_name;
    /**
     * 头像id
     */
    @JSONField
    private String avatar_id;
    /**
     * 性别 ’男’、’女’
     */
    @JSONField
    private String sex;
    /**
     * 生日 日期时间
     */
    @JSONField
    private String birthday;
    /**
     * 国家 字符串
     */
    @JSONField
    private String country;
    /**
     * 职业 字符串
     */
    @JSONField
    private String occupation;
    /**
     * 注册时间 时间
     */
    @JSONField
    private String register_time;
    /**
     * 是否为译都
     */
    @JSONField
    private boolean isTranslator;
    /**
     * 用户id
     */
    @JSONField
    private String uid;
    /**
     * 登录账号
     */
    @JSONField
    private String loginName;

    @Override
    public String getSession_id()
    {
        return session_id;
    }

    public String getPerson_name()
    {
        return person_name;
    }

    public String getAvatar_id()
    {
        return avatar_id;
    }

    public String getSex()
    {
        return sex;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public String getCountry()
    {
        return country;
    }

    public String getOccupation()
    {
        return occupation;
    }

    public String getRegister_time()
    {
        return register_time;
    }

    public boolean isTranslator()
    {
        return isTranslator;
    }

    /**
     * For a customer, this uid is the value CurrentUserManager keeps as the current user id.
     */
    @Override
    public String getUid()
    {
        return uid;
    }

    /**
     * Writes ten keys named after the fields, leaving out vipIcon and loginName, so those two are
     * lost in this JSON form. JSONObject.put with a null value removes the key, so null string
     * fields are absent rather than written as null.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put( "session_id", session_id );
            json.put( "person_name", person_name );
            json.put( "avatar_id", avatar_id );
            json.put( "sex", sex );
            json.put( "birthday", birthday );
            json.put( "country", country );
            json.put( "occupation", occupation );
            json.put( "register_time", register_time );
            json.put( "isTranslator", isTranslator );
            json.put( "uid", uid );
        }
        catch ( JSONException e )
        {
        }
        return json;
    }

    /**
     * Built from the device model and API level, giving text like "MODEL;  Android SDK LEVEL:30".
     * It reads no instance state.
     */
    public static String getDeviceInfo()
    {
        String version;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT; // 操作系统版本
        version = android.os.Build.MODEL + ";  " + "Android SDK LEVEL:" + currentapiVersion;
        return version;
    }

    /**
     * Reads the id through the TelephonyManager held by MApplication. On Android, getDeviceId
     * needs the READ_PHONE_STATE permission.
     */
    public static String getImei()
    {
        return MApplication.getTelephonyManager().getDeviceId();
    }

    /**
     * True whenever CurrentUserManager finds a cached user of either role, not only a customer.
     */
    public static boolean isLogined()
    {
        return CurrentUserManager.getCurrentUser() != null;
    }

    /**
     * The output is labelled "UserModel{" and leaves out vipIcon and loginName. The boolean is
     * wrapped in quotes like the strings.
     */
    @Override
    public String toString()
    {
        return "UserModel{" + "session_id='" + session_id + '\'' + ", person_name='" + person_name + '\''
                + ", avatar_id='" + avatar_id + '\'' + ", sex='" + sex + '\'' + ", birthday='" + birthday + '\''
                + ", country='" + country + '\'' + ", occupation='" + occupation + '\'' + ", register_time='"
                + register_time + '\'' + ", isTranslator='" + isTranslator + '\'' + ", uid='" + uid + '\'' + '}';
    }

    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName( String loginName )
    {
        this.loginName = loginName;
    }
}
