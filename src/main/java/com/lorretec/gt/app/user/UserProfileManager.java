/*
 * Holds a static context taken from GlobalVars when the class is first loaded, and a private
 * helper that returns the user cache from CacheManager.
 */
package com.lorretec.gt.app.user;

import android.content.Context;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.cache.UserCache;

public class UserProfileManager
{

    private static Context sContext = GlobalVars.getContext();

    private static UserCache getCache()
    {
        return CacheManager.getUserCache();
    }
}
