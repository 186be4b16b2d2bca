/*
 * Serves files under a root directory over HTTP. start runs once per process. listen blocks its
 * caller until a daemon thread has started the server or logged why it couldn't. serve answers GET
 * or HEAD only for regular files canonically inside root: 404 otherwise, 405 for other methods.
 */
package com.jf.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * The device's HTTP file server (port 14450 on the real device): GET http://ip:port/<device path>
 * answers the file root/<device path> (covers, documents, audio). Started once per process.
 */
final class FileServer {
    private static boolean started;

    private FileServer() {
    }

    static synchronized void start(File root, String ip, int port) {
        if (started) return;
        started = true;
        listen(ip, port, "/", ex -> serve(ex, root.getCanonicalFile()), "HiFiDeviceHttp");
    }

    /** Starts an HTTP server on ip:port handing the requests under context to handler, on daemon threads. */
    static void listen(String ip, int port, String context, HttpHandler handler, String name) {
        // started from a daemon thread, so the server's own threads are daemons too
        Thread t = new Thread(() -> {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(ip, port), 0);
                server.createContext(context, handler);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread worker = new Thread(r, name);
                    worker.setDaemon(true);
                    return worker;
                }));
                server.start();
            } catch (IOException e) {
                System.err.println(name + ": no HTTP server on " + ip + ":" + port + ": " + e);
            }
        }, name);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void serve(HttpExchange ex, File root) throws IOException {
        try {
            File f = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
            boolean get = "GET".equals(ex.getRequestMethod()), head = "HEAD".equals(ex.getRequestMethod());
            if (!(get || head) || !f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
                ex.sendResponseHeaders(get || head ? 404 : 405, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type(f.getName()));
            ex.sendResponseHeaders(200, head ? -1 : f.length());
            if (get) {
                try (OutputStream out = ex.getResponseBody()) {
                    Files.copy(f.toPath(), out);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "txt": return "text/plain";
            case "wav": return "audio/wav";
            default: return "application/octet-stream";
        }
    }
}
