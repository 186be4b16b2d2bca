package com.sollenex.protocol;

/**
 * A song sheet (play list) on the device: its name and the number of songs in it.
 */
public class SheetInfo {
    public String name;
    public int count;

    public SheetInfo(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }
}
