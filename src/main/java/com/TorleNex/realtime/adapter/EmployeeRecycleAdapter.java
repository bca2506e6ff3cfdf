/*
 * Binds ReportPojo rows to RecyclerView items showing employee code, name and the In1 and Out1
 * times. The caller picks the row layout by resource id, and that layout must contain the four
 * view ids the ViewHolder looks up.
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

public class EmployeeRecycleAdapter extends RecyclerView.Adapter<EmployeeRecycleAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_employee_code, tv_employee_name, inTime, outTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_employee_code =  itemView.findViewById(R.id.tv_employee_code);
            tv_employee_name =  itemView.findViewById(R.id.tv_employee_name);
            inTime =  itemView.findViewById(R.id.inTime);
            outTime =  itemView.findViewById(R.id.outTime);
        }
    }

    private ArrayList<ReportPojo> mReportPojo;
    private Context context;
    private int layoutResourceId;

    public EmployeeRecycleAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.mReportPojo = mReportPojo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored Context rather than the parent's. attachToRoot is false because
        // RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_employee_code.setText(mReportPojo.get(position).getEmpCode());
        holder.tv_employee_name.setText(mReportPojo.get(position).getEmployeeName());
        // Only In1 and Out1 are shown. Values go to setText exactly as returned, with no label or
        // empty check.
        holder.inTime.setText(mReportPojo.get(position).getIn1());
        holder.outTime.setText(mReportPojo.get(position).getOut1());
    }

    @Override
    public int getItemCount() {
        return mReportPojo.size();
    }
}
