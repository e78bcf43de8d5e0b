/*
 * Model for a translator-role user, laid out like CustomerModel. It has @JSONField fields filled
 * by the project's JSON layer, getters and setters, a hand-built toJson, and the same static
 * device and login helpers. Its UserModel uid is the tid field, so CurrentUserManager records tid
 * as the current id and sets ROLE_TRANSLATOR when this model is stored.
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
public class TranerModel extends UserModel implements Serializable
{
    /**
     * Id checked by Java serialization when a stored object is read back; changing it makes copies
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = 3270663197844328540L;
    /**
     * 译都登录session
     */
    @JSONField
    private String session_id;
    /**
     * 昵称
     */
    @JSONField
    private String nickname;
    /**
     * 头像图片代号
     */
    @JSONField
    private String avatar_id;
    /**
     * 注册时间
     */
    @JSONField
    private String register_time;
    /**
     * 等级
     */
    @JSONField
    private int level;
    /**
     * 性别
     */
    @JSONField
    private String sex;
    /**
     * 评论数
     */
    @JSONField
    private int comment_count;
    /**
     * 在线时间
     */
    @JSONField
    private long online_time;
    /**
     * 当前位置
     */
    @JSONField
    private String location;
    /**
     * 个性签名
     */
    @JSONField
    private String signature;
    /**
     * 翻译次数
     */
    @JSONField
    private long translate_record_count;
    /**
     * 评分
     */
    @JSONField
    private double score;
    /**
     * 响应速度
     */
    @JSONField
    private int speed;
    /**
     * 译都id
     */
    @JSONField
    private String tid;
    /**
     * 擅长范围
     */
    @JSONField
    private String services;
    /**
     * 登录账号
     */
    @JSONField
    private String loginName;

    /**
     * 上班状态
     */
    @JSONField
    private boolean dutyState;

    @Override
    public String getSession_id()
    {
        return session_id;
    }

    /**
     * Returns tid, so getUid and getTid always give the same value. Calling setTid changes the id
     * that CurrentUserManager and the rest of the app see for this user.
     */
    @Override
    public String getUid()
    {
        return tid;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getAvatar_id()
    {
        return avatar_id;
    }

    public String getRegister_time()
    {
        return register_time;
    }

    public int getLevel()
    {
        return level;
    }

    public String getSex()
    {
        return sex;
    }

    public int getComment_count()
    {
        return comment_count;
    }

    public long getOnline_time()
    {
        return online_time;
    }

    public String getLocation()
    {
        return location;
    }

    public String getSignature()
    {
        return signature;
    }

    public long getTranslate_record_count()
    {
        return translate_record_count;
    }

    public double getScore()
    {
        return score;
    }

    public int getSpeed()
    {
        return speed;
    }

    public String getTid()
    {
        return tid;
    }

    public String getServices()
    {
        return services;
    }

    public void setSession_id( String session_id )
    {
        this.session_id = session_id;
    }

    public void setNickname( String nickname )
    {
        this.nickname = nickname;
    }

    public void setAvatar_id( String avatar_id )
    {
        this.avatar_id = avatar_id;
    }

    public void setRegister_time( String register_time )
    {
        this.register_time = register_time;
    }

    public void setLevel( int level )
    {
        this.level = level;
    }

    public void setSex( String sex )
    {
        this.sex = sex;
    }

    public void setComment_count( int comment_count )
    {
        this.comment_count = comment_count;
    }

    public void setOnline_time( long online_time )
    {
        this.online_time = online_time;
    }

    public void setLocation( String location )
    {
        this.location = location;
    }

    public void setSignature( String signature )
    {
        this.signature = signature;
    }

    public void setTranslate_record_count( long translate_record_count )
    {
        this.translate_record_count = translate_record_count;
    }

    public void setScore( double score )
    {
        this.score = score;
    }

    public void setSpeed( int speed )
    {
        this.speed = speed;
    }

    public void setTid( String tid )
    {
        this.tid = tid;
    }

    public void setServices( String services )
    {
        this.services = services;
    }

    /**
     * Writes fifteen keys named after the fields, leaving out loginName and dutyState. The int,
     * long and double fields are always written. Null strings are dropped, because JSONObject.put
     * with null removes the key.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put( "session_id", session_id );
            json.put( "nickname", nickname );
            json.put( "avatar_id", avatar_id );
            json.put( "register_time", register_time );
            json.put( "level", level );
            json.put( "sex", sex );
            json.put( "comment_count", comment_count );
            json.put( "online_time", online_time );
            json.put( "location", location );
            json.put( "signature", signature );
            json.put( "translate_record_count", translate_record_count );
            // JSONObject.put rejects a NaN or infinite double with JSONException. The empty catch
            // then returns the object with only the keys written so far, so speed, tid and
            // services are missing.
            json.put( "score", score );
            json.put( "speed", speed );
            json.put( "tid", tid );
            json.put( "services", services );
        }
        catch ( JSONException e )
        {
        }
        return json;
    }

    /**
     * Same text as CustomerModel.getDeviceInfo, for example "MODEL;  Android SDK LEVEL:30"; it
     * reads no instance state.
     */
    public static String getDeviceInfo()
    {
        String version;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT; // 操作系统版本
        version = android.os.Build.MODEL + ";  " + "Android SDK LEVEL:" + currentapiVersion;
        return version;
    }

    /**
     * Reads the id through the TelephonyManager held by MApplication; getDeviceId needs the
     * READ_PHONE_STATE permission.
     */
    public static String getImei()
    {
        return MApplication.getTelephonyManager().getDeviceId();
    }

    /**
     * True when any user of either role is cached, not only a translator.
     */
    public static boolean isLogined()
    {
        return CurrentUserManager.getCurrentUser() != null;
    }

    /**
     * The output leaves out loginName and dutyState, so two translators that differ only in those
     * fields print the same.
     */
    @Override
    public String toString()
    {
        return "TranerModel{" + "session_id='" + session_id + '\'' + ", nickname='" + nickname + '\'' + ", avatar_id='"
                + avatar_id + '\'' + ", register_time='" + register_time + '\'' + ", level=" + level + ", sex='" + sex
                + '\'' + ", comment_count=" + comment_count + ", online_time=" + online_time + ", location='" + location
                + '\'' + ", signature='" + signature + '\'' + ", translate_record_count=" + translate_record_count
                + ", score=" + score + ", speed=" + speed + ", tid='" + tid + '\'' + ", services='" + services + '\''
                + '}';
    }

    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName( String loginName )
    {
        this.loginName = loginName;
    }

    public boolean isDutyState()
    {
        return dutyState;
    }

    public void setDutyState( boolean dutyState )
    {
        this.dutyState = dutyState;
    }
}
