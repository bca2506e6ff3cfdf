/*
 * Feeds a RecyclerView with ReportPojo records, one row per record showing employee code, name, in
 * and out times, status and hours worked. onCreateViewHolder inflates the layout id given to the
 * constructor, the ViewHolder looks up its six TextViews once, and onBindViewHolder only sets text
 * for position i. getItemCount reads the size of the caller's list on each call.
 */
package com.TorleNex.realtime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.ReportPojo;

import java.util.ArrayList;

public class ListRecycleAdapter extends RecyclerView.Adapter<ListRecycleAdapter.ViewHolder> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<ReportPojo> mReportPojo;

    public ListRecycleAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.mReportPojo = mReportPojo;
    }

    @Override
    public ListRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // LayoutInflater.from accepts any Context, so unlike the ListView adapters this one does
        // not need an Activity.
        View view = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.tv_employee_code.setText(mReportPojo.get(i).getEmpCode());
        viewHolder.tv_employee_name.setText(mReportPojo.get(i).getEmployeeName());
        // inTime shows the in and out times on two lines; the out time also set in outTime is
        // not shown, as the row layout leaves outTime gone.
        viewHolder.inTime.setText(mReportPojo.get(i).getIn1() + "\n" + mReportPojo.get(i).getOut1());
        viewHolder.outTime.setText(mReportPojo.get(i).getOut1());
        // Status and hours are padded with one space on each side; string concatenation turns a
        // null value into the visible text " null ".
        viewHolder.tv_status.setText(" " + mReportPojo.get(i).getStatus() + " ");
        viewHolder.tv_hours.setText(" " + mReportPojo.get(i).getHoursWorks() + " ");
    }

    @Override
    public int getItemCount() {
        return mReportPojo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView inTime, outTime, tv_status, tv_hours, tv_employee_code, tv_employee_name;

        public ViewHolder(View view) {
            super(view);

            // The ids must all exist in the inflated layout; a missing one leaves its field null
            // and the matching setText throws NullPointerException.
            tv_employee_code = (TextView) view.findViewById(R.id.tv_employee_code);
            tv_employee_name = (TextView) view.findViewById(R.id.tv_employee_name);
            inTime = (TextView) view.findViewById(R.id.inTime);
            outTime = (TextView) view.findViewById(R.id.outTime);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_hours = (TextView) view.findViewById(R.id.tv_hours);
        }
    }
}
