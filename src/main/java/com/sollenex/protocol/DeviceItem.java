/*
 * Mutable bean describing one storage device: type, name, path, used and total space, uuid,
 * filesystem type and a sambatype int.
 */
package com.sollenex.protocol;

public class DeviceItem {
    /**
     * Fields have package access, so other classes in this package can read and write them
     * directly without the setters. devType starts at -1, the strings start empty, and sambatype
     * and both space values start at 0.
     */
    int devType = -1;
    String devName = "";                      /*设备名称*/
    String devPath = "";                      /*设备访问路径*/
    /**
     * No unit is fixed here, and the setters check nothing, not even used against total.
     */
    float devUseSpace;
    float devTotalSpace;
    String devUuid = "";                      /*设备uuid*/
    String devfsType = "";                /*设备文件系统类型*/
    int   sambatype=0;
    public int getSambatype() {
        return sambatype;
    }

    public void setSambatype(int sambatype) {
        this.sambatype = sambatype;
    }
    public String getDevUuid() {
        return devUuid;
    }

    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    public String getDevfsType(){
        return devfsType;
    }

    public void setDevfsType(String devfsType){
        this.devfsType = devfsType;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getDevPath() {
        return devPath;
    }

    public void setDevPath(String devPath) {
        this.devPath = devPath;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public float getDevUseSpace() {
        return devUseSpace;
    }

    public void setDevUseSpace(float devUseSpace) {
        this.devUseSpace = devUseSpace;
    }

    public float getDevTotalSpace() {
        return devTotalSpace;
    }

    public void setDevTotalSpace(float devTotalSpace) {
        this.devTotalSpace = devTotalSpace;
    }
}
