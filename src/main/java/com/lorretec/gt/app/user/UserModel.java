/*
 * Abstract base for both user roles. It declares the two role codes and requires every subclass to
 * supply a session id and a uid.
 */
package com.lorretec.gt.app.user;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;

/**
 * 用户的基本model
 */
@JSONEntity
public abstract class UserModel
{

    public static final int ROLE_TRANSLATOR = 1, ROLE_USER = 2;

    public abstract String getSession_id();

    public abstract String getUid();
}
