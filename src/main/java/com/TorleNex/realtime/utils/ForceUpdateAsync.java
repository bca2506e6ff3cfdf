/*
 * Checks in the background whether the store lists a different app version, and if so shows an
 * update dialog on the UI thread. doInBackground downloads this package's public store page and
 * pulls the version out of it. onPostExecute compares that version with the one passed to the
 * constructor. The dialog cannot be cancelled, and its only button opens the store listing.
 */
package com.TorleNex.realtime.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Reads the newest version from the app's store page and offers the update when it is not the running one.
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    private final String currentVersion;
    private final Context context;

    public ForceUpdateAsync(String currentVersion, Context context) {
        this.currentVersion = currentVersion;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        try (InputStream in = new URL("https://play.google.com/store/apps/details?id="
                + context.getPackageName() + "&hl=en").openStream()) {
            // The \A delimiter makes next() return the whole stream as one token. An empty page
            // gives no token, hence the hasNext check.
            Scanner page = new Scanner(in, "UTF-8").useDelimiter("\\A");
            Matcher version = Pattern.compile("\\[\\[\\[\"(\\d+(\\.\\d+)+)\"\\]\\]").matcher(page.hasNext() ? page.next() : "");
            // Returns the first dotted number of two or more parts, such as 2.4.1, that follows
            // the bracket-and-quote prefix. No match or a network error gives null, which
            // onPostExecute treats as nothing to do.
            return version.find() ? version.group(1) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        // This is plain string inequality, so any differing version raises the dialog, older or
        // newer. For example, current 2.4.0 against 2.4.1 from the page shows it.
        if (latestVersion != null && !latestVersion.equals(currentVersion)) {
            new AlertDialog.Builder(context)
                    .setTitle("Update available")
                    .setMessage("Version " + latestVersion + " is available. Please update the app.")
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        }
                    }).show();
        }
    }
}
