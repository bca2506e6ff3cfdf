// Written for this project: the UploadTimezone page shared by WeekPassTimeZoneFragment and DayPassTimeZoneFragment.
package com.TorleNex.realtime.dashboard_access_control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.AsmxCall;

import es.dmoral.toasty.Toasty;

import org.ksoap2.serialization.SoapObject;

/** Lists the zones of one kind that WeekTimeZone_Transfer sends to a machine, and sets one zone (1-8). */
public abstract class TimeZonePassFragment extends Fragment implements View.OnClickListener {

    /**
     * The server methods and the when column come from the subclass; the same when string names
     * both the list column and the save parameter.
     */
    private final String listMethod;
    private final String saveMethod;
    private final String when;
    /**
     * String resource id used as the hint of the when field.
     */
    private final int whenHint;
    EditText zoneId, zoneWhen, startTime, endTime;
    ListView zoneList;

    /** when: the column that says on which days (week pass) or date (day pass) the zone opens. */
    TimeZonePassFragment(String listMethod, String saveMethod, String when, int whenHint) {
        this.listMethod = listMethod;
        this.saveMethod = saveMethod;
        this.when = when;
        this.whenHint = whenHint;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_time_zone_pass, container, false);
        zoneId = view.findViewById(R.id.et_zone_id);
        zoneWhen = view.findViewById(R.id.et_zone_when);
        zoneWhen.setHint(whenHint);
        startTime = view.findViewById(R.id.et_zone_start);
        endTime = view.findViewById(R.id.et_zone_end);
        zoneList = view.findViewById(R.id.lv_zones);
        view.findViewById(R.id.btn_save_zone).setOnClickListener(this);
        // Reloaded on every view creation, so returning to the page fetches the list again.
        loadZones();
        return view;
    }

    void loadZones() {
        new AsmxCall.Task(getActivity()) {
            @Override
            protected void done(Object result) {
                String[][] rows = AsmxCall.rows(result, "sharad", "ZoneId", when, "StartTime", "EndTime");
                // The reply can arrive after the fragment has left its activity, in which case
                // getActivity is null; the list is then left alone, as it is when the reply could
                // not be read.
                if (rows == null || getActivity() == null) {
                    return;
                }
                String[] labels = new String[rows.length];
                for (int i = 0; i < rows.length; i++) {
                    // Label form: "Zone 3  <when>  <start> - <end>", with the columns in the order
                    // they were requested.
                    labels[i] = "Zone " + rows[i][0] + "  " + rows[i][1] + "  " + rows[i][2] + " - " + rows[i][3];
                }
                zoneList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
            }
        }.execute(listMethod);
    }

    /**
     * Sends the four fields trimmed but unchecked; the server's first reply property is shown as
     * the message, and the list is reloaded so the saved zone appears.
     */
    @Override
    public void onClick(View view) {
        new AsmxCall.Task(getActivity()) {
            @Override
            protected void done(Object result) {
                if (result instanceof SoapObject) {
                    Toasty.success(getActivity(), ((SoapObject) result).getProperty(0).toString(), Toast.LENGTH_SHORT).show();
                    loadZones();
                } else {
                    Toasty.error(getActivity(), getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(saveMethod, "ZoneId", zoneId.getText().toString().trim(), when, zoneWhen.getText().toString().trim(),
                "StartTime", startTime.getText().toString().trim(), "EndTime", endTime.getText().toString().trim());
    }
}
