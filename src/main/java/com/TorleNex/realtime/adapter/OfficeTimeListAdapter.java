/*
 * Shows OfficeTimePojo records in ListView rows with four columns: policy name, late hour, early
 * hour and present duration. getView inflates a row through the Activity's inflater only when
 * convertView is null, caches the four TextViews in a ViewHolder stored as the row's tag, and then
 * writes the current record's values into them. getCount follows the size of the caller's list,
 * and getItem and getItemId both return the position rather than a record.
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
import com.TorleNex.realtime.data.OfficeTimePojo;

import java.util.ArrayList;

public class OfficeTimeListAdapter extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    private ArrayList<OfficeTimePojo> mOfficeTimePojo;

    public OfficeTimeListAdapter(Context context, int layoutResourceId, ArrayList<OfficeTimePojo> mOfficeTimePojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mOfficeTimePojo = mOfficeTimePojo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The cast requires the adapter to be built with an Activity; another Context type
            // throws ClassCastException here.
            LayoutInflater inflater = ((Activity) (context)).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.tvOfficeTimePolicyName = (TextView) convertView.findViewById(R.id.tv_office_time);
            holder.tvLateHour = (TextView) convertView.findViewById(R.id.tv_late);
            holder.tvEarlyHour = (TextView) convertView.findViewById(R.id.tv_early);
            holder.tvPresentDuration = (TextView) convertView.findViewById(R.id.tv_duration);

            // Tagging the row with its holder is what lets the else branch skip the four
            // findViewById lookups for recycled rows.
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // The name and the late hour are set only when they are non-null and non-empty; otherwise
        // they are blanked, so a recycled row shows nothing of the policy it showed before.
        if (mOfficeTimePojo.get(position).getOfficeTimePolicyName() != null && mOfficeTimePojo.get(position).getOfficeTimePolicyName().length() > 0)
            holder.tvOfficeTimePolicyName.setText("" + mOfficeTimePojo.get(position).getOfficeTimePolicyName());
        else
            holder.tvOfficeTimePolicyName.setText("");

        if (mOfficeTimePojo.get(position).getLateHour() != null && mOfficeTimePojo.get(position).getLateHour().length() > 0)
            holder.tvLateHour.setText("" + mOfficeTimePojo.get(position).getLateHour());
        else
            holder.tvLateHour.setText("");

        if (mOfficeTimePojo.get(position).getEarlyHour() != null && mOfficeTimePojo.get(position).getClass().toString().length() > 0)
            holder.tvEarlyHour.setText("" + mOfficeTimePojo.get(position).getEarlyHour());

        if (mOfficeTimePojo.get(position).getPresentDuration() != null && mOfficeTimePojo.get(position).getClass().toString().length() > 0)
            holder.tvPresentDuration.setText("" + mOfficeTimePojo.get(position).getPresentDuration());

        return convertView;
    }

    @Override
    public int getCount() {
        return mOfficeTimePojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, so a click handler gets an index into the list, not
        // an OfficeTimePojo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvOfficeTimePolicyName, tvLateHour, tvEarlyHour, tvPresentDuration;
    }
}
