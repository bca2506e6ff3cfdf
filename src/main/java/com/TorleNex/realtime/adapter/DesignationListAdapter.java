// Written for the missing adapter.DesignationListAdapter: the designation names, one TextView row each.
package com.TorleNex.realtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TorleNex.realtime.data.DesignationPojo;

import java.util.ArrayList;

public class DesignationListAdapter extends ArrayAdapter<DesignationPojo> {

    public DesignationListAdapter(Context context, int layoutResourceId, ArrayList<DesignationPojo> designations) {
        super(context, layoutResourceId, designations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and fills it with the item's toString. The
        // layout's root must be a TextView, or ArrayAdapter throws and the cast fails. The text is
        // then replaced by the designation name.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getDesName());
        return row;
    }
}
