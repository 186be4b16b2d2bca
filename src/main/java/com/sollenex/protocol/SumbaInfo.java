package com.sollenex.protocol;

/**
 * An SMB host announced by the discovery of Dsm, read from its JSON ({"name": ...}).
 */
public class SumbaInfo {
    private String name;

    public String getName() {
        return name;
    }
}
