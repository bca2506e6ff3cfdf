/*
 * Supplies a RecyclerView with rows inflated from single_employee_detail; it keeps only a Context
 * for inflation and holds no data, so each row shows the layout as inflated.
 */
package com.TorleNex.realtime.masters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.TorleNex.realtime.R;

public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> {

     Context context;

     public  EmpListAdapter(Context context){
          this.context=context;
     }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // and leaves attaching the row to it.
        View vw = LayoutInflater.from(context).inflate(R.layout.single_employee_detail,
                parent,false);

        return new ViewHolder(vw);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {



    }

    @Override
    public int getItemCount() {
        // The count is fixed, so the list always shows ten rows.
        return 10;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);


        }




    }
}
