/*
 * Feeds a RecyclerView with ReportPojo records, each row showing employee code, name, in and out
 * times, status and hours worked. The layout id passed as activity_monthlygrid is inflated once
 * per ViewHolder, which looks up its six TextViews; onBindViewHolder then copies the six values
 * for position i straight into them.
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
import java.util.List;

public class MonthlyRecycleAdapter extends RecyclerView.Adapter<MonthlyRecycleAdapter.ViewHolder> {

    Context context;
    int activity_monthlygrid;
    /**
     * Typed as List although the constructor only accepts an ArrayList; the caller's list is kept,
     * not copied.
     */
    List<ReportPojo> newList;


    public MonthlyRecycleAdapter(Context context, int activity_monthlygrid, ArrayList<ReportPojo> mData) {
        this.context = context;
        this.activity_monthlygrid = activity_monthlygrid;
        this.newList = mData;
    }

    @Override
    public MonthlyRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(activity_monthlygrid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MonthlyRecycleAdapter.ViewHolder viewHolder, final int i) {
        // Values are set without any null or empty check, and each bind overwrites all six views,
        // so a recycled row keeps nothing from its previous record.
        viewHolder.tv_employee_code.setText(newList.get(i).getEmpCode());
        viewHolder.tv_employee_name.setText(newList.get(i).getEmployeeName());
        viewHolder.inTime.setText(newList.get(i).getIn1());
        viewHolder.outTime.setText(newList.get(i).getOut1());
        // The status value is what appears in the view named tv_leaves.
        viewHolder.tv_leaves.setText(newList.get(i).getStatus());
        viewHolder.tv_hours.setText(newList.get(i).getHoursWorks());
    }

    @Override
    public int getItemCount() {
        return newList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_employee_name, tv_employee_code, inTime, outTime, tv_leaves, tv_hours;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_employee_name = (TextView) itemView.findViewById(R.id.tv_employee_name);
            tv_employee_code = (TextView) itemView.findViewById(R.id.tv_employee_code);
            inTime = (TextView) itemView.findViewById(R.id.inTime);
            outTime = (TextView) itemView.findViewById(R.id.outTime);
            tv_leaves = (TextView) itemView.findViewById(R.id.tv_leaves);
            tv_hours = (TextView) itemView.findViewById(R.id.tv_hours);
        }
    }
}
