// Base of the missing company, department, shift, holiday, leave and machine masters that MasterActivity opens.
package com.TorleNex.realtime.masters;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.AsmxCall;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * DesignationMasterActivity's pattern: the fields of one row, Save (btn_save_master) and the list below
 * (master_list), on one list and one insert method. The insert's parameters are named as the list's columns.
 */
public class SimpleMasterActivity extends Activity implements View.OnClickListener {

    private final int layout;
    private final String listMethod;
    private final String insertMethod;
    /**
     * columns[i] is both the list column and the insert parameter for fields[i]; onClick indexes
     * both arrays together, so they must be the same length.
     */
    private final String[] columns;
    private final int[] fields;
    private ListView lvMaster;

    /**
     * Package-private, so only subclasses in this package supply their layout, method names and
     * column/field pairs.
     */
    SimpleMasterActivity(int layout, String listMethod, String insertMethod, String[] columns, int[] fields) {
        this.layout = layout;
        this.listMethod = listMethod;
        this.insertMethod = insertMethod;
        this.columns = columns;
        this.fields = fields;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // The layout must contain btn_save_master and master_list for these lookups to find views.
        findViewById(R.id.btn_save_master).setOnClickListener(this);
        lvMaster = findViewById(R.id.master_list);
        if (CommonMethod.isOnline(this)) {
            run(listMethod);
        } else {
            Toasty.info(this, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The call is the method name followed by name/value pairs; with two fields it is
        // [Insert_Holiday, HolidayName, v1, HolidayDate, v2], length 1 + 2*2 = 5.
        String[] call = new String[1 + 2 * fields.length];
        call[0] = insertMethod;
        for (int i = 0; i < fields.length; i++) {
            View field = findViewById(fields[i]);
            call[1 + 2 * i] = columns[i];
            // A spinner gives its selected item and any other field its trimmed text; the first
            // empty value stops the save and names that field's hint.
            call[2 + 2 * i] = field instanceof Spinner ? ((Spinner) field).getSelectedItem().toString()
                    : ((TextView) field).getText().toString().trim();
            if (call[2 + 2 * i].length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter " + ((TextView) field).getHint() + " !", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // When offline the save is dropped without a message, unlike onCreate, which shows a
        // toast.
        if (CommonMethod.isOnline(this)) {
            run(call);
        }
    }

    /** The list's adapter: each row's columns as one line of text. */
    ListAdapter adapter(String[][] rows) {
        ArrayList<String> items = new ArrayList<>();
        for (String[] row : rows) {
            items.add(TextUtils.join("  ", row));
        }
        return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
    }

    /** Runs the list method (no values) or the insert method (a column/value pair a field) and shows its reply. */
    private void run(final String... methodAndParams) {
        new AsmxCall.Task(this) {
            @Override
            protected void done(Object response) {
                if (response == null) {
                    Toasty.error(getApplicationContext(), "Some error occured!! Please try again.", Toast.LENGTH_LONG).show();
                } else if (methodAndParams[0].equals(insertMethod)) {
                    Toasty.success(getApplicationContext(), ((SoapObject) response).getProperty(0).toString().trim(), Toast.LENGTH_LONG).show();
                    for (int field : fields) {
                        if (!(findViewById(field) instanceof Spinner)) {
                            ((TextView) findViewById(field)).setText("");
                        }
                    }
                    run(listMethod);
                } else {
                    // Rows come from "sharad" elements, one child element for each column; a reply
                    // that does not parse gives null and leaves the list as it was.
                    String[][] rows = AsmxCall.rows(response, "sharad", columns);
                    // An empty result shows a toast but keeps the old adapter, so rows shown
                    // earlier stay visible.
                    if (rows != null && rows.length == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else if (rows != null) {
                        lvMaster.setAdapter(adapter(rows));
                    }
                }
            }
        }.execute(methodAndParams);
    }
}
