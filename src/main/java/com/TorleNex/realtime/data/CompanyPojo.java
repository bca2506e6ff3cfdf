// Written for the missing data.CompanyPojo: a branch row (name, address, area, five points and their allow flags).
package com.TorleNex.realtime.data;

/**
 * Mutable bean filled one setter at a time; every String field is null until it is set, and
 * selected starts false.
 */
public class CompanyPojo {

    private String companyName;
    private String address;
    private String areadata;
    /**
     * Coordinates are kept as text; this unnumbered pair is the first of five, followed by the
     * pairs numbered 2 to 5.
     */
    private String latitude;
    private String longitude;
    private String latitude2;
    private String longitude2;
    private String latitude3;
    private String longitude3;
    private String latitude4;
    private String longitude4;
    private String latitude5;
    private String longitude5;
    /**
     * One chk value per point, kept as a String rather than a boolean.
     */
    private String chk1;
    private String chk2;
    private String chk3;
    private String chk4;
    private String chk5;
    /**
     * The only non-String field; as a primitive it starts false.
     */
    private boolean selected;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Accessor names keep lowercase forms such as getareadata and getlatitude, so callers must use
     * them exactly as written.
     */
    public String getareadata() {
        return areadata;
    }

    public void setareadata(String areadata) {
        this.areadata = areadata;
    }

    public String getlatitude() {
        return latitude;
    }

    public void setlatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getlongitude() {
        return longitude;
    }

    public void setlongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getlatitude2() {
        return latitude2;
    }

    public void setlatitude2(String latitude2) {
        this.latitude2 = latitude2;
    }

    public String getlongitude2() {
        return longitude2;
    }

    public void setlongitude2(String longitude2) {
        this.longitude2 = longitude2;
    }

    public String getlatitude3() {
        return latitude3;
    }

    public void setlatitude3(String latitude3) {
        this.latitude3 = latitude3;
    }

    public String getlongitude3() {
        return longitude3;
    }

    public void setlongitude3(String longitude3) {
        this.longitude3 = longitude3;
    }

    public String getlatitude4() {
        return latitude4;
    }

    public void setlatitude4(String latitude4) {
        this.latitude4 = latitude4;
    }

    public String getlongitude4() {
        return longitude4;
    }

    public void setlongitude4(String longitude4) {
        this.longitude4 = longitude4;
    }

    public String getlatitude5() {
        return latitude5;
    }

    public void setlatitude5(String latitude5) {
        this.latitude5 = latitude5;
    }

    public String getlongitude5() {
        return longitude5;
    }

    public void setlongitude5(String longitude5) {
        this.longitude5 = longitude5;
    }

    public String getchk1() {
        return chk1;
    }

    public void setchk1(String chk1) {
        this.chk1 = chk1;
    }

    public String getchk2() {
        return chk2;
    }

    public void setchk2(String chk2) {
        this.chk2 = chk2;
    }

    public String getchk3() {
        return chk3;
    }

    public void setchk3(String chk3) {
        this.chk3 = chk3;
    }

    public String getchk4() {
        return chk4;
    }

    public void setchk4(String chk4) {
        this.chk4 = chk4;
    }

    public String getchk5() {
        return chk5;
    }

    public void setchk5(String chk5) {
        this.chk5 = chk5;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
