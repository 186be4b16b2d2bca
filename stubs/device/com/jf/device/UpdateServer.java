package com.jf.device;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the maker's update server (http://ota.example/ota/mx1/mobile_player/update.xml in
 * AboutActivity), on this machine: GET .../update.xml answers the update file in the format that
 * com.jf.utile.Update reads, offering the build of the settings update.version (default 11, above
 * the app's versionCode 10) and update.name (default "1.1.0"), whose url is the file update/MXRemote.apk
 * beside library.json, served here too. It listens on device.ip, port update.port (default 14451),
 * and points the app's update address at itself: the setting update.url, when not given.
 * Started once per process.
 */
public final class UpdateServer {
    static final String PATH = "/ota/mx1/mobile_player/";
    private static boolean started;

    private UpdateServer() {
    }

    public static String url() {
        return "http://" + Device.ip() + ":" + Integer.getInteger("update.port", 14451) + PATH;
    }

    public static synchronized void start() {
        if (System.getProperty("update.url") == null) System.setProperty("update.url", url() + "update.xml");
        if (started) return;
        started = true;
        FileServer.listen(Device.ip(), Integer.getInteger("update.port", 14451), PATH, UpdateServer::serve, "UpdateHttp");
    }

    /** The file the update offers. */
    public static File apk() {
        return new File(Device.dir(), "update/MXRemote.apk");
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(PATH.length());
            byte[] body;
            if (!"GET".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            } else if (name.equals("update.xml")) {
                body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                        + "    <version>" + Integer.getInteger("update.version", 11) + "</version>\n"
                        + "    <name>" + System.getProperty("update.name", "1.1.0") + "</name>\n"
                        + "    <url>" + url() + apk().getName() + "</url>\n"
                        + "</update>\n").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            } else if (name.equals(apk().getName())) {
                body = Files.readAllBytes(apk().toPath());
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }
}
