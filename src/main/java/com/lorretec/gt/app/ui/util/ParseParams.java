package com.lorretec.gt.app.ui.util;

/**
 * Names of request parameters and of the fields read from replies.
 */
public class ParseParams {
    public static final String P_PAGESIZE = "pageSize";
    public static final String P_PAGENUM = "pageNum";
    public static final String P_NAME = "name";
    public static final String P_CODE = "code";
    public static final String P_TYPE = "type";
    public static final String P_TARGET = "target";
    // TranerMapActivity puts the literal "tid" extra that TranerIntroActivity reads under this name.
    public static final String P_TID = "tid";
}
