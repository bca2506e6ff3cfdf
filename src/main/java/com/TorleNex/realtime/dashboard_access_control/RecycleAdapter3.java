/*
 * Lists AccessControlActiveUsers entries in user_validity_item rows, and a tap on a row opens
 * AssignValidityOfBlockedUsers, passing the entry's name, card number, ids, validity range, active
 * flag and week time zones as extras. RecyclerView first asks onCreateViewHolder for a holder that
 * finds the row's views, then calls onBindViewHolder for each visible position. The inner holder
 * reads the same list field as the adapter, both to bind and to react to clicks.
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

public class RecycleAdapter3 extends RecyclerView.Adapter<RecycleAdapter3.ViewHolder> {

    /**
     * This is the list given to the constructor, not a copy. getItemCount and every index read
     * depend on it.
     */
    List<AccessControlActiveUsers> list;

    public RecycleAdapter3(List<AccessControlActiveUsers> list) {
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false the row gets parent's layout parameters but is left for
        // RecyclerView to add.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_validity_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each TextView takes one field of the entry at position. The optional zones 1 to 3 are
        // written only when they are not null.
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
        // The row count equals the list size, so an empty list shows no rows.
        return list.size();
    }

    /**
     * It is non-static so onClick can reach the adapter's list. The row's views are looked up once
     * here and reused on every bind.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder implements  View.OnClickListener{
        TextView valUserName,valCardNo,weekZoneId,validityStart,validityEnd,weekZoneId1,weekZoneId2,weekZoneId3;
        ImageView totalUserList;

        public ViewHolder(View itemView) {
            super(itemView);

            totalUserList=(ImageView)itemView.findViewById(R.id.totalUserList);
            // The icon is hidden with INVISIBLE rather than GONE, so the row keeps the same
            // spacing.
            totalUserList.setVisibility(View.INVISIBLE);
            valUserName=(TextView)itemView.findViewById(R.id.valUserName);
            valCardNo=(TextView)itemView.findViewById(R.id.valCardNo);
            weekZoneId=(TextView)itemView.findViewById(R.id.weekZoneId);
            validityStart=(TextView)itemView.findViewById(R.id.validityStart);
            validityEnd=(TextView)itemView.findViewById(R.id.validityEnd);
            weekZoneId1=(TextView)itemView.findViewById(R.id.weekZoneId1);
            weekZoneId2=(TextView)itemView.findViewById(R.id.weekZoneId2);
            weekZoneId3=(TextView)itemView.findViewById(R.id.weekZoneId3);

            // A tap anywhere on the row goes to this holder's onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getLayoutPosition picks the entry as the row sits in the current layout when it is
            // tapped. Each extra's key must match what AssignValidityOfBlockedUsers reads, and the
            // screen is started from the row view's context.
            Intent in=new Intent(view.getContext(),AssignValidityOfBlockedUsers.class);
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
