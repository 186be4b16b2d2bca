/*
 * Single-method contract whose Listener method takes no arguments and returns nothing.
 */
package com.jf.sidemenu.interfaces;

public interface IinitData {
    void Listener();
}
