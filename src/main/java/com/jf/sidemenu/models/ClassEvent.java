/*
 * Event carrying one public text message, printed as "msg:<text>".
 */
package com.jf.sidemenu.models;

public class ClassEvent {

    public String msg;

    @Override
    public String toString() {
        return "msg:" + msg;
    }

}
