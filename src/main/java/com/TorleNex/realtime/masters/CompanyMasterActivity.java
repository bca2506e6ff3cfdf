// Written for the missing masters.CompanyMasterActivity: adds and lists the companies that Select_All_Company offers (CompanyList, Insert_Company).
package com.TorleNex.realtime.masters;

import com.TorleNex.realtime.R;

public class CompanyMasterActivity extends SimpleMasterActivity {

    public CompanyMasterActivity() {
        super(R.layout.activity_company_master, "CompanyList", "Insert_Company", new String[]{"CompanyName"},
                new int[]{R.id.et_company});
    }
}
