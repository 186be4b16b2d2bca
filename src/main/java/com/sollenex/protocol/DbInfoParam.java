/*
 * Realm-stored record keyed by name, with a description, count, online int and timestamp. The
 * constructor fills every field with empty or zero values.
 */
package com.sollenex.protocol;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DbInfoParam extends RealmObject {
    private static String TAG = "DbInfoParam";
    @PrimaryKey
    public String name;
    public String des;
    public int count;
    public int online;
    public long dbtime;
    // Realm-style accessors that callers use; they read the public fields.
    public String realmGet$name() { return name; }
    public int realmGet$online() { return online; }
    public long realmGet$dbtime() { return dbtime; }
    public int realmGet$count() { return count; }
    public DbInfoParam(){
        this.dbtime=0;
        this.name="";
        this.des="";
        this.count=0;
        this.online=0;
    }
    /**
     * Equality uses only name and dbtime: the same name with dbtime 5 and 6 is unequal, while
     * records differing only in des, count or online are equal. The getClass check rejects
     * subclasses.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        DbInfoParam dbinfoparam = (DbInfoParam)obj;
        if(this.name.equals(dbinfoparam.name) && this.dbtime == dbinfoparam.dbtime) {
            return true;
        }else
            return false;
    }
}
