/*
 * Shows AddMachinePojo records in ListView rows as machine number, serial number and machine type.
 * getView inflates a row through the Activity's inflater only when no recycled view is offered,
 * caches its three TextViews in a ViewHolder stored as the row's tag, and then rewrites all three
 * texts for the given position. getCount reads the size of the caller's list, and getItem and
 * getItemId both return the position.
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
import com.TorleNex.realtime.data.AddMachinePojo;

import java.util.ArrayList;

public class MachineAdapter extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    private ArrayList<AddMachinePojo> machinePojos;

    public MachineAdapter(Context context, int layoutResourceId, ArrayList<AddMachinePojo> machinePojos) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.machinePojos = machinePojos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // context must be an Activity; any other Context fails this cast with
            // ClassCastException.
            LayoutInflater inflater = ((Activity) (context)).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.tvMachineNo = (TextView) convertView.findViewById(R.id.tv_machine_no);
            holder.tvSerialNo = (TextView) convertView.findViewById(R.id.tv_serial_no);
            holder.tvMachineType = (TextView) convertView.findViewById(R.id.tv_machine_type);

            // Storing the holder as the tag is what lets the else branch recover it for a recycled
            // row without repeating findViewById.
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // A field is written only when it is non-null and non-empty; otherwise the TextView is
        // blanked, so a recycled row shows nothing of the machine it showed before.
        if (machinePojos.get(position).getMachineNo() != null && machinePojos.get(position).getMachineNo().length() > 0)
            holder.tvMachineNo.setText("" + machinePojos.get(position).getMachineNo());
        else
            holder.tvMachineNo.setText("");

        if (machinePojos.get(position).getSerialNo() != null && machinePojos.get(position).getSerialNo().length() > 0)
            holder.tvSerialNo.setText("" + machinePojos.get(position).getSerialNo());
        else
            holder.tvSerialNo.setText("");

        if (machinePojos.get(position).getMachineType() != null && machinePojos.get(position).getMachineType().length() > 0)
            holder.tvMachineType.setText("" + machinePojos.get(position).getMachineType());
        else
            holder.tvMachineType.setText("");

        return convertView;
    }

    @Override
    public int getCount() {
        return machinePojos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem hands back the position as an Integer, not the AddMachinePojo, so callers must
        // index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvMachineNo, tvMachineType, tvSerialNo;
    }
}
