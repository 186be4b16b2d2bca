// Stand-in for libdsm's Android binding (open.android.lib.dsm:libdsm), which no registry serves
// and whose native code can't run on the JVM. Own code written from the app's calls: an SMB client
// over jcifs 1.3, which resolves names by DNS only (no NetBIOS broadcasts).
package open.android.lib.dsm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbFile;

/**
 * An SMB client for one server at a time: login, share list, tree connect, folder listing. Its
 * discovery reports the hosts of the system property {@value #HOSTS_PROPERTY} (comma-separated,
 * each "host" or "host:port", default 127.0.0.1) that answer on their SMB port. Results are JSON:
 * a discovered host is {"name": host}; the share list is an array of share names; a folder
 * listing is an array of {name, is_dir ("1"/"0"), size, creation_time, last_write_time,
 * last_moditification_time} with sizes in bytes and times in ms since 1970.
 */
public class Dsm {
    public static final String HOSTS_PROPERTY = "dsm.hosts";
    /** What treeConnect answers when the share refuses the logged-in user. */
    public static final int ACCESS_DENIED = -100;
    private static final int SMB_PORT = 445;

    static {
        jcifs.Config.setProperty("jcifs.resolveOrder", "DNS");
    }

    /** Told, on the discovery thread, when a server appears or goes. */
    public interface DiscoveryListener {
        void onEntryAdded(String sumbaInfoJson);

        void onEntryRemoved(String sumbaInfoJson);
    }

    private DiscoveryListener mListener;
    private volatile Thread mDiscovery;
    private String mHost;
    private NtlmPasswordAuthentication mAuth;
    private final Map<Integer, String> mTrees = new HashMap<>();
    private int mNextTid = 1;

    public void setDiscoveryListener(DiscoveryListener listener) {
        mListener = listener;
    }

    /** Checks the hosts every timeout seconds until stopDiscovery, reporting the changes. */
    public synchronized void startDiscovery(int timeout) {
        String[] hosts = System.getProperty(HOSTS_PROPERTY, "127.0.0.1").trim().split("\\s*,\\s*");
        long period = Math.max(timeout, 1) * 1000L;
        Thread thread = new Thread(() -> {
            Set<String> present = new HashSet<>();
            while (mDiscovery == Thread.currentThread()) {
                for (String host : hosts) {
                    if (host.isEmpty()) {
                        continue;
                    }
                    boolean up = answers(host);
                    DiscoveryListener listener = mListener;
                    if (mDiscovery != Thread.currentThread() || listener == null) {
                        break;
                    }
                    if (up && present.add(host)) {
                        listener.onEntryAdded(entryJson(host));
                    } else if (!up && present.remove(host)) {
                        listener.onEntryRemoved(entryJson(host));
                    }
                }
                try {
                    Thread.sleep(period);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Dsm-discovery");
        thread.setDaemon(true);
        mDiscovery = thread;
        thread.start();
    }

    public synchronized void stopDiscovery() {
        Thread thread = mDiscovery;
        mDiscovery = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static boolean answers(String host) {
        int colon = host.lastIndexOf(':');
        try (Socket socket = new Socket()) {
            String name = colon > 0 ? host.substring(0, colon) : host;
            int port = colon > 0 ? Integer.parseInt(host.substring(colon + 1)) : SMB_PORT;
            socket.connect(new InetSocketAddress(name, port), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String entryJson(String host) {
        JsonObject o = new JsonObject();
        o.addProperty("name", host);
        return o.toString();
    }

    /**
     * Logs in to host (anonymously for an empty user) and checks the session by listing the
     * server. 0 on success, -1 on failure.
     */
    public synchronized int login(String host, String user, String password) {
        NtlmPasswordAuthentication auth = user == null || user.isEmpty()
                ? NtlmPasswordAuthentication.ANONYMOUS
                : new NtlmPasswordAuthentication(null, user, password == null ? "" : password);
        try {
            new SmbFile("smb://" + host + "/", auth).list();
        } catch (Exception e) {
            return -1;
        }
        mHost = host;
        mAuth = auth;
        mTrees.clear();
        return 0;
    }

    public synchronized void logout() {
        mHost = null;
        mAuth = null;
        mTrees.clear();
    }

    /** The disk shares of the server, or null without a login or on failure. */
    public synchronized String getShareList() {
        if (mHost == null) {
            return null;
        }
        try {
            JsonArray names = new JsonArray();
            for (SmbFile f : new SmbFile("smb://" + mHost + "/", mAuth).listFiles()) {
                if (f.getType() == SmbFile.TYPE_SHARE) {
                    names.add(stripSlash(f.getName()));
                }
            }
            return names.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A tree id (≥ 1) for the share, ACCESS_DENIED if the user may not use it, -1 on failure. */
    public synchronized int treeConnect(String share) {
        if (mHost == null) {
            return -1;
        }
        try {
            if (!new SmbFile("smb://" + mHost + "/" + share + "/", mAuth).exists()) {
                return -1;
            }
        } catch (SmbAuthException e) {
            return ACCESS_DENIED;
        } catch (Exception e) {
            return -1;
        }
        int tid = mNextTid++;
        mTrees.put(tid, share);
        return tid;
    }

    /** 0, or -1 when tid is not connected. */
    public synchronized int treeDisconnect(int tid) {
        return mTrees.remove(tid) != null ? 0 : -1;
    }

    /**
     * Lists a folder of the tree: pattern is a path in the share with a wildcard as last part,
     * e.g. "\*" or "\Music\*". Null when tid is not connected or on failure.
     */
    public synchronized String find(int tid, String pattern) {
        String share = mTrees.get(tid);
        if (share == null || pattern == null) {
            return null;
        }
        String p = pattern.replace('\\', '/');
        int slash = p.lastIndexOf('/');
        String dir = slash >= 0 ? p.substring(0, slash + 1) : "/";
        if (!dir.startsWith("/")) {
            dir = "/" + dir;
        }
        String wildcard = p.substring(slash + 1);
        try {
            SmbFile folder = new SmbFile("smb://" + mHost + "/" + share + dir, mAuth);
            JsonArray list = new JsonArray();
            for (SmbFile f : folder.listFiles(wildcard.isEmpty() ? "*" : wildcard)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", stripSlash(f.getName()));
                o.addProperty("is_dir", f.isDirectory() ? "1" : "0");
                o.addProperty("size", String.valueOf(f.length()));
                o.addProperty("creation_time", String.valueOf(f.createTime()));
                o.addProperty("last_write_time", String.valueOf(f.lastModified()));
                o.addProperty("last_moditification_time", String.valueOf(f.lastModified()));
                list.add(o);
            }
            return list.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String stripSlash(String name) {
        return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
    }
}
