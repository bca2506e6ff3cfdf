// Written for the missing adapter.TempretureAdapter: one RecyclerView row per temperature reading.
package com.TorleNex.realtime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.TemperaturePojo;

import java.util.ArrayList;

/**
 * Shows each TemperaturePojo as one row with the code, name, department, punch date and time, and
 * temperature.
 */
public class TempretureAdapter extends RecyclerView.Adapter<TempretureAdapter.ViewHolder> {

    private final Context context;
    private final int layoutResourceId;
    /**
     * The caller's list is kept by reference, so after changing it the caller must call one of the
     * notify methods for the rows to update.
     */
    private final ArrayList<TemperaturePojo> mArrayList;

    public TempretureAdapter(Context context, int layoutResourceId, ArrayList<TemperaturePojo> mArrayList) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.mArrayList = mArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed so
        // the root's layout params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutResourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TemperaturePojo row = mArrayList.get(position);
        holder.tv_employee_code.setText(row.getEmpCode());
        holder.tv_employee_name.setText(row.getEmployeeName());
        holder.tv_department.setText(row.getDepartment());
        // The date and time are joined with one space into a single field.
        holder.tv_punch_time.setText(row.getPunchDate() + " " + row.getPunchTime());
        holder.tv_temperature.setText(row.getTemp_in_celsius());
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Looks up the five TextViews once per inflated row, so binding a recycled row makes no
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_employee_code, tv_employee_name, tv_department, tv_punch_time, tv_temperature;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_employee_code = itemView.findViewById(R.id.tv_employee_code);
            tv_employee_name = itemView.findViewById(R.id.tv_employee_name);
            tv_department = itemView.findViewById(R.id.tv_department);
            tv_punch_time = itemView.findViewById(R.id.tv_punch_time);
            tv_temperature = itemView.findViewById(R.id.tv_temperature);
        }
    }
}
