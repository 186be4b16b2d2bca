package com.jf.utile;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network helpers.
 */
public class NetWorkUtil {
    private static final String TAG = "NetWorkUtil";

    /**
     * The phone's IPv4 address, e.g. "192.168.1.23": the first one of an interface that is up and
     * not loopback, else the loopback one; null when no interface has an IPv4 address.
     */
    public static String getHostIp() {
        String loopback = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!(address instanceof Inet4Address)) {
                        continue;
                    }
                    if (address.isLoopbackAddress()) {
                        if (loopback == null) {
                            loopback = address.getHostAddress();
                        }
                    } else {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getHostIp e:" + e);
        }
        return loopback;
    }
}
