/*
 * Event wrapping one int value, which is read and replaced through getMessage and setMessage.
 */
package com.jf.sidemenu.models;

public class MessageEvent {
    private int visible;

    public MessageEvent(int visible) {
        this.visible = visible;
    }

    public int getMessage() {
        return visible;
    }

    public void setMessage(int visible) {
        this.visible = visible;
    }
}
