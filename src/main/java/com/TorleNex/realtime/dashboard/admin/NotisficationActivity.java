/*
 * Shows the strings held in the shared CommonMethod.pushMessages list in a ListView, newest first,
 * with buttons to clear that list, open AdminBoardActivity, or reload. Every display of the list
 * goes through the same steps: copy the shared list, reverse the copy, wrap it in a new
 * ArrayAdapter and set it on lv. onCreate wires the views with getViewIds before any of these
 * steps, since they all use lv. Clearing asks for confirmation first and then empties the shared
 * list itself. Reloading restarts the activity rather than rebinding in place.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;

public class NotisficationActivity extends Activity implements View.OnClickListener {
    private ListView lv;
    private ArrayAdapter adapter;
    private ImageButton delete;

    ImageView home;
    private ImageButton refresh;

    /**
     * Rebuilds the list from a copy of CommonMethod.pushMessages. Reversing the copy puts
     * the last-added entry at the top without reordering the shared list.
     */
    Runnable m_Runnable = new Runnable() {

        public void run() {
            ArrayList	 pushMessages = new ArrayList(
                    CommonMethod.pushMessages);
            Collections.reverse(pushMessages); // 다른 데이터 최근 순으로 출력하기 위함.

            adapter = new ArrayAdapter<String>(NotisficationActivity.this,
                    R.layout.textnotsfication, pushMessages);
            lv.setAdapter(adapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The title bar is removed before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.notisfication);
        // Must run before m_Runnable.run(), which dereferences lv and would throw
        // NullPointerException while it is still null.
        getViewIds();
        m_Runnable.run();

        ArrayList	 pushMessages = new ArrayList(
                CommonMethod.pushMessages);
        Collections.reverse(pushMessages); // 다른 데이터 최근 순으로 출력하기 위함.

        // This adapter replaces the one m_Runnable just set, so the list shown is the one built
        // here; both wrap the same reversed snapshot.
        adapter = new ArrayAdapter<String>(NotisficationActivity.this,
                R.layout.textnotsfication, pushMessages);
        lv.setAdapter(adapter);



    }

    /**
     * Registers this activity as the single click handler for all three buttons; onClick tells
     * them apart by view id.
     */
    private void getViewIds() {
        lv = (ListView) findViewById(R.id.listView1);
        delete = (ImageButton) findViewById(R.id.imageView1);
        home = (ImageView) findViewById(R.id.imageView2);
        refresh = (ImageButton) findViewById(R.id.button1);
        delete.setOnClickListener(this);
        home.setOnClickListener(this);
        refresh.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView1:
                alertMessage();
                break;

            case R.id.imageView2:
                // The admin board is started without finishing this activity, so pressing back
                // returns here.
                startActivity(new Intent(this, AdminBoardActivity.class));
                break;
            case R.id.button1:
                // Reload works by starting a fresh instance and finishing this one, so the new
                // onCreate takes a new snapshot of the shared list.
                startActivity(new Intent(this, NotisficationActivity.class));
                finish();
                break;
        }
    }

    /**
     * One listener serves both dialog buttons and branches on which; show() returns at once and
     * all the work happens in the listener.
     */
    public void alertMessage() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Clears the shared list itself, not only the displayed copy. Every screen
                        // reading CommonMethod.pushMessages sees it empty afterwards, and
                        // the adapter is rebuilt from that empty list.
                        CommonMethod.pushMessages.clear();
                        ArrayList pushMessages = new ArrayList(
                                CommonMethod.pushMessages);
                        Collections.reverse(pushMessages); // 다른 데이터 최근 순으로
                        // 출력하기 위함.

                        adapter = new ArrayAdapter<String>(
                                NotisficationActivity.this, R.layout.textnotsfication,
                                pushMessages);
                        lv.setAdapter(adapter);
                        Toasty.info(getApplicationContext(),"Notification Empty", Toast.LENGTH_LONG).show();

                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Declining only closes the dialog; the shared list and the adapter stay
                        // as they were.
                        dialog.dismiss();
                        break;
                }

            }

        };
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setMessage("Do you want to delete all?")
                .setTitle("Realtime Attendance").setIcon(R.drawable.icon_36)
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener).show();
    }

}
