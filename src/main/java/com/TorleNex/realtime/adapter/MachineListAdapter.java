/*
 * Shows MachineListPojo records in ListView rows with three columns: machine number, machine IP
 * and branch. It follows the same recycling pattern as the other ListView adapters here: inflate
 * through the Activity only when convertView is null, keep the looked-up TextViews in a ViewHolder
 * tag, then rewrite every column for the current position. getItem and getItemId both return the
 * position.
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
import com.TorleNex.realtime.data.MachineListPojo;

import java.util.ArrayList;

public class MachineListAdapter extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    private ArrayList<MachineListPojo> machinePojos;

    public MachineListAdapter(Context context, int layoutResourceId, ArrayList<MachineListPojo> machinePojos) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.machinePojos = machinePojos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The Activity cast fails with ClassCastException if the adapter is built with a
            // non-Activity Context.
            LayoutInflater inflater = ((Activity) (context)).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.tvMachineNo = (TextView) convertView.findViewById(R.id.tv_machine_no);
            // The view with id tv_serial_no is held as tvMachineSerialNo, and below it receives
            // the machine IP, not a serial number.
            holder.tvMachineSerialNo = (TextView) convertView.findViewById(R.id.tv_serial_no);
            // tvBranch is found by the id tv_machine_type, so the row layout's type column shows
            // the branch.
            holder.tvBranch = (TextView) convertView.findViewById(R.id.tv_machine_type);

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // Each field is set only when it is non-null and non-empty; otherwise the TextView is
        // blanked, so a recycled row shows nothing of the machine it showed before.
        if (machinePojos.get(position).getMachineNo() != null && machinePojos.get(position).getMachineNo().length() > 0)
            holder.tvMachineNo.setText("" + machinePojos.get(position).getMachineNo());
        else
            holder.tvMachineNo.setText("");

        if (machinePojos.get(position).getMachineIp() != null && machinePojos.get(position).getMachineIp().length() > 0)
            holder.tvMachineSerialNo.setText("" + machinePojos.get(position).getMachineIp());
        else
            holder.tvMachineSerialNo.setText("");

        if (machinePojos.get(position).getBranch() != null && machinePojos.get(position).getBranch().length() > 0)
            holder.tvBranch.setText("" + machinePojos.get(position).getBranch());
        else
            holder.tvBranch.setText("");

        return convertView;
    }

    @Override
    public int getCount() {
        // Reads the caller's list each time, so rows track its current size; a null list throws
        // NullPointerException here.
        return machinePojos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvMachineNo, tvMachineSerialNo, tvBranch;
    }
}
