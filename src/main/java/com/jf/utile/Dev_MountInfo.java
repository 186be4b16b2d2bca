package com.jf.utile;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The phone's storage mounts: the internal shared storage (Environment's primary storage, when
 * mounted) and, from /proc/mounts, a removable card and a USB drive mounted under /storage. A
 * mount whose path names "usb" counts as the USB drive, any other one as the card. Each call reads
 * the current state.
 */
public class Dev_MountInfo {
    private static final String TAG = "Dev_MountInfo";
    private static Dev_MountInfo mInstance;

    public static synchronized Dev_MountInfo getInstance() {
        if (mInstance == null) {
            mInstance = new Dev_MountInfo();
        }
        return mInstance;
    }

    private Dev_MountInfo() {
    }

    /**
     * Primary shared storage, or null when it is not mounted.
     */
    public DevInfo getInternalInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return new DevInfo(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Removable card, or null when none is mounted.
     */
    public DevInfo getExternalInfo() {
        return findMount(false);
    }

    /**
     * USB drive, or null when none is mounted.
     */
    public DevInfo getUsbInfo() {
        return findMount(true);
    }

    /**
     * First mount point under /storage other than the emulated internal storage, of the USB kind
     * or of the other kind.
     */
    private DevInfo findMount(boolean usb) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // "device mountpoint type options ..."
                String[] parts = line.split(" ");
                if (parts.length < 2) {
                    continue;
                }
                String path = parts[1];
                if (!path.startsWith("/storage/") || path.startsWith("/storage/emulated")
                        || path.equals("/storage/self") || path.startsWith("/storage/self/")) {
                    continue;
                }
                if (path.toLowerCase().contains("usb") == usb) {
                    return new DevInfo(path);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "read /proc/mounts e:" + e);
        }
        return null;
    }

    /**
     * One mounted storage.
     */
    public static class DevInfo {
        private String path;

        public DevInfo(String path) {
            this.path = path;
        }

        /**
         * Mount point, e.g. "/storage/1A2B-3C4D".
         */
        public String getPath() {
            return path;
        }
    }
}
