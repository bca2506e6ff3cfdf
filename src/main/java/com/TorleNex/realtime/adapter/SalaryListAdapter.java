/*
 * Shows SalaryReportPojo records in ListView rows with seven labelled fields: employee code and
 * name, then values from getIn1, getOut1, getStatus, getLeave and getHoursWorks under the labels
 * Present, Absent, Leave,WO,HLD, Leave and Net Salary. getView inflates a row through the
 * Activity's inflater only when no recycled view is offered, caches the seven TextViews in a
 * ViewHolder tag, and rewrites every field for the current position. getItem and getItemId both
 * return the position.
 */
package com.TorleNex.realtime.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.SalaryReportPojo;

import java.util.ArrayList;

public class SalaryListAdapter extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    private ArrayList<SalaryReportPojo> mReportPojo;

    public SalaryListAdapter(Context context, int layoutResourceId, ArrayList<SalaryReportPojo> mReportPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // context must be an Activity; constructing the adapter with any other Context makes
            // this cast throw ClassCastException.
            LayoutInflater inflater = ((Activity) (context)).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.tvEmployeeCode = (TextView) convertView.findViewById(R.id.tv_employee_code);
            holder.tvEmployeeName = (TextView) convertView.findViewById(R.id.tv_employee_name);
            holder.intime = (TextView) convertView.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) convertView.findViewById(R.id.tv_outtime);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.leave = (TextView) convertView.findViewById(R.id.tv_leave);
            holder.hourwork = (TextView) convertView.findViewById(R.id.tv_hours_work);

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // Each field is written only when it is non-null and non-empty; otherwise the TextView is
        // cleared, so a recycled row keeps nothing of the row it showed before.
        if (mReportPojo.get(position).getEmpCode() != null && mReportPojo.get(position).getEmpCode().length() > 0)
            holder.tvEmployeeCode.setText("Employee Code: " + mReportPojo.get(position).getEmpCode());
        else
            holder.tvEmployeeCode.setText("");

        if (mReportPojo.get(position).getEmployeeName() != null && mReportPojo.get(position).getEmployeeName().length() > 0)
            holder.tvEmployeeName.setText("Employee Name: " + mReportPojo.get(position).getEmployeeName());
        else
            holder.tvEmployeeName.setText("");

        // getIn1 is shown under the label "Present: ", so a value of "22" becomes "Present: 22".
        if (mReportPojo.get(position).getIn1() != null && mReportPojo.get(position).getIn1().length() > 0)
            holder.intime.setText("Present: " + mReportPojo.get(position).getIn1());
        else
            holder.intime.setText("");

        // This label has no space after the colon: a value of "3" becomes "Absent:3".
        if (mReportPojo.get(position).getOut1() != null && mReportPojo.get(position).getOut1().length() > 0)
            holder.outtime.setText("Absent:" + mReportPojo.get(position).getOut1());
        else
            holder.outtime.setText("");

        // The status value appears under "Leave,WO,HLD:", also with no space, so "2" gives
        // "Leave,WO,HLD:2".
        if (mReportPojo.get(position).getStatus() != null && mReportPojo.get(position).getStatus().length() > 0)
            holder.status.setText("Leave,WO,HLD:" + mReportPojo.get(position).getStatus());
        else
            holder.status.setText("");

        if (mReportPojo.get(position).getLeave() != null && mReportPojo.get(position).getLeave().length() > 0)
            holder.leave.setText("Leave: " + mReportPojo.get(position).getLeave());
        else
            holder.leave.setText("");

        // getHoursWorks feeds the Net Salary field; an empty string clears it exactly like null.
        if (mReportPojo.get(position).getHoursWorks() != null && mReportPojo.get(position).getHoursWorks().length() > 0)
            holder.hourwork.setText("Net Salary:" + mReportPojo.get(position).getHoursWorks());
        else
            holder.hourwork.setText("");

        return convertView;
    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the SalaryReportPojo, so callers index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the seven TextViews found once per inflated row; intime, outtime and status carry the
     * Present, Absent and Leave,WO,HLD fields.
     */
    static class ViewHolder {
        TextView tvEmployeeCode, tvEmployeeName, intime, outtime, status, leave, hourwork;
    }


}
