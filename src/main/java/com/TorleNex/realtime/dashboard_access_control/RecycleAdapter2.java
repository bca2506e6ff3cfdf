/*
 * Shows each AccessControlActiveUsers entry of a caller-supplied list as one row of the
 * user_validity_item layout, and opens AssignValidityOfActiveUsers with that entry's fields when a
 * row is tapped. RecyclerView calls onCreateViewHolder to inflate a row and look up its views
 * once, then onBindViewHolder to fill that row for a position, and getItemCount sets how many
 * positions exist. The adapter and its inner ViewHolder share the one list field, so binding and
 * click handling index the same entries.
 */
package com.TorleNex.realtime.dashboard_access_control;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.AccessControlActiveUsers;

import java.util.List;

public class RecycleAdapter2 extends RecyclerView.Adapter<RecycleAdapter2.ViewHolder> {

    /**
     * The constructor keeps the caller's list by reference; its size is the row count and every
     * position indexes into it.
     */
    List<AccessControlActiveUsers> list;

    public RecycleAdapter2(List<AccessControlActiveUsers> list) {
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_validity_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Writes this entry's values into the cached views; the three extra week time zone views
        // are set only when their value is not null.
        holder.valUserName.setText(list.get(position).getEmpName());
        holder.valCardNo.setText(list.get(position).getCardNo());
        holder.validityStart.setText(list.get(position).getValiditystart());
        holder.validityEnd.setText(list.get(position).getValidityend());
        holder.weekZoneId.setText(list.get(position).getWeekTimeZone());
        if(list.get(position).getWeekTimeZone1()!=null){
            holder.weekZoneId1.setText(list.get(position).getWeekTimeZone1());
        }
        if(list.get(position).getWeektimeZone2()!=null){
            holder.weekZoneId2.setText(list.get(position).getWeektimeZone2());
        }
        if(list.get(position).getWeektimeZone3()!=null){
            holder.weekZoneId3.setText(list.get(position).getWeektimeZone3());
        }

    }

    @Override
    public int getItemCount() {
        // For an empty list this returns 0 and no rows are created or bound.
        return list.size();
    }

    /**
     * This is a non-static inner class so that onClick can read the adapter's list. It caches the
     * row's views so each bind skips findViewById.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder implements  View.OnClickListener{
        TextView valUserName,valCardNo,weekZoneId,validityStart,validityEnd,weekZoneId1,weekZoneId2,weekZoneId3;
        ImageView totalUserList;

        public ViewHolder(View itemView) {
            super(itemView);

            totalUserList=(ImageView)itemView.findViewById(R.id.totalUserList);
            // INVISIBLE hides the icon but keeps its space in the row's layout.
            totalUserList.setVisibility(View.INVISIBLE);
            valUserName=(TextView)itemView.findViewById(R.id.valUserName);
            valCardNo=(TextView)itemView.findViewById(R.id.valCardNo);
            weekZoneId=(TextView)itemView.findViewById(R.id.weekZoneId);
            validityStart=(TextView)itemView.findViewById(R.id.validityStart);
            validityEnd=(TextView)itemView.findViewById(R.id.validityEnd);
            weekZoneId1=(TextView)itemView.findViewById(R.id.weekZoneId1);
            weekZoneId2=(TextView)itemView.findViewById(R.id.weekZoneId2);
            weekZoneId3=(TextView)itemView.findViewById(R.id.weekZoneId3);

            // The holder itself handles taps anywhere on the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The extras come from the list entry at the row's current layout position when it is
            // tapped, not from the text on screen. The screen starts from the row view's context,
            // and the string keys must match those the AssignValidityOfActiveUsers screen reads.
            Intent in=new Intent(view.getContext(),AssignValidityOfActiveUsers.class);
            in.putExtra("name",list.get(getLayoutPosition()).getEmpName());
            in.putExtra("cardno",list.get(getLayoutPosition()).getCardNo());
            in.putExtra("userid",list.get(getLayoutPosition()).getEmpid());
            in.putExtra("valstart",list.get(getLayoutPosition()).getValiditystart());
            in.putExtra("valend",list.get(getLayoutPosition()).getValidityend());
            in.putExtra("weekzone",list.get(getLayoutPosition()).getWeekTimeZone());
            in.putExtra("activeFlag",list.get(getLayoutPosition()).getActiveFlag());
            in.putExtra("empID",list.get(getLayoutPosition()).getEmpCode());
            in.putExtra("weekzone1",list.get(getLayoutPosition()).getWeekTimeZone1());
            in.putExtra("weekzone2",list.get(getLayoutPosition()).getWeektimeZone2());
            in.putExtra("weekzone3",list.get(getLayoutPosition()).getWeektimeZone3());
            view.getContext().startActivity(in);

        }
    }
}
