/*
 * Lists the push notifications stored in a Room database named push_notifications in a
 * RecyclerView, and keeps the AdminBoardActivity.notiCount badge equal to the number of stored
 * rows. getPushNotifications does every reload: it queries all rows, deletes them all when there
 * are more than 1000, and switches between the list and the empty-state texts. It runs on
 * creation, on swipe-to-refresh, after the clear dialog is confirmed, and when a unique_name
 * broadcast arrives. init must run first because it builds appDB and finds the views that
 * reloading uses, and pressing back deletes every stored notification before leaving.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.arch.persistence.room.Room;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.RoomDb.AppDB;
import com.TorleNex.realtime.RoomDb.NotificationEntity;
import com.TorleNex.realtime.adapter.PushNotificationAdapter;
import com.TorleNex.realtime.dashboard.user.UserBoardActivity;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import java.util.List;

public class PushNotificationActivity extends AppCompatActivity {

    private static final String TAG = "PushNotificationActivit";
    AppDB appDB;
    TextView tvNotificationTitle,tvNotificationDesc;
    /**
     * Public static so other classes can reach these views; after init they point at the views of
     * the most recently created instance.
     */
    public static RecyclerView recyclerView;
    ImageView assignValBack,clearNotifications;
    List<NotificationEntity> notificationEntities;
    NotificationEntity notificationEntity;
    SwipeRefreshLayout.OnRefreshListener mListener;
    public static SwipeRefreshLayout swipeRefreshLayout;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message extra is only logged; the reload reads everything from the database
            // again, whatever the broadcast carried.
            Log.e(TAG, "onReceive: "+  intent.getStringExtra("message"));
            notificationEntities.clear();
            getPushNotifications();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_push_notification);

        init();
        getPushNotifications();
        setOnClick();
        assignValBack = (ImageView) findViewById(R.id.assignValBack);
        assignValBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void init() {
        // allowMainThreadQueries lets the DAO calls in this class run synchronously on the UI
        // thread. fallbackToDestructiveMigration drops stored rows instead of failing when the
        // schema version changes without a migration. A new instance is built on each onCreate.
        appDB = Room.databaseBuilder(this, AppDB.class, "push_notifications").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        tvNotificationTitle = findViewById(R.id.tv_no_notificationFound);
        tvNotificationDesc = findViewById(R.id.tv_no_notificationFound_desc);
        recyclerView = findViewById(R.id.rv_push_notification);
        clearNotifications = findViewById(R.id.clear_notification);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notificationEntities.clear();
                // The spinner is stopped before reloading; the reload is a synchronous main-thread
                // query, so there is nothing to wait for.
                swipeRefreshLayout.setRefreshing(false);
                getPushNotifications();
            }
        });
    }

    /**
     * The receiver is registered here and unregistered in onPause, so unique_name broadcasts
     * arrive only while the screen is resumed; onResume does not reload by itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Register mMessageReceiver to receive messages.
        registerReceiver(mMessageReceiver, new IntentFilter("unique_name"));
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Unregister since the activity is not visible
        unregisterReceiver(mMessageReceiver);
    }
    public void setOnClick(){

        clearNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: " );
                AlertDialog.Builder alert = new AlertDialog.Builder(PushNotificationActivity.this);
                // setCancelable(false) means the dialog closes only through Yes or No, not through
                // back or an outside touch.
                alert.setMessage("Do you really want to clear push notifications data?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Deletes every stored row; the following reload then takes the empty
                        // branch and sets the badge to 0.
                        appDB.notificationDao().clearPushNotificaiton();
                        Toast.makeText(PushNotificationActivity.this, "Push notification clear successfully", Toast.LENGTH_SHORT).show();
                        notificationEntities.clear();
                        getPushNotifications();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.setTitle("Clear Notifications");
                alertDialog.show();
            }
        });
    }

    public void getPushNotifications() {
        try {
            notificationEntities = appDB.notificationDao().getNotifiations();
            Log.e(TAG, "getPushNotifications: " + notificationEntities.size());
            // More than 1000 rows triggers an automatic wipe. With 1001 rows, the table is cleared
            // and the recursive call reads 0 rows and takes the empty branch, so the recursion
            // stops after one level. Exactly 1000 rows is shown as is.
            if (notificationEntities.size()>1000){
                Toast.makeText(this, "Push notification size exceeded. notifications data clear automatically", Toast.LENGTH_SHORT).show();
                appDB.notificationDao().clearPushNotificaiton();
                notificationEntities.clear();
                getPushNotifications();
            }else if (notificationEntities.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                tvNotificationDesc.setVisibility(View.VISIBLE);
                tvNotificationTitle.setVisibility(View.VISIBLE);
                // notiCount is a static TextView of AdminBoardActivity; if setting its text
                // throws, the catch below swallows the error after the visibility changes above
                // have already been applied.
                AdminBoardActivity.notiCount.setText(""+notificationEntities.size());
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                tvNotificationDesc.setVisibility(View.GONE);
                tvNotificationTitle.setVisibility(View.GONE);
                PushNotificationAdapter pushNotificationAdapter = new PushNotificationAdapter(notificationEntities, this);
                recyclerView.setAdapter(pushNotificationAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                AdminBoardActivity.notiCount.setText(""+notificationEntities.size());
            }

        }catch (Exception e){
            // Any failure, including one from the database, is only printed; the screen keeps
            // whatever state it had reached.
            e.printStackTrace();
        }


    }

    public void finishActiity(View v){
        finish();
    }

    public void getClearpushnotificationinspitecurrentdate(){
        notificationEntities.clear();
        getPushNotifications();
    }
    @Override
    public void onBackPressed() {

        // Leaving by back deletes all stored notifications, so the next visit starts empty unless
        // new ones have been stored.
        appDB.notificationDao().clearPushNotificaiton();

        notificationEntities.clear();
        // The signed-in user's type chooses the return screen. "Emp" goes to
        // UserBoardActivity and "admin" to AdminBoardActivity; the match ignores case and an
        // unset value defaults to "".
        if (CommonMethod.getPrefsData(PushNotificationActivity.this,Constants.PREF_USER_TYPE,"").equalsIgnoreCase("Emp")){
            Intent intent = new Intent(PushNotificationActivity.this, UserBoardActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing UserBoardActivity in the task come
            // forward, and the activities above it are finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }else {
            // Any type other than Emp or admin falls through to the default back behaviour, which
            // finishes this activity.
            if (CommonMethod.getPrefsData(PushNotificationActivity.this,Constants.PREF_USER_TYPE,"").equalsIgnoreCase("admin")){
                Intent intent = new Intent(PushNotificationActivity.this, AdminBoardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else{            super.onBackPressed();
            }

        }
    }
}
