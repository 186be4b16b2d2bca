/*
 * Mutable event holding a text message plus either a CmdParam or an int connection value,
 * depending on the constructor used. The other of the two stays null or 0. A hardware item list
 * can be attached later with setHardList and is null until then.
 */
package com.jf.sidemenu.models;

import com.jf.dream.HardItem;
import com.sollenex.protocol.CmdParam;

import java.util.ArrayList;

public class MessageToAll {

    private String mMsg;
    private int conn;
    private CmdParam cmd;
    private ArrayList<HardItem> hardList;

    public MessageToAll(String msg, CmdParam cmd) {
        this.mMsg = msg;
        this.cmd = cmd;
    }

    public MessageToAll(String msg, int conn) {
        this.mMsg = msg;
        this.conn = conn;
    }

    public String getMessage() {
        return mMsg;
    }

    public void setMessage(String msg) {
        this.mMsg = msg;
    }

    public CmdParam getCmdParam() {
        return cmd;
    }

    public void setCmdParam(CmdParam cmd) {
        this.cmd = cmd;
    }

    public int getConn() {
        return conn;
    }

    public void setConn(int conn) {
        this.conn = conn;
    }

    public ArrayList<HardItem> getHardList() {
        return hardList;
    }

    public void setHardList(ArrayList<HardItem> list) {
        this.hardList = list;
    }
}
