/*
 * Binds GPSReportPojo entries to RecyclerView rows showing employee code, name, time and location
 * without labels. The layout comes from the caller by resource id and must contain the four ids
 * the ViewHolder finds.
 */
package com.TorleNex.realtime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.GPSReportPojo;

import java.util.ArrayList;

public class GpsRecycleAdapter extends RecyclerView.Adapter<GpsRecycleAdapter.ViewHolder> {
    private ArrayList<GPSReportPojo> mArrayList;
    private Context context;
    private int layoutResourceId;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_employee_code,tv_employee_name,inTime,outTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_employee_code =  itemView.findViewById(R.id.tv_employee_code);
            tv_employee_name =  itemView.findViewById(R.id.tv_employee_name);
            inTime =  itemView.findViewById(R.id.tv_intime);
            outTime =  itemView.findViewById(R.id.tv_outtime);
            // Selecting the view lets a marquee ellipsize, if the layout sets one, scroll long
            // location text, since the location is shown in this view.
            outTime.setSelected(true);
        }
    }

    public GpsRecycleAdapter(Context context, int layoutResourceId, ArrayList<GPSReportPojo> mArrayList) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.mArrayList = mArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResourceId,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_employee_code.setText(mArrayList.get(position).getEmpCode());
        holder.tv_employee_name.setText(mArrayList.get(position).getEmployeeName());
        // Time and location go into the views named inTime and outTime. Values are set exactly as
        // returned, with no label or empty check.
        holder.inTime.setText(mArrayList.get(position).gettime());
        holder.outTime.setText(mArrayList.get(position).getlocation());
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }
}
