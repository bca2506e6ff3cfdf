// Written for the missing adapter.ListAdapter: a ListView adapter of ReportPojo rows (AbsentReportActivity).
package com.TorleNex.realtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.ReportPojo;

import java.util.ArrayList;

/**
 * Binds each ReportPojo to one row showing its employee code, name and status.
 */
public class ListAdapter extends ArrayAdapter<ReportPojo> {

    private final int layoutResourceId;

    public ListAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        super(context, layoutResourceId, mReportPojo);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has none to recycle; the layout must contain
        // tv_employee_code, tv_employee_name and tv_status.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        // All three fields are set on every call, so a recycled row never keeps text from the item
        // it showed before.
        ReportPojo row = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_employee_code)).setText(row.getEmpCode());
        ((TextView) convertView.findViewById(R.id.tv_employee_name)).setText(row.getEmployeeName());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(row.getStatus());
        return convertView;
    }
}
