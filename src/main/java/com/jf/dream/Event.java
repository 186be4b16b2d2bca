/*
 * Plain holder for a text message, a command parameter and an int visibility value; each field
 * stays null or 0 until its setter runs.
 */
package com.jf.dream;

import com.sollenex.protocol.CmdParam;

public class Event {
    private String mMsg;

    private CmdParam cmd;

    private int visible;

    public String getMessage() {
        return mMsg;
    }

    public void setMessage(String msg) {
        this.mMsg = msg;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public CmdParam getCmdParam() {
        return cmd;
    }

    public void setCmdParam(CmdParam cmd) {
        this.cmd = cmd;
    }

}
