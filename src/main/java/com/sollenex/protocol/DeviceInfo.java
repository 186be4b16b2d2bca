package com.sollenex.protocol;

/**
 * A music server found on the network: its name and address, the seconds counted since it was
 * last seen (countDown) and the time it was last seen (time, ms).
 */
public class DeviceInfo {
    public String ip;
    public String name;
    public int countDown;
    public long time;

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
