/*
 * Holds the string keys used to store and look up user, login and attendance settings, so every
 * reader and writer refers to one shared name instead of repeating the literal. Each key's text
 * equals its field name, apart from the alias below.
 */
package com.TorleNex.realtime.utils;

public class Constants {

    public static final String PREF_USER_IP = "PREF_USER_IP";
    public static final String PREF_NEW_USER_IP = "PREF_NEW_USER_IP";
    public static final String PREF_LOGIN_NAME = "PREF_LOGIN_NAME";
    public static final String PREF_USER_NAME = "PREF_USER_NAME";
    public static final String PREF_PASSWORD = "PREF_PASSWORD";
    public static final String PREF_USER_TYPE = "PREF_USER_TYPE";
    /**
     * The key text, mixed case included, is what stored values sit under. Renaming the field is
     * harmless, but editing the string loses the entries already saved.
     */
    public static final String PREF_DIsplayname = "PREF_DIsplayname";
    public static final String PREF_USER_MANUAL = "PREF_USER_MANUAL";
    public static final String PREF_USER_Corporateid = "PREF_USER_Corporateid";
    // the photo folder is the corporate id, which the corporate-id and mobile logins keep under PREF_USER_Corporateid
    public static final String PREF_USER_URLCorporateid = PREF_USER_Corporateid;
    public static final String PREF_Userallowgeofacing = "PREF_Userallowgeofacing";
    public static final String PREF_ACCOUNT_STATUS = "PREF_ACCOUNT_STATUS";
    public static final String PREF_COUNTRY_DATA = "PREF_COUNTRY_DATA";
    public static final String OTHER_OPTION = "OTHER_OPTION";
    public static final String ATTENDANCE_ADDRESS = "ATTENDANCE_ADDRESS";
    public static final String leaveRowIdArrary = "leaveRowIdArrary";
    public static final String intervalInMinutes = "intervalInMinutes";
}
