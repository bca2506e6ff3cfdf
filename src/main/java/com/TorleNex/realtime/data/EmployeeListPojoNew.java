// Written for the missing data.EmployeeListPojoNew: one row of EmployeeListwithdetails.
package com.TorleNex.realtime.data;

/**
 * Mutable bean for one employee row; each field starts as an empty string, so a getter returns ""
 * rather than null until a setter stores another value.
 */
public class EmployeeListPojoNew {

    private String empId = "";
    private String empName = "";
    private String empCardNo = "";
    private String empCode = "";
    private String activegeo = "";
    private String companyName = "";
    private String branch = "";
    private String branchId = "";
    private String departId = "";
    private String deptName = "";
    private String shiftId = "";
    private String shiftCode = "";
    private String designationName = "";
    private String officeTimePolicyId = "";
    private String allownotificationElemnent = "";
    private String officeTimePolicyName = "";

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpCardNo() {
        return empCardNo;
    }

    public void setEmpCardNo(String empCardNo) {
        this.empCardNo = empCardNo;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getactivegeo() {
        return activegeo;
    }

    public void setactivegeo(String activegeo) {
        this.activegeo = activegeo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    /**
     * The underscore name reads and writes deptName.
     */
    public String getDept_Name() {
        return deptName;
    }

    public void setDept_Name(String deptName) {
        this.deptName = deptName;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(String shiftCode) {
        this.shiftCode = shiftCode;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public void setOfficeTimePolicyId(String officeTimePolicyId) {
        this.officeTimePolicyId = officeTimePolicyId;
    }

    public String getAllownotificationElemnent() {
        return allownotificationElemnent;
    }

    public void setAllownotificationElemnent(String allownotificationElemnent) {
        this.allownotificationElemnent = allownotificationElemnent;
    }

    /**
     * getOfficeTimePolicyame and setOfficeTimePolicyame read and write officeTimePolicyName.
     */
    public String getOfficeTimePolicyame() {
        return officeTimePolicyName;
    }

    public void setOfficeTimePolicyame(String officeTimePolicyName) {
        this.officeTimePolicyName = officeTimePolicyName;
    }
}
