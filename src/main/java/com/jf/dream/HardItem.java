/*
 * Plain description of one storage device: an id, a display name, a base URL, optional Samba share
 * details, an internal-or-external flag, and used and total space. Nothing here is persisted or
 * validated; every field keeps its initializer until a setter replaces it.
 */
package com.jf.dream;

public class HardItem {
    /**
     * Defaults to 2 for a device built with the no-argument constructor.
     */
    private int devType = 2;
    private String uuid = "";//设备id，唯一id
    private String friendName = "";//设备名称,用户友好名称
    private String baseUrl = "";  //utl路径，IP可能会变
    /**
     * isSamba and sambaPath default to false and an empty path, so a device counts as non-Samba
     * unless setSamba(true) is called.
     */
    private boolean isSamba = false;
    private String sambaPath = "";
    private int type = 0;   // 区分内置硬盘和外置硬盘 0-内置硬盘，1-外置硬盘
    /**
     * Both space figures are floats that stay 0 until they are set.
     */
    private float devUseSpace;
    private float devTotalSpace;

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public boolean getSamba() {
        return isSamba;
    }

    public void setSamba(boolean samba) {
        isSamba = samba;
    }

    public String getSambaPath() {
        return sambaPath;
    }

    public void setSambaPath(String sambaPath) {
        this.sambaPath = sambaPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public HardItem() {
    }

}
