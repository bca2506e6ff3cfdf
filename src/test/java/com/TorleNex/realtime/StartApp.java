/*
 * Opens the launcher activity, then keeps opening whatever activity the current screen started,
 * until one starts nothing, and prints that screen's class and visible texts. startServer runs
 * first so network calls reach the replacement server and idle() can wait for AsyncTasks.
 */
package com.TorleNex.realtime;

import static com.TorleNex.realtime.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the manifest's launcher activity as a user would and prints the screen it reaches (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        startServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        // latestStarted drains the screen's started-activity queue, so each pass sees only intents
        // from the screen just opened.
        for (Intent started = latestStarted(screen); started != null; started = latestStarted(screen)) {
            screen = open(started);
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view's children are skipped too, since the method returns before recursing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
