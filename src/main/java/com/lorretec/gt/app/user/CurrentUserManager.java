/*
 * Stores the logged-in user as a single entry under CACHE_KEY_CURRENT_USER in the global cache,
 * plus two static fields that remember its id and role. setCurrentUser writes the entry and both
 * fields. The getters refill a null field lazily from the cached user. clearCurrentUser wipes all
 * three. A CustomerModel gets ROLE_USER and a TranerModel gets ROLE_TRANSLATOR.
 */
package com.lorretec.gt.app.user;

import com.lorretec.gt.app.common.cache.CacheManager;

/**
 * 当前登陆用户管理类
 */
public class CurrentUserManager
{

    /***
     * 清空当前用户信息
     */
    public static void clearCurrentUser()
    {
        currentUid = null;
        currentUserRole = null;
        CacheManager.getGlobalCache().remove( CACHE_KEY_CURRENT_USER );
    }

    /**
     * 设置当前用户
     * 
     * @param user
     */
    public static UserModel setCurrentUser( UserModel user )
    {
        // A UserModel of any other subclass is not cached and leaves the role unchanged, but its
        // uid is still copied into currentUid below. A null user changes nothing and is returned
        // as null.
        if ( user instanceof CustomerModel )
        {
            CacheManager.getGlobalCache().putCache( CACHE_KEY_CURRENT_USER, (CustomerModel) user );
            currentUserRole = UserModel.ROLE_USER;

        }
        else if ( user instanceof TranerModel )
        {
            currentUserRole = UserModel.ROLE_TRANSLATOR;
            CacheManager.getGlobalCache().putCache( CACHE_KEY_CURRENT_USER, (TranerModel) user );
        }

        if ( user != null )
        {
            currentUid = user.getUid();
        }
        return user;
    }

    /**
     * 获取当前用户（缓存）
     */
    public static UserModel getCurrentUser()
    {
        // Returns null when nothing is cached or when the cached object is neither subtype. Each
        // branch reads the cache a second time to get the value it returns.
        UserModel customer = (UserModel) CacheManager.getGlobalCache().getCache( CACHE_KEY_CURRENT_USER );
        if ( customer != null )
        {
            if ( customer instanceof CustomerModel )
            {
                return (CustomerModel) CacheManager.getGlobalCache().getCache( CACHE_KEY_CURRENT_USER );
            }

            else if ( customer instanceof TranerModel )
            {

                return (TranerModel) CacheManager.getGlobalCache().getCache( CACHE_KEY_CURRENT_USER );
            }

        }
        return null;
    }

    /**
     * 获取当前用户id（缓存）
     */
    public static String getCurrentUid()
    {
        // The id is kept after the first lookup that finds a user. Changes made straight to the
        // cache entry are not seen until setCurrentUser or clearCurrentUser runs.
        if ( currentUid == null )
        {
            UserModel konkaAndroidUser = getCurrentUser();
            if ( konkaAndroidUser != null )
            {
                currentUid = konkaAndroidUser.getUid();
            }
        }
        return currentUid;
    }

    /**
     * 获取当前用户角色（缓存）
     */
    public static Integer getCurrentUserRole()
    {
        // Same lazy fill as getCurrentUid; the role stays null while no user of either known
        // subtype is cached.
        if ( currentUserRole == null )
        {
            UserModel konkaAndroidUser = getCurrentUser();
            if ( konkaAndroidUser != null )
            {
                if ( konkaAndroidUser instanceof CustomerModel )
                {
                    currentUserRole = UserModel.ROLE_USER;

                }
                else if ( konkaAndroidUser instanceof TranerModel )
                {
                    currentUserRole = UserModel.ROLE_TRANSLATOR;
                }
            }
        }
        return currentUserRole;
    }

    public static final String CACHE_KEY_CURRENT_USER = "current_user";
    private static String currentUid;
    private static Integer currentUserRole;
}
