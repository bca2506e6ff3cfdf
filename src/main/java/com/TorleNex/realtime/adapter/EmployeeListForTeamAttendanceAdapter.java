/*
 * Shows team members as rows with a name, an "Emp Code : " label and a circular photo, and reports
 * a tapped row's employee code to an EmployeeSelectionListener supplied by the caller. The adapter
 * keeps the list, a Context for preference reads and Glide, and the listener. onBindViewHolder
 * fills each row and chooses the photo URL from the host stored under PREF_USER_IP. The ViewHolder
 * resolves clicks against the same list by layout position.
 */
package com.TorleNex.realtime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.EmployeeListPojoNew;
import com.TorleNex.realtime.interfaces.EmployeeSelectionListener;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Random;

public class EmployeeListForTeamAttendanceAdapter extends RecyclerView.Adapter<EmployeeListForTeamAttendanceAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView empName, empCode;
        CircleImageView cv_imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_imageView = itemView.findViewById(R.id.cv_imageView);
            empName =  itemView.findViewById(R.id.empName);
            empCode =  itemView.findViewById(R.id.empCode);
            // Registers the whole row as the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the employee code is passed on, so the listener must look up anything else it
            // needs. The code is read at getLayoutPosition(), so the list must still hold that
            // index.
            employeeSelectionListener.onEmployeeSelect(list.get(getLayoutPosition()).getEmpCode());
        }
    }

    List<EmployeeListPojoNew> list;
    Context context;
    /**
     * Receives the selections from every ViewHolder this adapter creates.
     */
    EmployeeSelectionListener  employeeSelectionListener;
    public EmployeeListForTeamAttendanceAdapter(Context con, List<EmployeeListPojoNew> list, EmployeeSelectionListener employeeSelectionListener) {
        this.list = list;
        this.context = con;
        this.employeeSelectionListener=employeeSelectionListener;
    }

    @Override
    public EmployeeListForTeamAttendanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_server_emp_list,parent,false);
        return new EmployeeListForTeamAttendanceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmployeeListForTeamAttendanceAdapter.ViewHolder holder, int position) {
        holder.empName.setText(list.get(position).getEmpName());
        // Example: code "E01" is shown as "Emp Code : E01".
        holder.empCode.setText("Emp Code : "+list.get(position).getEmpCode());


        System.out.println("https://photos.example/UserPhoto/"+ CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME,"")+"/"+ list.get(position).getEmpCode() +".jpg"+"  princidata");
        String domainname=CommonMethod.getPrefsData(context, Constants.PREF_USER_IP,"");
        System.out.println(domainname+"  domainname");
        // The host preference picks the URL. This one host uses https and the login name as the
        // folder; any other host uses http and the corporate id.
        if (domainname.equalsIgnoreCase("photos.example:93")) {
            System.out.println(CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME,"") + "  domainname1");
            // The random query value gives each bind a distinct URL, so neither Glide's memory
            // cache nor the disabled disk cache serves an older photo. ic_default_profile is shown
            // if the load fails.
            int r = new Random().nextInt();
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load("https://photos.example/UserPhoto/" + CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME, "") +
                            "/" + list.get(position).getEmpCode() + ".jpg" + "?" + r).apply(new RequestOptions().error(R.drawable.ic_default_profile)).into(holder.cv_imageView);
        } else {
            int r = new Random().nextInt();
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load("http://"+domainname+"/UserPhoto/"+ CommonMethod.getPrefsData(context, Constants.PREF_USER_URLCorporateid,"") +"/"+ list.get(position).getEmpCode() +".jpg"+"?"+r)
                    .apply(new RequestOptions().error(R.drawable.ic_default_profile)).into(holder.cv_imageView);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
