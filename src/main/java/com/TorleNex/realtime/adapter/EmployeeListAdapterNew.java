/*
 * Binds a list of EmployeeListPojoNew records to RecyclerView rows. Each row shows codes, name,
 * company, branch, department, designation, shift, office time, a geo value and a circular photo,
 * and tapping a row opens EditEmployeeActivity with that employee's fields. onCreateViewHolder
 * inflates item_employe_list_new, and onBindViewHolder fills the views and starts a Glide photo
 * load whose URL depends on the host stored under PREF_USER_IP, read again on every bind. Each
 * ViewHolder reads back from the adapter's same list by its layout position when clicked.
 */
package com.TorleNex.realtime.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.dashboard.admin.AddEmp.EditEmployeeActivity;
import com.TorleNex.realtime.data.EmployeeListPojoNew;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Random;

public class EmployeeListAdapterNew  extends RecyclerView.Adapter<EmployeeListAdapterNew.ViewHolder>  {
    private static final String TAG = "EmployeeListAdapterNew";

    /**
     * Caches the row's views once at creation so that binds only set text, and handles the row tap
     * itself. As an inner class it reads the enclosing adapter's list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         TextView empcode, empcardno, empname, companyName, branchname, department, designation, shifttime, officetime;
         ImageView  newimage;
         TextView activegeo;


        public ViewHolder(View itemView) {
            super(itemView);
            activegeo =itemView.findViewById(R.id.activegeo);
            empcode =  itemView.findViewById(R.id.tvempcode);
            empcardno =  itemView.findViewById(R.id.tvempcardno);
            empname =  itemView.findViewById(R.id.tvempname);
            companyName =  itemView.findViewById(R.id.tvcompanyname);
            branchname =  itemView.findViewById(R.id.tvbranchname);
            department =  itemView.findViewById(R.id.tvdepartment);
            designation =  itemView.findViewById(R.id.tvdesignation);
            shifttime =  itemView.findViewById(R.id.tvshifttime);
            officetime =  itemView.findViewById(R.id.tvofficetime);
            newimage  =  itemView.findViewById(R.id.emp_pic);

            // The whole row is the click target, so onClick below runs for a tap anywhere in it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Every extra below is read from the item at getLayoutPosition(), the row's position
            // in the current layout, so the list must still hold that index when the tap arrives.
            Intent intent = new Intent(view.getContext(), EditEmployeeActivity.class);
            Log.e(TAG, "onClick: "+list.get(getLayoutPosition()).getAllownotificationElemnent());
            // An empty notification value is sent as "0" so the edit screen always receives a
            // value; any other value, such as "1", is passed through unchanged.
            if (list.get(getLayoutPosition()).getAllownotificationElemnent().equalsIgnoreCase("")){
                intent.putExtra("getAllownotificationElemnent","0");
            }
            else {
                intent.putExtra("getAllownotificationElemnent",list.get(getLayoutPosition()).getAllownotificationElemnent());
            }

            // These extra keys are the names EditEmployeeActivity must read back. Renaming one on
            // only one side silently drops that field.
            intent.putExtra("empid", list.get(getLayoutPosition()).getEmpId());
            intent.putExtra("empname", list.get(getLayoutPosition()).getEmpName());
            intent.putExtra("empcode", list.get(getLayoutPosition()).getEmpCode());
            intent.putExtra("activegeo", list.get(getLayoutPosition()).getactivegeo());
            intent.putExtra("empcardno", list.get(getLayoutPosition()).getEmpCardNo());
            intent.putExtra("companyname", list.get(getLayoutPosition()).getCompanyName());
            intent.putExtra("branchname", list.get(getLayoutPosition()).getBranch());
            intent.putExtra("department", list.get(getLayoutPosition()).getDept_Name());
            intent.putExtra("designation", list.get(getLayoutPosition()).getDesignationName());
            intent.putExtra("shifttime", list.get(getLayoutPosition()).getShiftCode());
            intent.putExtra("officetime", list.get(getLayoutPosition()).getOfficeTimePolicyame());
            // Starts the edit screen from the clicked view's own Context, not the adapter's stored
            // one.
            view.getContext().startActivity(intent);
        }
    }

    /**
     * Held by reference from the caller. Binding, counting and clicks all read this same list, so
     * changes to it appear only after the adapter is notified.
     */
    List<EmployeeListPojoNew> list;
    Context context;

    public EmployeeListAdapterNew(Context con, List<EmployeeListPojoNew> list) {
        this.list = list;
        this.context = con;
    }

    @Override
    public EmployeeListAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView, not the inflater, adds the row, while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employe_list_new,parent,false);
        return new EmployeeListAdapterNew.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmployeeListAdapterNew.ViewHolder holder, int position) {
        holder.empcode.setText(list.get(position).getEmpCode());
        holder.empcardno.setText(list.get(position).getEmpCardNo());
        holder.empname.setText(list.get(position).getEmpName());
        holder.companyName.setText(list.get(position).getCompanyName());
        holder.branchname.setText(list.get(position).getBranch());
        holder.department.setText(list.get(position).getDept_Name());
        holder.designation.setText(list.get(position).getDesignationName());
        holder.shifttime.setText(list.get(position).getShiftCode());
        holder.officetime.setText(list.get(position).getOfficeTimePolicyame());
        // String.valueOf hands setText a string whatever type getactivegeo returns.
        holder.activegeo.setText(String.valueOf(list.get(position).getactivegeo()));


        System.out.println("https://photos.example/UserPhoto/"+ CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME,"")+"/"+ list.get(position).getEmpCode() +".jpg"+"  princidata");
        // The stored host decides which of the two photo URLs is built below.
        String domainname=CommonMethod.getPrefsData(context, Constants.PREF_USER_IP,"");
        System.out.println(domainname+"  domainname");
        // For this one host the URL uses https and the login name as the photo folder. Any other
        // host uses http with the corporate id as the folder.
        if (domainname.equalsIgnoreCase("photos.example:93")) {
            System.out.println(CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME,"") + "  domainname1");
            // A fresh random number appended as a query gives every bind a different URL. Glide's
            // memory cache therefore never matches, and with the disk cache off the photo is
            // downloaded again each time.
            int r = new Random().nextInt();
            // circleCrop and the no-disk-cache strategy are set as default options on this request
            // manager. ic_nophotos is shown when the load fails.
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load("https://photos.example/UserPhoto/" + CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME, "") +
                            "/" + list.get(position).getEmpCode() + ".jpg" + "?" + r).apply(new RequestOptions().error(R.drawable.ic_nophotos)).into(holder.newimage);
        } else {
            int r = new Random().nextInt();
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load("http://"+domainname+"/UserPhoto/"+ CommonMethod.getPrefsData(context, Constants.PREF_USER_URLCorporateid,"") +"/"+ list.get(position).getEmpCode() +".jpg"+"?"+r)
                    .apply(new RequestOptions().error(R.drawable.ic_nophotos)).into(holder.newimage);
        }

        }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
