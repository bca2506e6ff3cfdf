// Written for the missing data.EmployeePojo: one row of EmployeeList (name, card number, code).
package com.TorleNex.realtime.data;

public class EmployeePojo {

    private String empName;
    private String cardNo;
    private String empCode;

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }
}
