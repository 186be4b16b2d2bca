/*
 * Checks for and installs an app update across two worker threads and the main thread. checkUpdate
 * reads the update file off the main thread through readUpdateInfo, then posts the result to
 * mainHandler, where onChecked compares its version with getVersionCode. A newer version opens
 * showNoticeDialog; confirming it calls download, whose own thread writes the APK, posts progress
 * to the DownloadDialog and finally posts install or a failure toast. setShowTip and setAuto only
 * take effect when called before checkUpdate, since it and onChecked read the flags.
 */
package com.jf.utile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.view.CustomDialog;
import com.jf.sidemenu.UI.view.DownloadDialog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App update check. checkUpdate reads an update file from the given URL:
 * <pre>
 * &lt;update&gt;
 *     &lt;version&gt;11&lt;/version&gt;          versionCode of the offered build
 *     &lt;name&gt;1.1.0&lt;/name&gt;             its versionName, shown to the user
 *     &lt;url&gt;http://host/app.apk&lt;/url&gt; where the APK is
 * &lt;/update&gt;
 * </pre>
 * When version is above the app's versionCode it asks whether to update; yes downloads the APK
 * into the save folder with a DownloadDialog showing the progress, then opens the installer.
 * Otherwise it says the app is up to date. The context must be an Activity (the dialogs need it).
 */
public class Update {
    private static final String TAG = "Update";

    /**
     * Used from posted main-thread callbacks for dialogs, toasts, package info and the installer,
     * long after the constructor returns.
     */
    private Context mContext;
    private String updateUrl;
    private String savePath;
    /**
     * Shows a "checking" spinner while the update file is read.
     */
    private boolean isShowTip;
    /**
     * A check the app started by itself: it stays silent when there is no update or the check
     * fails. A check the user asked for (false) reports both.
     */
    private boolean isAuto;
    /**
     * Bound to the main looper at construction, so every dialog and toast call from the worker
     * threads goes through it whatever thread built this object.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param updateUrl URL of the update file
     * @param savePath  folder the APK is downloaded into
     */
    public Update(Context context, String updateUrl, String savePath) {
        this.mContext = context;
        this.updateUrl = updateUrl;
        this.savePath = savePath;
    }

    public void setShowTip(boolean isShowTip) {
        this.isShowTip = isShowTip;
    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    /**
     * Reads the update file off the main thread and answers on the main thread.
     */
    public void checkUpdate() {
        // Final so the posted runnable can capture it; null when no spinner was asked for, which
        // the dismiss step checks.
        final ProgressDialog tipDialog;
        if (isShowTip) {
            tipDialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.update_checking));
            tipDialog.show();
        } else {
            tipDialog = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info = null;
                try {
                    info = readUpdateInfo();
                } catch (IOException | XmlPullParserException | NumberFormatException e) {
                    Log.e(TAG, "checkUpdate e:" + e);
                }
                final UpdateInfo result = info;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                        onChecked(result);
                    }
                });
            }
        }).start();
    }

    private void onChecked(UpdateInfo info) {
        // A file without a url tag counts as a failed check too, even if its version is newer.
        if (info == null || info.url == null) {
            if (!isAuto) {
                Toast.makeText(mContext, R.string.update_check_failed, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // getVersionCode gives 0 when it fails, so any positive version then offers an update; a
        // file of version 11 against an installed 10 opens the dialog.
        if (info.version > getVersionCode()) {
            showNoticeDialog(info);
        } else if (!isAuto) {
            Toast.makeText(mContext, R.string.update_latest, Toast.LENGTH_SHORT).show();
        }
    }

    private UpdateInfo readUpdateInfo() throws IOException, XmlPullParserException {
        HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // The stream is closed by try-with-resources and the connection disconnected in finally,
        // also when parsing throws.
        try (InputStream in = conn.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            UpdateInfo info = new UpdateInfo();
            int event = parser.getEventType();
            // Tags are matched by name at any depth, and a repeated tag overwrites the earlier
            // value; nextText leaves the parser on the end tag, so next() carries on from there.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("version".equals(tag)) {
                        // Throws NumberFormatException for text that is not a whole number, caught
                        // in checkUpdate.
                        info.version = Integer.parseInt(parser.nextText().trim());
                    } else if ("name".equals(tag)) {
                        info.name = parser.nextText().trim();
                    } else if ("url".equals(tag)) {
                        info.url = parser.nextText().trim();
                    }
                }
                event = parser.next();
            }
            return info;
        } finally {
            conn.disconnect();
        }
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e(TAG, "getVersionCode e:" + e);
            return 0;
        }
    }

    private void showNoticeDialog(final UpdateInfo info) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.update_found_title));
        dialog.setMessage(mContext.getString(R.string.update_found_message, info.name));
        dialog.setConfirmText(mContext.getString(R.string.ok));
        dialog.setCancelText(mContext.getString(R.string.cancel));
        // Only confirm acts; cancel and never-notify just close the dialog.
        dialog.setOnClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onCancel(View view) {
            }

            @Override
            public void onConfirm(View view) {
                download(info);
            }

            @Override
            public void onNeverNotify(View view) {
            }
        });
        dialog.show();
    }

    /**
     * Downloads the APK as the last part of its URL ("update.apk" when that is not an APK name).
     */
    private void download(final UpdateInfo info) {
        final DownloadDialog downloadDialog = new DownloadDialog(mContext, R.style.DialogTheme);
        // Not cancelable, so the dialog stays until the worker posts its dismiss.
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        downloadDialog.setProgressBar(0);
        String name = info.url.substring(info.url.lastIndexOf('/') + 1);
        if (!name.toLowerCase().endsWith(".apk")) {
            name = "update.apk";
        }
        final File apkFile = new File(savePath, name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    // The mkdirs result is not checked; a folder that cannot be made shows up as
                    // an IOException from FileOutputStream.
                    apkFile.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(info.url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // -1 when the server sends no length; the total > 0 test then skips progress
                    // updates and the bar stays at 0.
                    long total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream();
                         FileOutputStream out = new FileOutputStream(apkFile)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Long arithmetic keeps done * 100 from overflowing on large
                                // files: 4,096,000 of 8,192,000 bytes gives 50. Posting only on
                                // change limits posts to about one per percent.
                                final int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadDialog.setProgressBar(percent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Reached only after both streams closed without an exception, so a partial
                    // file never gets installed.
                    ok = true;
                } catch (IOException e) {
                    Log.e(TAG, "download e:" + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Final copy for the anonymous runnable, since ok is reassigned.
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadDialog.dismiss();
                        if (success) {
                            install(apkFile);
                        } else {
                            Toast.makeText(mContext, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the system installer on the APK; from Android 7 through the FileProvider
     * "<package>.fileprovider".
     */
    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed for startActivity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * What the update file offers.
     */
    private static class UpdateInfo {
        /**
         * Stays 0 when the file has no version tag, which never beats the installed versionCode.
         */
        int version;
        String name;
        String url;
    }
}
