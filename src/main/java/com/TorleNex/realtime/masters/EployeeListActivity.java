/*
 * Hosts the employee master list: it sets up a vertical RecyclerView with EmpListAdapter, opens
 * EmployeeMasterActivity from the add button, and listens to the search box. Text changes are only
 * logged and are never passed to the adapter.
 */
package com.TorleNex.realtime.masters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.TorleNex.realtime.R;

public class EployeeListActivity extends Activity implements TextWatcher {
    EditText searchBox;
    RecyclerView empMasterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emp_list_activity);
        empMasterList=(RecyclerView)findViewById(R.id.empMasterList);
        // A RecyclerView lays out no rows without a layout manager; this one stacks them
        // vertically.
        empMasterList.setLayoutManager(new LinearLayoutManager(this));

        EmpListAdapter mEmpListAdapter=new EmpListAdapter(EployeeListActivity.this);

           empMasterList.setAdapter(mEmpListAdapter);
        searchBox=(EditText)findViewById(R.id.searchBox);

        // The activity itself is the TextWatcher, so the three callbacks below receive every edit.
        searchBox.addTextChangedListener(this);
    }
    public void toBackDashboard(View view) {

        finish();

    }


    /**
     * Public with a single View parameter, the shape Android needs for a handler named in a
     * layout's onClick attribute.
     */
    public void addEmployee(View view) {
        Intent intent=new Intent(this,EmployeeMasterActivity.class);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {

        // Runs after every edit with the full current text, so each keystroke logs the whole
        // query.
        Log.i("EmployeeSearch", s.toString());
    }
}
