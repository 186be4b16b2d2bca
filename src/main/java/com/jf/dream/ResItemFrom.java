/*
 * Serializable pair of a ResItem and an int origin marker; resItem is null and from is 0 until
 * they are set.
 */
package com.jf.dream;

import java.io.Serializable;

public class ResItemFrom implements Serializable {
    public ResItem resItem = null;
    public int from = 0;

    public int getfrom() {
        return from;
    }

    public void setfrom(int from) {
        this.from = from;
    }

    public ResItem getResItem() {
        return resItem;
    }

    public void setResItem(ResItem item) {
        this.resItem = item;
    }
}
