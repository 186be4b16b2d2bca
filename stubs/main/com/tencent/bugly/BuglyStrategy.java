// Stand-in for Tencent Bugly (com.tencent.bugly:crashreport), which no registry serves here:
// the settings of the crash-report service. Own code written from the app's calls.
package com.tencent.bugly;

/**
 * The app facts that go with each crash report: channel, version and package name.
 */
public class BuglyStrategy {
    private String appChannel;
    private String appVersion;
    private String appPackageName;

    public BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public BuglyStrategy setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public BuglyStrategy setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
        return this;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPackageName() {
        return appPackageName;
    }
}
