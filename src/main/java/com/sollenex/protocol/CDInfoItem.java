/*
 * Plain bean pairing a CD name with a path; both start null and the setters store whatever is
 * passed.
 */
package com.sollenex.protocol;

public class CDInfoItem {
    private String cd_name;
    private String cd_path;
    public CDInfoItem() {
    }
    public String getCd_name() {
        return cd_name;
    }

    public void setCd_name(String cd_name) {
        this.cd_name = cd_name;
    }

    public String getCd_path() {
        return cd_path;
    }

    public void setCd_path(String cd_path) {
        this.cd_path = cd_path;
    }
}
