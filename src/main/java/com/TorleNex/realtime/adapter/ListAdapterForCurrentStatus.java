/*
 * Binds a list of ReportPojo records to ListView rows that show each record's in time, out time
 * and status as bold, labelled text in the kionaregular font. getView inflates the row layout on
 * first use, caches its three TextViews in a ViewHolder kept as the row's tag, and on recycled
 * rows only rewrites the text. Null or empty values fall back to fixed placeholders, so every row
 * always shows all three labels. The record list is the caller's own, and getCount and getView
 * read it on each call.
 */
package com.TorleNex.realtime.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.ReportPojo;

import java.util.ArrayList;

public class ListAdapterForCurrentStatus extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    private ArrayList<ReportPojo> mReportPojo;

    public ListAdapterForCurrentStatus(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The font is fetched on every getView call, recycled rows included, before it is known
        // whether a new row is needed at all.
        Typeface typeface = ResourcesCompat.getFont(context, R.font.kionaregular);
        if (convertView == null) {
            // Casting context to Activity means the adapter must be built with an Activity; any
            // other Context throws ClassCastException on the first inflated row.
            LayoutInflater inflater = ((Activity) (context)).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.intime = (TextView) convertView.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) convertView.findViewById(R.id.tv_outtime);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example getIn1() of "09:15" shows "IN : 09:15", while null or "" shows "IN : 00:00";
        // both branches set text and font, so a recycled row never keeps old values.
        if (mReportPojo.get(position).getIn1() != null && mReportPojo.get(position).getIn1().length() > 0) {
            holder.intime.setText("IN : " + mReportPojo.get(position).getIn1());
            holder.intime.setTypeface(typeface, Typeface.BOLD);
        } else {
            holder.intime.setText("IN : 00:00");
            holder.intime.setTypeface(typeface, Typeface.BOLD);
        }

        if (mReportPojo.get(position).getOut1() != null && mReportPojo.get(position).getOut1().length() > 0) {
            holder.outtime.setText("OUT : " + mReportPojo.get(position).getOut1());
            holder.outtime.setTypeface(typeface, Typeface.BOLD);
        } else {
            holder.outtime.setText("OUT : 00:00");
            holder.outtime.setTypeface(typeface, Typeface.BOLD);
        }

        if (mReportPojo.get(position).getStatus() != null && mReportPojo.get(position).getStatus().length() > 0) {
            holder.status.setText("STATUS : " + mReportPojo.get(position).getStatus());
            holder.status.setTypeface(typeface, Typeface.BOLD);
        } else {
            holder.status.setText("STATUS : A");
            holder.status.setTypeface(typeface, Typeface.BOLD);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the ReportPojo at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView intime, outtime, status;
    }


}
