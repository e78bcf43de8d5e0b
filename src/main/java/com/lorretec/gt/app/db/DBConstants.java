/*
 * Holds two shared string constants, "user_profile" and "record", for database code.
 */
package com.lorretec.gt.app.db;

public class DBConstants {


    public static final String DB_USER_PROFILE = "user_profile";
    public static final String DB_RECORD = "record";
}
