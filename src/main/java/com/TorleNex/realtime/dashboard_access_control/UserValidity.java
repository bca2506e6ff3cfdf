// Written for the missing UserValidity: the company's users (TimeZone_UserList); a tap opens AssignValidity for that user.
package com.TorleNex.realtime.dashboard_access_control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.AsmxCall;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

/**
 * Lists the access-control users from TimeZone_UserList and hands the tapped one, along with every
 * user's card number, to AssignValidity.
 */
public class UserValidity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * This order fixes the indices read below: 0 name, 1 empid, 2 card, 3 and 4 validity start and
     * end, 5 to 8 the four week zones, 9 the active flag.
     */
    private static final String[] COLUMNS = {"EmpName", "empid", "CardNo", "Validitystart", "Validityend",
            "WeekTimeZone", "WeekTimeZone1", "WeekTimeZone2", "WeekTimeZone3", "ActiveFlag"};

    ListView userList;
    /**
     * Set only by showUsers and null until a load succeeds, so rows can be tapped only after one.
     */
    String[][] users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_validity_users);
        userList = findViewById(R.id.lv_user_validity);
        userList.setOnItemClickListener(this);
        // When offline, no request is made and the list stays empty.
        if (CommonMethod.isOnline(this)) {
            new AsmxCall.Task(this) {
                @Override
                protected void done(Object result) {
                    showUsers(AsmxCall.rows(result, "sharad", COLUMNS));
                }
            }.execute("TimeZone_UserList");
        }
    }

    void showUsers(String[][] rows) {
        if (rows == null) {
            Toasty.error(this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty reply still falls through, so the adapter is replaced with an empty list.
        if (rows.length == 0) {
            Toasty.info(this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
        }
        users = rows;
        String[] labels = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Shows name, card, validity range and the four zones; " blocked" is added only when
            // ActiveFlag is exactly "0".
            labels[i] = rows[i][0] + "  " + rows[i][2] + "  " + rows[i][3] + " - " + rows[i][4] + "  " + rows[i][5]
                    + " " + rows[i][6] + " " + rows[i][7] + " " + rows[i][8] + (rows[i][9].equals("0") ? "  blocked" : "");
        }
        userList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    /** AssignValidity shows the tapped user; its card picker offers every user's card. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Built in list order, so cardIndex equals position and points at the tapped user's own
        // card.
        String[] cards = new String[users.length];
        for (int i = 0; i < users.length; i++) {
            cards[i] = users[i][2];
        }
        String[] user = users[position];
        Intent intent = new Intent(this, AssignValidity.class);
        intent.putExtra("name", user[0]);
        intent.putExtra("cardIndex", position);
        intent.putExtra("cardno", cards);
        intent.putExtra("valstart", user[3]);
        intent.putExtra("valend", user[4]);
        intent.putExtra("weekzone", user[5]);
        intent.putExtra("weekzone1", user[6]);
        intent.putExtra("weekzone2", user[7]);
        intent.putExtra("weekzone3", user[8]);
        intent.putExtra("activeflag", user[9]);
        intent.putExtra("userid", user[1]);
        startActivity(intent);
    }

    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }
}
