/*
 * Feeds push messages into the app's messaging service with Robolectric and checks the system
 * notification, the admin's inbox screen, the dashboard's unread count and the notification list
 * screen. setUp signs up a fresh company and keeps its admin dashboard, whose noti_count badge
 * later assertions read. push builds the intent the push service would deliver and runs the
 * service once. openInbox builds the inbox from the intent the dashboard fired. row lays out the
 * RecyclerView so its view holders exist, and swipeDown replays a pull gesture to trigger a
 * refresh.
 */
package com.TorleNex.realtime;

import static com.TorleNex.realtime.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.TorleNex.realtime.dashboard.admin.AdminBoardActivity;
import com.TorleNex.realtime.dashboard.admin.NotisficationActivity;
import com.TorleNex.realtime.dashboard.admin.PushNotificationActivity;
import com.TorleNex.realtime.pushnotification.service.PushMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

/** Push messages arrive, are notified, kept and listed: the inbox and the notification list screens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobsTest {

    /**
     * Dashboard of the signed-in admin, kept so tests can open screens from it and read its
     * noti_count after messages arrive or are cleared.
     */
    private AdminBoardActivity board;

    @Before
    public void setUp() throws Exception {
        startServer();
        String id = unique("C");
        signUp(id, "boss", "secret", id + "@mail.example", phone());
        board = (AdminBoardActivity) signIn(id, "boss", "secret");
    }

    /** Starts the app's messaging service with the message's fields, as the push service does. */
    private static void push(String userId, String title, String message, String image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushMessagingService.class)
                .putExtra("user_id", userId).putExtra("title", title).putExtra("message", message);
        // The image extra is left out when null, as for text-only messages.
        if (image != null) {
            intent.putExtra("image", image);
        }
        // startCommand runs with no flags and start id 1; idle then runs what the service posted
        // before the tests read the notification and the lists.
        Robolectric.buildService(PushMessagingService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private static String shownNotificationTitle() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 100; the second push in the first test replaces
        // its title with Holiday, and null is returned when none is shown.
        Notification shown = shadowOf(manager).getNotification(100);
        return shown == null ? null : shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String photo() {
        // An 8 by 8 red PNG, Base64 encoded as the image extra carries it; the popup test checks
        // the decoded width of 8.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }

    private ActivityController<PushNotificationActivity> openInbox() {
        click(root(board), R.id.btn_push_notifications);
        // The dashboard click only fires an intent; the inbox is built from it and taken through
        // create, start and resume, and the controller is kept so a test can pause and resume it.
        ActivityController<PushNotificationActivity> inbox =
                Robolectric.buildActivity(PushNotificationActivity.class, latestStarted(board)).setup();
        idle();
        return inbox;
    }

    /** The inbox row at a position, laid out as the screen shows it. */
    private static View row(Activity inbox, int position) {
        RecyclerView list = inbox.findViewById(R.id.rv_push_notification);
        // An exact 480 by 800 measure and layout binds the visible rows, since
        // findViewHolderForAdapterPosition finds only holders that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list down as a finger does; Robolectric draws no frames, so the spinner's animation end is signalled. */
    private static void swipeDown(ViewGroup swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves in 60 px steps up to 600, then up at 600, each event later than the
        // one before, so the layout sees one continuous pull.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // View declares onAnimationEnd non-public, so it is called by reflection on each child
        // whose simple class name is CircleImageView.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                animationEnd.invoke(swipe.getChildAt(i));
            }
        }
        idle();
    }

    @Test
    public void receivedMessagesAreNotifiedAndListedNewestFirst() throws Exception {
        // The inbox is already open when the pushes arrive, so the list it shows must take in new
        // messages.
        ActivityController<PushNotificationActivity> inbox = openInbox();
        push("E1", "Shift change", "Night shift starts at 10", null);
        assertEquals("Shift change", shownNotificationTitle());
        push("E2", "Holiday", "Office closed on Friday", photo());
        assertEquals("Holiday", shownNotificationTitle());

        // Newest first: E2's Holiday is at position 0 and E1's message at position 1.
        assertEquals("Holiday", text(row(inbox.get(), 0), R.id.tv_title));
        assertEquals("E2", text(row(inbox.get(), 0), R.id.tv_user_id));
        assertEquals("Night shift starts at 10", text(row(inbox.get(), 1), R.id.tv_message));
        // The dashboard badge counts both messages.
        assertEquals("2", text(root(board), R.id.noti_count));

        // A message pushed while the inbox is paused is checked at the top only after resuming and
        // pulling to refresh.
        inbox.pause();
        push("E3", "Payday", "Salary credited", null);
        inbox.resume();
        swipeDown((ViewGroup) inbox.get().findViewById(R.id.swipeRefreshLayout));
        assertEquals("Payday", text(row(inbox.get(), 0), R.id.tv_title));
        assertEquals("3", text(root(board), R.id.noti_count));
    }

    @Test
    public void tappingTheImageOpensItFullSize() {
        push("E7", "Visitor", "Guest at gate", photo());
        PushNotificationActivity inbox = openInbox().get();
        // Clicking the row's image opens a popup with the sender and the decoded photo, 8 pixels
        // wide.
        row(inbox, 0).findViewById(R.id.whatsaImage).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("E7", text(popup.getContentView(), R.id.popup_user_id));
        ImageView photo = popup.getContentView().findViewById(R.id.popup_photo);
        assertEquals(8, photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void clearingTheInboxShowsNoNotificationAndBackReturnsToTheDashboard() {
        push("E4", "Reminder", "Submit timesheet", null);
        PushNotificationActivity inbox = openInbox().get();
        click(root(inbox), R.id.clear_notification);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("No Notification Found", text(root(inbox), R.id.tv_no_notificationFound));
        assertTrue(inbox.findViewById(R.id.tv_no_notificationFound).isShown());
        assertFalse(inbox.findViewById(R.id.rv_push_notification).isShown());
        assertEquals("0", text(root(board), R.id.noti_count));

        // Back returns to the admin dashboard.
        click(root(inbox), R.id.assignValBack);
        assertTrue(next(inbox) instanceof AdminBoardActivity);
    }

    @Test
    public void notificationListShowsReceivedMessagesAndRefreshes() {
        String first = unique("Meeting"), second = unique("Audit"), third = unique("Drill");
        push("E5", first, "Room 2 at 3 pm", null);
        push("E5", second, "Books due Monday", null);
        click(root(board), R.id.btn_notification_list);
        Activity list = next(board);
        assertTrue(list instanceof NotisficationActivity);
        ListView rows = list.findViewById(R.id.listView1);
        // Each item is the title and the message on two lines, newest first.
        assertEquals(second + "\nBooks due Monday", rows.getAdapter().getItem(0));
        assertEquals(first + "\nRoom 2 at 3 pm", rows.getAdapter().getItem(1));

        push("E6", third, "Fire drill at noon", null);
        // button1 reopens the list as a new activity, which then has the later message at the top.
        click(root(list), R.id.button1);
        rows = next(list).findViewById(R.id.listView1);
        assertEquals(third + "\nFire drill at noon", rows.getAdapter().getItem(0));
    }
}
