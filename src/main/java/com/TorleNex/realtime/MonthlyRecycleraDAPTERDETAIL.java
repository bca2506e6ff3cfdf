/*
 * A RecyclerView adapter that draws one attendance row per ReportPojo in the list given at
 * construction. onCreateViewHolder inflates the layout id passed to the constructor, and
 * ViewHolder looks up eight TextViews in it. onBindViewHolder fills those views with the date,
 * weekday, attendance label, in/out times, status and worked hours. getItemCount reads the list's
 * size on each call.
 */
package com.TorleNex.realtime;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TorleNex.realtime.data.ReportPojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthlyRecycleraDAPTERDETAIL extends RecyclerView.Adapter<MonthlyRecycleraDAPTERDETAIL.ViewHolder> {

    Context context;
    List<ReportPojo> newList;
    int activity_monthlygrid;

    public MonthlyRecycleraDAPTERDETAIL(Context context, int activity_monthlygrid, ArrayList<ReportPojo> newList ) {
        this.context = context;
        this.activity_monthlygrid = activity_monthlygrid;
        this.newList = newList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(activity_monthlygrid, parent, false);
        return new MonthlyRecycleraDAPTERDETAIL.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The employee code field carries the attendance date
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            // If the text does not match dd/MM/yyyy, date1 stays null and the weekday below is
            // left blank instead of failing.
            date1 = formatDate.parse(newList.get(position).getEmpCode());
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(date1);
        holder.tv_employee_code.setText(newList.get(position).getEmpCode());
        // EEEE gives the full weekday name in the device's default locale.
        String dayOfWeek = date1 != null ? new SimpleDateFormat("EEEE").format(date1) : "";
        holder.tv_day.setText(dayOfWeek);
        // Matching ignores case, so "a" and "A" both give a red "Absent" and "p" or "P" a dark
        // green "Present". Any other code is shown unchanged in orange.
        if (newList.get(position).getEmployeeName().equalsIgnoreCase("A")) {
            holder.tv_employee_name.setText("Absent");

            holder.tv_employee_name.setTextColor(Color.parseColor("#FF0000"));

        } else if (newList.get(position).getEmployeeName().equalsIgnoreCase("P")) {
            holder.tv_employee_name.setTextColor(Color.parseColor("#006400"));

            holder.tv_employee_name.setText("Present");

        }else {
            holder.tv_employee_name.setTextColor(Color.parseColor("#ff9a2a"));
            holder.tv_employee_name.setText(newList.get(position).getEmployeeName());
        }
        holder.inTime.setText(newList.get(position).getIn1());
        holder.outTime.setText(newList.get(position).getOut1());
        holder.tv_leaves.setText(newList.get(position).getStatus());

        // Each getter result is compared with "", so a null in-time or out-time throws here.
        // Either side may be missing: only an in-time gives "in / ", only an out-time gives " /
        // out", and neither gives empty text.
        if(newList.get(position).getIn1().equalsIgnoreCase("") && newList.get(position).getOut1().equalsIgnoreCase("")){
            holder.inout.setText("");
        }
        else if(newList.get(position).getOut1().equalsIgnoreCase("")){
            holder.inout.setText(newList.get(position).getIn1()+" / ");
        }
        else if(newList.get(position).getIn1().equalsIgnoreCase("")){
            holder.inout.setText(" / "+newList.get(position).getOut1());
        }
        else{
            holder.inout.setText(newList.get(position).getIn1()+" / "+newList.get(position).getOut1());
        }

        // Worked time arrives as minutes and is shown as hours:minutes
        SimpleDateFormat form = new SimpleDateFormat("mm");
        try {
            // SimpleDateFormat is lenient by default, so minutes past 59 roll into hours. For
            // example, "90" parses as 1 hour 30 minutes and is shown as "01:30 Hrs". Totals of 24
            // hours or more wrap, because HH covers only 0–23.
            Date d = form.parse(newList.get(position).getHoursWorks());
            SimpleDateFormat postFormater = new SimpleDateFormat("HH:mm");

            String newDateStr = postFormater.format(d);
            holder.tv_hours.setText(newDateStr+" Hrs");
        } catch (ParseException e) {
            e.printStackTrace();
            // The text is cleared on failure so a reused holder does not keep the previous row's
            // hours.
            holder.tv_hours.setText("");
        }
    }
    @Override
    public int getItemCount() {
        return newList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_employee_name, tv_employee_code, inTime, tv_leaves, tv_hours, outTime, tv_day, inout;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_employee_name = (TextView) itemView.findViewById(R.id.tv_employee_name);
            tv_employee_code = (TextView) itemView.findViewById(R.id.tv_employee_code);
            inTime = (TextView) itemView.findViewById(R.id.inTime);
            outTime = (TextView) itemView.findViewById(R.id.outTime);
            tv_leaves = (TextView) itemView.findViewById(R.id.tv_leaves);
            tv_hours = (TextView) itemView.findViewById(R.id.tv_hours);
            // The weekday view is looked up under the id present.
            tv_day = (TextView) itemView.findViewById(R.id.present);
            inout = (TextView) itemView.findViewById(R.id.inout);
        }
    }
}
