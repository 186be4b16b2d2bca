/*
 * Eight string keys, one per handset brand, each value being the constant's name in camel case
 * with an is prefix.
 */
package com.sollenex.protocol;

public class PhoneConstant {
    public static final String IS_LETV = "isLetv";
    public static final String IS_HUAWEI = "isHuawei";
    public static final String IS_XIAOMI = "isXiaomi";
    public static final String IS_MEIZU = "isMeizu";
    public static final String IS_OPPO = "isOppo";
    public static final String IS_VIVO = "isVivo";
    public static final String IS_SMARTISAN = "isSmartisan";
    public static final String IS_SAMSUNG = "isSamsung";
}
