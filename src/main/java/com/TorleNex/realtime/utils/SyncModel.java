/*
 * Holds one attendance record. Every value is a String, including the id in gId and the flag, and
 * each has a getter and a setter with no validation or conversion. Fields are null until set, and
 * because they are package-private, other classes in this package can also read or write them
 * directly.
 */
package com.TorleNex.realtime.utils;

public class SyncModel
{
    String gUid,gPass,gDate,gAddress,gLat,gLng,imeino,flag,gId;

    public String getgUid() {
        return gUid;
    }

    public void setgUid(String gUid) {
        this.gUid = gUid;
    }

    public String getgPass() {
        return gPass;
    }

    public void setgPass(String gPass) {
        this.gPass = gPass;
    }

    public String getgDate() {
        return gDate;
    }

    public void setgDate(String gDate) {
        this.gDate = gDate;
    }

    public String getgLat() {
        return gLat;
    }

    public void setgLat(String gLat) {
        this.gLat = gLat;
    }

    public String getgLng() {
        return gLng;
    }

    public void setgLng(String gLng) {
        this.gLng = gLng;
    }

    public String getgAddress() {
        return gAddress;
    }

    public void setgAddress(String gAddress) {
        this.gAddress = gAddress;
    }

    public String getImeino() {
        return imeino;
    }

    public void setImeino(String imeino) {
        this.imeino = imeino;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }
}
