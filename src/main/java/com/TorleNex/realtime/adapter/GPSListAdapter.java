/*
 * Feeds GPSReportPojo entries to a ListView-style AdapterView, one row per entry, each with a
 * labelled employee code, name, time and location. getView inflates the caller-given layout only
 * when no recycled view is passed in. It stores the found views in a ViewHolder tag and reuses
 * that tag on later calls, so the layout must contain the four ids looked up.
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
import com.TorleNex.realtime.data.GPSReportPojo;

import java.util.ArrayList;

public class GPSListAdapter extends BaseAdapter {
    private ArrayList<GPSReportPojo> mReportPojo;

    private Context context;
    private int layoutResourceId;


    public GPSListAdapter(Context context, int layoutResourceId, ArrayList<GPSReportPojo> mReportPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself; the row data lives only in mReportPojo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Holds the looked-up views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView  tvEmployeeCode, tvEmployeeName;
        TextView  intime,outtime;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            // The Context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvEmployeeCode =  view.findViewById(R.id.tv_employee_code);
            holder.tvEmployeeName =  view.findViewById(R.id.tv_employee_name);
            holder.intime =  view.findViewById(R.id.tv_intime);
            holder.outtime =  view.findViewById(R.id.tv_outtime);
            // Ties the holder to this view; the else branch relies on the tag being set here.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each field is written only when the value is non-null and non-empty. Otherwise it is
        // cleared, so a reused view keeps no text of the row it showed before.
        if (mReportPojo.get(position).getEmpCode()!=null && mReportPojo.get(position).getEmpCode().length()>0)
            holder.tvEmployeeCode.setText("Employee Code: "+mReportPojo.get(position).getEmpCode());
        else
            holder.tvEmployeeCode.setText("");
        if (mReportPojo.get(position).getEmployeeName()!=null && mReportPojo.get(position).getEmployeeName().length()>0)
            holder.tvEmployeeName.setText("Employee Name: "+mReportPojo.get(position).getEmployeeName());
        else
            holder.tvEmployeeName.setText("");
        if (mReportPojo.get(position).gettime()!=null && mReportPojo.get(position).gettime().length()>0)
            holder.intime.setText("At time: "+mReportPojo.get(position).gettime());
        else
            holder.intime.setText("");
        // The location goes into the outtime view, so tv_outtime shows text such as "Location:
        // Gate 2".
        if (mReportPojo.get(position).getlocation()!=null && mReportPojo.get(position).getlocation().length()>0)
            holder.outtime.setText("Location: "+mReportPojo.get(position).getlocation());
        else
            holder.outtime.setText("");
            return view;

    }


}
