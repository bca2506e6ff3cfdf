/*
 * Static helpers shared by the screens: string settings in one private SharedPreferences file, a
 * connectivity check, the text of an XML element, and a process-wide list of push messages. The
 * message list lasts only as long as the process, while the preferences persist.
 */
package com.TorleNex.realtime.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.Vector;

public class CommonMethod {

    private static final String PREFS_NAME = "realtime_prefs";

    // Push messages received while the app runs, oldest first.
    public static Vector<String> pushMessages = new Vector<String>();

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefsData(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setPrefsData(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but a read straight after already sees the new
        // value through the same SharedPreferences instance.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static String getCharacterDataFromElement(Element e) {
        if (e != null) {
            // Returns only the first direct text child, so <a>x<b/>y</a> gives "x"; a null element
            // or one without text gives an empty string.
            for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return ((CharacterData) child).getData();
                }
            }
        }
        return "";
    }
}
