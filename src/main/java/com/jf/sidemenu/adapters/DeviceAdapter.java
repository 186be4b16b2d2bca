/*
 * Declares an empty adapter class with no members.
 */
package com.jf.sidemenu.adapters;

public class DeviceAdapter {}
