/*
 * Bean for one shared file entry: name, directory marker, size and four timestamps, all kept as
 * strings.
 */
package com.sollenex.protocol;

public class ShareFileInfo {
    /**
     * No constructor sets these, so every field is null until its setter runs.
     */
    private String name;
    /**
     * is_dir and size are text, not boolean or number. Nothing here parses them, so callers must
     * convert them, and any string, including null, is accepted.
     */
    private String is_dir;
    private String size;
    /**
     * The four time fields are likewise strings with no format enforced.
     */
    private String creation_time;
    private String last_access_time;
    private String last_moditification_time;
    private String last_write_time;

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getIs_dir() {
        return is_dir;
    }

    public void setIs_dir(String is_dir) {
        this.is_dir = is_dir;
    }

    public String getLast_access_time() {
        return last_access_time;
    }

    public void setLast_access_time(String last_access_time) {
        this.last_access_time = last_access_time;
    }

    public String getLast_moditification_time() {
        return last_moditification_time;
    }

    public void setLast_moditification_time(String last_moditification_time) {
        this.last_moditification_time = last_moditification_time;
    }

    public String getLast_write_time() {
        return last_write_time;
    }

    public void setLast_write_time(String last_write_time) {
        this.last_write_time = last_write_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
