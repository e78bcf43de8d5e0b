/*
 * String constants: two cache keys, and four one-character Chinese weather tags meaning sunny,
 * rain, overcast and snow.
 */
package com.lorretec.gt.app.user;

/**
 * 用于存储全局的缓存信息
 */
public class CacheData
{
    // 消息数据
    public final static String USER_NEWS = "user_news";
    public final static String MY_CURR_CAR = "my_curr_car";
    public final static String SENERY_TAG_SUN = "晴";
    public final static String SENERY_TAG_RAIN = "雨";
    public final static String SENERY_TAG_CLOUDY = "阴";
    public final static String SENERY_TAG_SNOW = "雪";
}
