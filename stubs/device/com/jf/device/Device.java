package com.jf.device;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollenex.protocol.CmdParam;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the music server the app controls (and for the native libmsg_protocol that talks
 * to it): a plain device, one per process, answering each command's CmdParam JSON from its own
 * state as PROTOCOL.md describes, and pushing its changes back through a {@link Link} from a thread
 * of its own. Its songs are described by stubs/device/library.json, its disks are the files under
 * stubs/device/root (device path /x is root/x), which it also serves over HTTP ({@link FileServer}).
 *
 * Settings (Java system properties, read when used): device.name (default "HiFi-Stand-in"),
 * device.ip ("127.0.0.1"), device.port (14450, HTTP), device.discover (false: searches find
 * nothing), device.others (name@address,...: other servers that searches find and that do not
 * connect), device.cd (true: a CD is in the drive), device.dir (folder of library.json and root/,
 * default stubs/device). {@link #reset()} puts it back in its first state.
 */
public final class Device {

    /** The up-calls of libmsg_protocol into the app. */
    public interface Link {
        void discovered(String name, String ip);

        void connectStatus(int status);

        void push(int what, String json);
    }

    // requests (MsgProtocol.MSG_*)
    public static final int SONG_LIST = 0x80010001, DEV_LIST = 0x80010002, DB_LIST = 0x80010003,
            PLAY_LIST = 0x80010004, ALBUM_LIST = 0x80010005, ARTIST_LIST = 0x80010006,
            STYLE_LIST = 0x80010007, CLASSIFY_SONGLIST = 0x80010008, OPEN_DIR = 0x80020001,
            GET_PIC = 0x80020002, GET_SONG_INFO = 0x80020003, CHANGE_PIC = 0x80020004,
            CURRENT_STATUS = 0x80030001, KEEP_ALIVE = 0x80030002, PLAY_PAUSE = 0x80030003,
            PLAY_STOP = 0x80030004, SEEK = 0x80030005, PLAY_PREV = 0x80030006, PLAY_NEXT = 0x80030007,
            SET_VOLUME = 0x80030008, SET_PLAYMODE = 0x80040001, SET_SCREENMODE = 0x80040002,
            SET_LANGUAGE = 0x80040003, SET_DSDMODE = 0x80040004, SET_SAMPLERATE = 0x80040005,
            SET_GAPLESS = 0x80040006, SET_BREAKPOINT = 0x80040007, SET_JUMPSONG = 0x80040008,
            GET_ALLSETTING = 0x80040009, GET_SHEETLIST = 0x80050001, GET_SHEET_SONGLIST = 0x80050002,
            ADD_SONG_TOSHEET = 0x80050003, DEL_SONG_TOSHEET = 0x80050004, CREATE_SHEET = 0x80050005,
            DELETE_SHEET = 0x80050006, MODIFY_SHEETNAME = 0x80050007, ADD_MULTITO_SHEET = 0x80050008,
            CURRENT_PLAYLIST = 0x80060001, ADD_TO_PLAYLIST = 0x80060002, DEL_FROM_PLAYLIST = 0x80060003,
            ADD_MULTITO_PLAYLIST = 0x80060004, START_SCAN = 0x80070001, STOP_SCAN = 0x80070002,
            DELETE_DB = 0x80070003, SET_SCAN_PARAM = 0x80070004, GET_SCAN_PARAM = 0x80070005,
            GET_SERVER_NAME = 0x80080001, SET_SERVER_NAME = 0x80080002, CD_START = 0x80090001,
            CD_CANCEL = 0x80090002, CD_LIBLIST = 0x80090003, CD_COVERLIST = 0x80090004,
            CD_DELETE_ALBUMIMG = 0x80090005, CD_MODIFY_FOLDERNAME = 0x80090006;
    // pushes (MsgProtocol.MSG_UPDATE_*)
    static final int TIME_POSITION = 0x00020001, PLAYER_STATUS = 0x00020002, SONG_CHANGE = 0x00020003,
            LIST_NOTIFY = 0x00020004, PLAY_MODE = 0x00020005, PLAYER_VOL = 0x00020006,
            PLAYER_SETTING = 0x00020007, SCAN_PARAM = 0x00020008, SCAN_STATE = 0x00020009,
            SCANING_INFO = 0x00020010, EXTRACTOR_STATE = 0x00020011, EXTRACTOR_INFO = 0x00020012;

    static final String FAVORITE = "song_sheet_favorite", HISTORY = "song_sheet_history";
    private static final long FIRST_DBTIME = 1700000000000L;
    private static final int SCAN_STEP_MS = 200, RIP_STEP_MS = 500, SHEET_MAX = 500, QUEUE_MAX = 5000;
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "wav", "flac", "ape", "mp3", "m4a", "aac", "ogg", "wma", "aiff", "dsf", "dff", "iso"));
    private static final Set<String> DOCUMENTS = new HashSet<>(Arrays.asList("txt", "pdf"));
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    /** Everything that reset() puts back. */
    private static final class State {
        JsonObject library;                                   // library.json
        List<JsonObject> songs = new ArrayList<>();           // the databases' songs, in scan order
        List<JsonObject> dbs = new ArrayList<>();             // DbInfoParam records
        Map<String, List<JsonObject>> sheets = new LinkedHashMap<>();
        Map<String, JsonObject> ripped = new LinkedHashMap<>(); // files written by CD rips
        List<JsonObject> queue = new ArrayList<>();
        int cur = -1, status = 3, position, volume = 40, mode;
        int[] settings = {0, 0, 0, 44100, 0, 1, 0, 0};       // GET_ALLSETTING layout
        int[] scanFlags = new int[4];
        boolean connected, scanning, cdEjected;
        String ripDir;                                        // the folder a CD rip is writing
    }

    private static volatile Link link;
    private static State st;
    private static ScheduledExecutorService exec;

    private Device() {
    }

    public static synchronized void setLink(Link l) {
        link = l;
    }

    // ---- settings

    public static String name() {
        return System.getProperty("device.name", "HiFi-Stand-in");
    }

    public static String ip() {
        return System.getProperty("device.ip", "127.0.0.1");
    }

    public static int port() {
        return Integer.getInteger("device.port", 14450);
    }

    static File dir() {
        String d = System.getProperty("device.dir");
        if (d != null) return new File(d);
        File f = new File("stubs/device");
        if (new File(f, "library.json").isFile()) return f;
        try { // target/test-classes -> stubs/device
            File classes = new File(Device.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes, "../../stubs/device");
        } catch (Exception e) {
            return f;
        }
    }

    private static boolean cdInDrive() {
        return Boolean.getBoolean("device.cd") && !st.cdEjected;
    }

    // ---- life cycle

    /**
     * Back to the first state, as after a restart: the library as last scanned, the sheets of
     * library.json, an empty queue, stopped, not connected (a client still connected is told so).
     */
    public static synchronized void reset() {
        boolean wasConnected = st != null && st.connected;
        if (exec != null) exec.shutdownNow();
        exec = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "HiFiDevice");
            t.setDaemon(true);
            return t;
        });
        st = new State();
        try {
            st.library = JsonParser.parseString(new String(Files.readAllBytes(new File(dir(), "library.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("device: no library.json in " + dir(), e);
        }
        commitScan(found(), FIRST_DBTIME);
        st.sheets.put(FAVORITE, new ArrayList<>());
        st.sheets.put(HISTORY, new ArrayList<>());
        for (Map.Entry<String, JsonElement> e : st.library.getAsJsonObject("sheets").entrySet()) {
            List<JsonObject> sheet = st.sheets.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                JsonObject s = find(p.getAsString());
                if (s != null) sheet.add(s);
            }
        }
        exec.scheduleAtFixedRate(Device::tick, 1, 1, TimeUnit.SECONDS);
        if (wasConnected) exec.execute(() -> up(() -> link.connectStatus(-1)));
        FileServer.start(new File(dir(), "root"), ip(), port());
    }

    private static void ensure() {
        if (st == null) reset();
    }

    // ---- discovery and connection (what the native client side does)

    public static synchronized int openDiscoverer() {
        ensure();
        return 0;
    }

    /** Reports this device when it is discoverable, then the end of the search. */
    public static synchronized int searchDevice() {
        ensure();
        if (!"false".equals(System.getProperty("device.discover"))) {
            String n = name(), ip = ip();
            exec.execute(() -> up(() -> link.discovered(n, ip)));
            // other servers on the LAN (device.others = name@address,...): found, but they do not connect
            for (String other : System.getProperty("device.others", "").split(",")) {
                String[] o = other.trim().split("@");
                if (o.length == 2) exec.execute(() -> up(() -> link.discovered(o[0], o[1])));
            }
        }
        exec.schedule(() -> up(() -> link.discovered("", "")), 500, TimeUnit.MILLISECONDS);
        return 0;
    }

    public static synchronized int openClient(String ip) {
        ensure();
        if (!ip().equals(ip)) return -1;
        st.connected = true;
        State s = st;
        exec.schedule(() -> {
            synchronized (Device.class) {
                if (s != st || !s.connected) return;
            }
            up(() -> link.connectStatus(1));
        }, 100, TimeUnit.MILLISECONDS);
        return 0;
    }

    public static synchronized int closeClient() {
        ensure();
        if (st.connected) {
            st.connected = false;
            exec.execute(() -> up(() -> link.connectStatus(-1)));
        }
        return 0;
    }

    public static synchronized int isConnect() {
        ensure();
        return st.connected ? 1 : 0;
    }

    // ---- commands

    /**
     * Answers one request: in is the CmdParam JSON (may be null), the reply JSON goes to out. Returns
     * the native status: 0 done, negative failed (not connected, or a playback command refused).
     */
    public static synchronized int command(int what, String in, StringBuffer out) {
        ensure();
        if (!st.connected) return -1;
        CmdParam p = in == null ? null : GSON.fromJson(in, CmdParam.class);
        if (p == null) p = new CmdParam();
        CmdParam r = new CmdParam();
        int ret = 0;
        switch (what) {
            case SONG_LIST:
                page(r, st.songs, p.param_int1, p.param_int2);
                break;
            case CLASSIFY_SONGLIST:
                page(r, classified(p.param_int3, p.param_str), p.param_int1, p.param_int2);
                break;
            case DEV_LIST:
                list(r, st.library.getAsJsonArray("volumes"));
                break;
            case DB_LIST:
                list(r, array(st.dbs));
                break;
            case OPEN_DIR:
                openDir(r, p.param_str);
                break;
            case GET_SONG_INFO: {
                JsonObject s = find(p.param_str);
                r.param_int1 = s == null ? -1 : 0;
                if (s != null) r.param_str = s.toString();
                break;
            }
            case CHANGE_PIC:
                r.param_int1 = changePic(p.param_int1, p.param_str, p.param_str2);
                break;
            case CURRENT_STATUS: {
                JsonObject c = current();
                r.param_int1 = status();
                r.param_int2 = st.volume;
                r.param_int3 = st.position;
                r.param_int4 = c == null ? 0 : (int) num(c, "duration");
                r.param_byte1 = (byte) st.mode;
                r.param_byte2 = favorite(c);
                if (c != null) r.param_str = c.toString();
                break;
            }
            case KEEP_ALIVE:
                break;
            case PLAY_LIST:
                return playList(p);
            case PLAY_PAUSE:
                return playPause();
            case PLAY_STOP:
                stop();
                return 0;
            case PLAY_PREV:
            case PLAY_NEXT:
                if (st.queue.isEmpty()) return -1;
                play(st.mode == 1 ? randomIndex() : st.cur < 0 ? 0
                        : (st.cur + (what == PLAY_NEXT ? 1 : st.queue.size() - 1)) % st.queue.size());
                return 0;
            case SEEK: {
                JsonObject c = current();
                if (c == null) return -1;
                long d = num(c, "duration");
                st.position = (int) Math.max(0, d > 0 ? Math.min(p.param_int1, d) : p.param_int1);
                push(TIME_POSITION, cmd(st.position, (int) d));
                return 0;
            }
            case SET_VOLUME:
                st.volume = Math.max(0, Math.min(100, p.param_int1));
                push(PLAYER_VOL, cmd(st.volume, 0));
                break;
            case SET_PLAYMODE:
                if (p.param_int1 < 0 || p.param_int1 > 3) {
                    r.param_int1 = -1;
                } else {
                    st.mode = p.param_int1;
                    push(PLAY_MODE, cmd(st.mode, 0));
                }
                break;
            case SET_SCREENMODE:
                r.param_int1 = setting(0, p.param_int1, 3);
                break;
            case SET_LANGUAGE:
                r.param_int1 = setting(1, p.param_int1, 99);
                break;
            case SET_DSDMODE:
                r.param_int1 = setting(4, p.param_int1, 2);
                break;
            case SET_GAPLESS:
                r.param_int1 = setting(5, p.param_int1, 1);
                break;
            case SET_BREAKPOINT:
                r.param_int1 = setting(6, p.param_int1, 1);
                break;
            case SET_JUMPSONG:
                r.param_int1 = setting(7, p.param_int1, 1);
                break;
            case SET_SAMPLERATE:
                if (p.param_int1 < 0 || p.param_int1 > 1 || !Arrays.asList(44100, 48000, 88200, 96000, 176400,
                        192000).contains(p.param_int2)) {
                    r.param_int1 = -1;
                } else {
                    st.settings[2] = p.param_int1;
                    st.settings[3] = p.param_int2;
                    push(PLAYER_SETTING, settings());
                }
                break;
            case GET_ALLSETTING:
                r = settings();
                break;
            case GET_SHEETLIST: {
                JsonArray a = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> e : st.sheets.entrySet()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("name", e.getKey());
                    info.addProperty("count", e.getValue().size());
                    a.add(info);
                }
                list(r, a);
                break;
            }
            case GET_SHEET_SONGLIST: {
                List<JsonObject> sheet = st.sheets.get(p.param_str);
                if (sheet == null) r.param_int1 = -1;
                else page(r, sheet, p.param_int1, p.param_int2);
                break;
            }
            case ADD_SONG_TOSHEET:
                r.param_int1 = Math.max(-1, addToSheet(p.param_str2, songs(p.param_str)));
                break;
            case ADD_MULTITO_SHEET: {
                List<JsonObject> add = new ArrayList<>();
                for (String n : names(p.param_str)) add.addAll(classified(p.param_int1, n));
                int added = addToSheet(p.param_str2, add);
                r.param_int1 = Math.max(-1, added);
                r.param_int2 = added == -2 ? -1 : 0;
                break;
            }
            case DEL_SONG_TOSHEET: {
                List<JsonObject> sheet = st.sheets.get(p.param_str2);
                if (sheet == null) {
                    r.param_int1 = -1;
                } else {
                    Set<String> paths = paths(songs(p.param_str));
                    int n = sheet.size();
                    sheet.removeIf(s -> paths.contains(str(s, "path")));
                    r.param_int1 = n - sheet.size();
                    sheetChanged(p.param_str2);
                }
                break;
            }
            case CREATE_SHEET:
                if (empty(p.param_str) || st.sheets.containsKey(p.param_str)) {
                    r.param_int1 = -1;
                } else {
                    st.sheets.put(p.param_str, new ArrayList<>());
                    notifyList(6, null);
                }
                break;
            case DELETE_SHEET:
                if (builtIn(p.param_str) || st.sheets.remove(p.param_str) == null) r.param_int1 = -1;
                else notifyList(6, null);
                break;
            case MODIFY_SHEETNAME:
                if (builtIn(p.param_str) || !st.sheets.containsKey(p.param_str) || empty(p.param_str2)
                        || st.sheets.containsKey(p.param_str2)) {
                    r.param_int1 = -1;
                } else {
                    Map<String, List<JsonObject>> renamed = new LinkedHashMap<>();
                    for (Map.Entry<String, List<JsonObject>> e : st.sheets.entrySet())
                        renamed.put(e.getKey().equals(p.param_str) ? p.param_str2 : e.getKey(), e.getValue());
                    st.sheets = renamed;
                    notifyList(6, null);
                }
                break;
            case CURRENT_PLAYLIST:
                page(r, st.queue, p.param_int1, p.param_int2);
                break;
            case ADD_TO_PLAYLIST:
                r.param_int1 = addToQueue(songs(p.param_str), p.param_int1 == 0);
                break;
            case ADD_MULTITO_PLAYLIST: {
                List<JsonObject> add = new ArrayList<>();
                for (String n : names(p.param_str)) add.addAll(classified(p.param_int1, n));
                if (st.queue.size() + add.size() > QUEUE_MAX) {
                    r.param_int1 = -1;
                    r.param_int2 = -1;
                } else {
                    st.queue.addAll(add);
                    r.param_int1 = add.size();
                    notifyList(8, null);
                }
                break;
            }
            case START_SCAN:
                r.param_int1 = startScan();
                break;
            case STOP_SCAN:
                r.param_int1 = st.scanning ? 0 : -1;
                if (st.scanning) endScan();
                break;
            case DELETE_DB: {
                Set<String> names = new HashSet<>(names(p.param_str));
                int n = st.dbs.size();
                st.dbs.removeIf(db -> names.contains(str(db, "name")));
                st.songs.removeIf(s -> names.contains(str(s, "devName")));
                r.param_int1 = n - st.dbs.size();
                notifyList(4, null);
                break;
            }
            case SET_SCAN_PARAM:
                if (p.param_int1 < 1 || p.param_int1 > 4 || p.param_int2 < 0 || p.param_int2 > 1) {
                    r.param_int1 = -1;
                } else {
                    st.scanFlags[p.param_int1 - 1] = p.param_int2;
                    push(SCAN_PARAM, scanFlags());
                }
                break;
            case GET_SCAN_PARAM:
                r = scanFlags();
                break;
            case GET_SERVER_NAME:
                r.param_str = name();
                break;
            case CD_START:
                r.param_int1 = startRip(p.param_str);
                break;
            case CD_CANCEL:
                cancelRip();
                break;
            default: // the requests the app never makes (album/artist/style lists, GET_PIC, DEL_FROM_PLAYLIST,
                // SET_SERVER_NAME, the CD library commands) are not offered by this stand-in
                r.param_int1 = -1;
                ret = -1;
        }
        if (out != null) out.append(GSON.toJson(r));
        return ret;
    }

    // ---- pushes: queued to the device's own thread, delivered outside the lock

    private static void push(int what, CmdParam p) {
        if (!st.connected) return;
        String json = GSON.toJson(p);
        exec.execute(() -> up(() -> link.push(what, json)));
    }

    private static void up(Runnable call) {
        if (link == null) return;
        try {
            call.run();
        } catch (Throwable t) {
            System.err.println("device: up-call failed: " + t);
        }
    }

    private static CmdParam cmd(int int1, int int2) {
        CmdParam p = new CmdParam();
        p.param_int1 = int1;
        p.param_int2 = int2;
        return p;
    }

    private static void notifyList(int kind, String sheet) {
        CmdParam p = cmd(kind, 0);
        p.param_str = sheet;
        push(LIST_NOTIFY, p);
    }

    private static void pushSongChange() {
        JsonObject c = current();
        CmdParam p = cmd(st.status, st.volume);
        p.param_int3 = st.position;
        p.param_int4 = c == null ? 0 : (int) num(c, "duration");
        p.param_byte1 = (byte) st.mode;
        p.param_byte2 = favorite(c);
        p.param_str = c == null ? null : c.toString();
        push(SONG_CHANGE, p);
    }

    /** 1 when the song is in the favourites sheet. */
    private static byte favorite(JsonObject song) {
        return (byte) (song != null && paths(st.sheets.get(FAVORITE)).contains(str(song, "path")) ? 1 : 0);
    }

    // ---- player

    private static JsonObject current() {
        return st.cur >= 0 && st.cur < st.queue.size() ? st.queue.get(st.cur) : null;
    }

    private static int status() {
        return st.scanning ? 4 : cdInDrive() ? 5 : st.status;
    }

    private static void play(int index) {
        st.cur = index;
        st.position = 0;
        st.status = 2;
        JsonObject c = current();
        List<JsonObject> history = st.sheets.get(HISTORY);
        history.removeIf(s -> str(s, "path").equals(str(c, "path")));
        history.add(0, c);
        while (history.size() > 100) history.remove(100);
        pushSongChange();
        push(PLAYER_STATUS, cmd(2, 0));
        sheetChanged(HISTORY);
    }

    private static void stop() {
        st.status = 3;
        st.position = 0;
        push(PLAYER_STATUS, cmd(3, 0));
    }

    private static int randomIndex() {
        int n = st.queue.size();
        if (n < 2) return 0;
        int i = RANDOM.nextInt(n - 1);
        return i >= st.cur ? i + 1 : i;
    }

    private static int playPause() {
        if (current() == null) {
            if (st.queue.isEmpty()) return -1;
            play(0);
        } else if (st.status == 3) {
            play(st.cur);
        } else {
            st.status = st.status == 2 ? 1 : 2;
            push(PLAYER_STATUS, cmd(st.status, 0));
        }
        return 0;
    }

    /** Sources: 0 the current queue, 1 the list in param_str, 2 all songs, 3 a classification. */
    private static int playList(CmdParam p) {
        List<JsonObject> list;
        switch (p.param_int2) {
            case 0: list = st.queue; break;
            case 1: list = songs(p.param_str); break;
            case 2: list = new ArrayList<>(st.songs); break;
            case 3: list = classified(p.param_int3, p.param_str2); break;
            default: return -1;
        }
        if (p.param_int1 < 0 || p.param_int1 >= list.size()) return -1;
        if (p.param_int2 != 0) {
            st.queue = new ArrayList<>(list);
            notifyList(8, null);
        }
        play(p.param_int1);
        return 0;
    }

    /** Puts the songs right after the current one; now = also start the first of them. */
    private static int addToQueue(List<JsonObject> add, boolean now) {
        if (add.isEmpty()) return -1;
        JsonObject c = current();
        Set<String> paths = paths(add);
        st.queue.removeIf(s -> s != c && paths.contains(str(s, "path")));
        if (c != null) add.removeIf(s -> str(s, "path").equals(str(c, "path")));
        st.cur = c == null ? -1 : st.queue.indexOf(c);
        int at = c == null ? st.queue.size() : st.cur + 1;
        st.queue.addAll(at, add);
        notifyList(8, null);
        if (now && !add.isEmpty()) play(at);
        return st.queue.size();
    }

    /** Once a second: the position moves on while playing; at the end the play mode picks what follows. */
    private static synchronized void tick() {
        JsonObject c = current();
        if (st.status != 2 || c == null) return;
        long d = num(c, "duration");
        st.position += 1000;
        if (d <= 0 || st.position < d) {
            push(TIME_POSITION, cmd(st.position, (int) d));
        } else if (st.mode == 3) {
            play(st.cur);
        } else if (st.mode == 1) {
            play(randomIndex());
        } else if (st.cur + 1 < st.queue.size() || st.mode == 0) {
            play((st.cur + 1) % st.queue.size());
        } else {
            stop();
        }
    }

    // ---- settings

    private static int setting(int index, int value, int max) {
        if (value < 0 || value > max) return -1;
        st.settings[index] = value;
        push(PLAYER_SETTING, settings());
        return 0;
    }

    private static CmdParam settings() {
        int[] s = st.settings;
        CmdParam p = cmd(s[0], s[1]);
        p.param_int3 = s[2];
        p.param_int4 = s[3];
        p.param_byte1 = (byte) s[4];
        p.param_byte2 = (byte) s[5];
        p.param_byte3 = (byte) s[6];
        p.param_byte4 = (byte) s[7];
        return p;
    }

    private static CmdParam scanFlags() {
        int[] f = st.scanFlags;
        CmdParam p = cmd(f[0], f[1]);
        p.param_int3 = f[2];
        p.param_int4 = f[3];
        return p;
    }

    // ---- sheets

    private static boolean builtIn(String name) {
        return FAVORITE.equals(name) || HISTORY.equals(name);
    }

    /** Returns the number added, -1 without such a sheet, -2 when it would pass 500 songs. */
    private static int addToSheet(String name, List<JsonObject> add) {
        List<JsonObject> sheet = st.sheets.get(name);
        if (sheet == null || HISTORY.equals(name)) return -1;
        Set<String> have = paths(sheet), fresh = new HashSet<>();
        List<JsonObject> added = new ArrayList<>();
        for (JsonObject s : add)
            if (!have.contains(str(s, "path")) && fresh.add(str(s, "path"))) added.add(s);
        if (sheet.size() + added.size() > SHEET_MAX) return -2;
        sheet.addAll(added);
        sheetChanged(name);
        return added.size();
    }

    /** The songs of one sheet changed (type 7); type 6 is for the list of sheets itself (create, delete, rename). */
    private static void sheetChanged(String name) {
        notifyList(7, name);
        if (FAVORITE.equals(name) && current() != null) pushSongChange(); // the song's favourite flag
    }

    // ---- library

    /** The songs of one artist (1), album (2) or style (3), in the order the app lists them. */
    private static List<JsonObject> classified(int type, String name) {
        String key = type == 1 ? "artist" : type == 2 ? "album" : type == 3 ? "style" : null;
        List<JsonObject> list = new ArrayList<>();
        if (key == null || name == null) return list;
        for (JsonObject s : st.songs) if (name.equals(str(s, key))) list.add(s);
        Collator collator = Collator.getInstance(Locale.CHINA);
        list.sort(Comparator.comparing((JsonObject s) -> str(s, "name").trim().matches("^[\u4e00-\u9fa5].*"))
                .thenComparing(s -> str(s, "name").trim(), collator));
        return list;
    }

    /** The song at a device path: as the databases hold it, else as queued, ripped or found on disk. */
    private static JsonObject find(String path) {
        if (path == null) return null;
        for (List<JsonObject> l : Arrays.asList(st.songs, st.queue))
            for (JsonObject s : l) if (path.equals(str(s, "path"))) return s;
        if (st.ripped.containsKey(path)) return st.ripped.get(path);
        File f = file(path);
        return f.isFile() && AUDIO.contains(ext(path)) ? record(path, f) : null;
    }

    /** A song record for an audio file, from library.json's entry for it or from the file alone. */
    private static JsonObject record(String path, File f) {
        for (JsonElement e : st.library.getAsJsonArray("songs"))
            if (path.equals(str(e.getAsJsonObject(), "path"))) return complete(path, e.getAsJsonObject().deepCopy());
        JsonObject s = new JsonObject();
        String file = f.getName();
        s.addProperty("name", file.substring(0, file.lastIndexOf('.')));
        s.addProperty("artist", "unknown");
        s.addProperty("album", "unknown");
        s.addProperty("style", "unknown");
        s.addProperty("format", ext(path).toUpperCase(Locale.ROOT));
        s.addProperty("size", f.length());
        return complete(path, s);
    }

    /** Adds what the device derives: folder, type, volume, sort letter, picture state. */
    private static JsonObject complete(String path, JsonObject s) {
        s.addProperty("path", path);
        s.addProperty("parentPath", parent(path));
        s.addProperty("musicType", 0);
        s.addProperty("isLocal", true);
        s.addProperty("isLoadInfo", true);
        s.addProperty("havePic", !str(s, "albumImage").isEmpty());
        s.addProperty("imgIndex", 0);
        s.addProperty("sortFirstLetter", firstLetter(str(s, "name")));
        JsonObject v = volume(path);
        if (v != null) {
            s.addProperty("devName", str(v, "devName"));
            s.addProperty("devUuid", str(v, "devUuid"));
            s.addProperty("devDescription", str(v, "devPath"));
        }
        return s;
    }

    private static JsonObject volume(String path) {
        for (JsonElement e : st.library.getAsJsonArray("volumes")) {
            String dev = str(e.getAsJsonObject(), "devPath");
            if (path.equals(dev) || path.startsWith(dev + "/")) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- folders

    private static void openDir(CmdParam r, String path) {
        path = path == null ? "" : path.replaceAll("/+$", "");
        File d = file(path);
        String prefix = path + "/";
        boolean virtual = st.ripped.keySet().stream().anyMatch(p -> p.startsWith(prefix));
        if (path.isEmpty() || !d.isDirectory() && !virtual) {
            r.param_int1 = -1;
            return;
        }
        TreeMap<String, JsonObject> folders = new TreeMap<>(), files = new TreeMap<>();
        File[] children = d.listFiles();
        for (File f : children == null ? new File[0] : children) {
            String p = prefix + f.getName(), ext = ext(p);
            if (f.isDirectory()) folders.put(f.getName(), entry(p, -1, f));
            else if (AUDIO.contains(ext)) files.put(f.getName(), find(p));
            else if (DOCUMENTS.contains(ext)) files.put(f.getName(), entry(p, 3, f));
        }
        for (Map.Entry<String, JsonObject> e : st.ripped.entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            String rest = e.getKey().substring(prefix.length());
            if (rest.contains("/")) {
                String sub = rest.substring(0, rest.indexOf('/'));
                folders.put(sub, entry(prefix + sub, -1, null));
            } else {
                files.put(rest, e.getValue());
            }
        }
        JsonArray a = array(folders.values());
        a.addAll(array(files.values()));
        list(r, a);
    }

    /** A folder (-1) or document (3) entry of a listing. */
    private static JsonObject entry(String path, int musicType, File f) {
        JsonObject e = new JsonObject();
        e.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
        e.addProperty("path", path);
        e.addProperty("parentPath", parent(path));
        e.addProperty("musicType", musicType);
        if (musicType == 3) {
            e.addProperty("format", ext(path).toUpperCase(Locale.ROOT));
            e.addProperty("size", f.length());
        }
        return e;
    }

    // ---- scan

    /** Every audio file on the volumes (and those ripped from CDs), as song records. */
    private static List<JsonObject> found() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement v : st.library.getAsJsonArray("volumes")) {
            String dev = str(v.getAsJsonObject(), "devPath");
            walk(dev, file(dev), all);
            for (JsonObject s : st.ripped.values()) if (str(s, "path").startsWith(dev + "/")) all.add(s);
        }
        return all;
    }

    private static void walk(String path, File dir, List<JsonObject> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File f : children) {
            String p = path + "/" + f.getName();
            if (f.isDirectory()) walk(p, f, out);
            else if (AUDIO.contains(ext(p))) out.add(record(p, f));
        }
    }

    /** The scanned songs, less those the scan flags leave out, become one database per volume. */
    private static void commitScan(List<JsonObject> found, long dbtime) {
        st.songs = new ArrayList<>();
        for (JsonObject s : found) {
            if (st.scanFlags[1] == 1 && num(s, "duration") > 0 && num(s, "duration") < 60000) continue;
            if (st.scanFlags[2] == 1 && num(s, "size") < 500 * 1024) continue;
            st.songs.add(s);
        }
        st.dbs = new ArrayList<>();
        for (JsonElement e : st.library.getAsJsonArray("volumes")) {
            JsonObject v = e.getAsJsonObject();
            int count = (int) st.songs.stream().filter(s -> str(s, "devName").equals(str(v, "devName"))).count();
            if (count == 0) continue;
            JsonObject db = new JsonObject();
            db.addProperty("name", str(v, "devName"));
            db.addProperty("des", str(v, "devPath"));
            db.addProperty("count", count);
            db.addProperty("online", 1);
            db.addProperty("dbtime", dbtime);
            st.dbs.add(db);
        }
    }

    private static int startScan() {
        if (st.scanning) return -1;
        st.scanning = true;
        push(PLAYER_STATUS, cmd(4, 0));
        notifyList(4, null);
        State s = st;
        List<JsonObject> found = found();
        exec.schedule(() -> scanStep(s, found, 0), SCAN_STEP_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    private static synchronized void scanStep(State s, List<JsonObject> found, int i) {
        if (s != st || !s.scanning) return;
        int n = found.size();
        if (i < n) {
            CmdParam p = cmd(i + 1, n);
            p.param_int3 = ((n - i - 1) * SCAN_STEP_MS + 999) / 1000;
            push(SCANING_INFO, p);
            exec.schedule(() -> scanStep(s, found, i + 1), SCAN_STEP_MS, TimeUnit.MILLISECONDS);
        } else {
            commitScan(found, System.currentTimeMillis());
            endScan();
            notifyList(4, null);
        }
    }

    private static void endScan() {
        st.scanning = false;
        push(SCAN_STATE, cmd(1, 0));
        push(PLAYER_STATUS, cmd(status(), 0));
    }

    // ---- CD rip: the disc's tracks become WAV files of /storage/emulated/0/CD/<folder>

    private static int startRip(String folder) {
        if (!cdInDrive() || st.ripDir != null || empty(folder) || folder.contains("/")) return -1;
        String dir = "/storage/emulated/0/CD/" + folder;
        st.ripped.keySet().removeIf(p -> p.startsWith(dir + "/"));
        st.ripDir = dir; // the status stays 5 (a CD in the drive), so no status push
        State s = st;
        exec.schedule(() -> ripStep(s, dir, 0), RIP_STEP_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    private static synchronized void ripStep(State s, String dir, int i) {
        if (s != st || !dir.equals(s.ripDir)) return;
        JsonObject cd = st.library.getAsJsonObject("cd");
        JsonArray tracks = cd.getAsJsonArray("tracks");
        JsonArray t = tracks.get(i).getAsJsonArray();
        JsonObject song = new JsonObject();
        String path = String.format(Locale.ROOT, "%s/%02d %s.wav", dir, i + 1, t.get(0).getAsString());
        song.addProperty("id", 1000 + st.ripped.size());
        song.addProperty("name", t.get(0).getAsString());
        for (String k : new String[]{"artist", "style", "year"}) song.addProperty(k, str(cd, k));
        song.addProperty("album", str(cd, "album"));
        song.addProperty("tracknum", i + 1);
        song.addProperty("duration", t.get(1).getAsLong());
        song.addProperty("size", t.get(1).getAsLong() * 1764 / 10);
        song.addProperty("format", "WAV");
        song.addProperty("bitrate", 1411200);
        song.addProperty("bitDepth", 16);
        song.addProperty("sampleRate", 44100);
        song.addProperty("soundTrack", "Stereo");
        st.ripped.put(path, complete(path, song));
        push(EXTRACTOR_INFO, cmd(i + 1, tracks.size()));
        if (i + 1 < tracks.size()) {
            exec.schedule(() -> ripStep(s, dir, i + 1), RIP_STEP_MS, TimeUnit.MILLISECONDS);
        } else { // copied: the disc comes out and rip mode ends, as on a cancel
            st.ripDir = null;
            st.cdEjected = true;
            push(EXTRACTOR_STATE, cmd(0, 0));
            push(PLAYER_STATUS, cmd(status(), 0));
        }
    }

    /** Stops a rip (its partial folder is dropped) and gives the disc back: rip mode ends. */
    private static void cancelRip() {
        if (st.ripDir != null) {
            String dir = st.ripDir + "/";
            st.ripped.keySet().removeIf(p -> p.startsWith(dir));
            st.ripDir = null;
        }
        st.cdEjected = true;
        push(EXTRACTOR_STATE, cmd(1, 0));
        push(PLAYER_STATUS, cmd(status(), 0));
    }

    // ---- helpers

    private static void page(CmdParam r, List<JsonObject> list, int start, int count) {
        if (start < 0 || start > list.size()) {
            r.param_int1 = -1;
            return;
        }
        JsonArray a = new JsonArray();
        for (int i = start; i < list.size() && i < start + count; i++) a.add(list.get(i));
        r.param_int1 = list.size();
        r.param_str = a.toString();
    }

    private static void list(CmdParam r, JsonArray a) {
        r.param_int1 = a.size();
        r.param_str = a.toString();
    }

    /** The songs of a JSON array the app sent, as this device knows them where it does. */
    private static List<JsonObject> songs(String json) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(json)) {
            if (!e.isJsonObject()) continue;
            JsonObject known = find(str(e.getAsJsonObject(), "path"));
            list.add(known != null ? known : e.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray array(Collection<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static List<String> names(String json) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array(json)) if (e.isJsonPrimitive()) list.add(e.getAsString());
        return list;
    }

    private static JsonArray array(String json) {
        try {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static Set<String> paths(List<JsonObject> list) {
        Set<String> set = new HashSet<>();
        for (JsonObject s : list) set.add(str(s, "path"));
        return set;
    }

    private static int changePic(int index, String path, String album) {
        JsonObject song = find(path);
        if (song == null || index < 0 || index > 4 || str(song, imageKey(index)).isEmpty()) return -1;
        boolean byAlbum = !empty(album) && !"unknown".equalsIgnoreCase(album);
        List<JsonObject> all = new ArrayList<>(st.songs);
        all.addAll(st.queue);
        st.sheets.values().forEach(all::addAll);
        for (JsonObject s : all)
            if (byAlbum ? album.equals(str(s, "album")) : str(s, "parentPath").equals(str(song, "parentPath")))
                s.addProperty("imgIndex", index);
        return 0;
    }

    private static String imageKey(int index) {
        return index == 0 ? "albumImage" : "albumImage" + (index + 1);
    }

    static File file(String devicePath) {
        return new File(new File(dir(), "root"), devicePath);
    }

    private static String parent(String path) {
        return path.substring(0, Math.max(path.lastIndexOf('/'), 0));
    }

    private static String ext(String path) {
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static String firstLetter(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
