package com.jf.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.jf.services.IngenicDlnaService;
import com.jf.device.Device;
import com.jf.device.UpdateServer;
import com.jf.sidemenu.UI.activity.MainActivity;
import com.jf.sidemenu.UI.activity.SplashActivity;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.utile.ClickUtil;
import com.jf.utile.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of Android, and no more, for the app run under Robolectric: it launches the
 * activities the app starts, finishes the ones it finishes, binds its service, and carries a user's
 * actions (tap, long tap, type, pull, swipe, key, back, wait, shot, dump) to the visible windows.
 */
public class Host {
    /** A user's pace: what an action sets going (an animation, a reply) has this long before the next. */
    private static final long ACTION_MS = 300;
    /** How long an action waits for the view it names to show. */
    private static final long FIND_MS = 5000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities under a full-screen one; those under a floating window are only paused. */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** What the app started outside itself (another app's screen, the installer), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** Toasts shown before the last dump (a dump names the latest toast shown since). */
    private int toastsDumped;
    private Bitmap frame;

    /** Boots the launcher activity, as Android does when the user opens the app; the device is just switched on. */
    public static Host start() {
        Device.reset();
        UpdateServer.start();
        Host host = new Host();
        host.setWifi(true);
        host.newProcess();
        host.launch(new Intent(host.app, SplashActivity.class));
        host.settle();
        return host;
    }

    /** A new process of the app: no event subscribers of an earlier one, its service ready to bind. */
    private void newProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        IngenicDlnaService service = Robolectric.buildService(IngenicDlnaService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IngenicDlnaService.class), service.onBind(new Intent()));
    }

    /**
     * The app ended its process (Process.killProcess): its windows go and the device sees its
     * connection close; a service it started in a process of its own (KillSelfService) runs on
     * there. Robolectric keeps one Application object, so the next process's SlidingApplication is
     * that object with the fields of a new one, created again (onCreate).
     */
    private void processEnded() throws Exception {
        ShadowProcess.clearKilledProcesses();
        List<Intent> started = new ArrayList<>();
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) started.add(s);
        close();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) WindowManagerGlobal.getInstance().removeView(w, true);
        Device.closeClient();
        Application fresh = app.getClass().getDeclaredConstructor().newInstance();
        for (Field f : app.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            f.set(app, f.get(fresh));
        }
        ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks").clear();
        app.onCreate();
        newProcess();
        for (Intent s : started) {
            ServiceInfo info = app.getPackageManager().getServiceInfo(s.getComponent(), 0);
            if (!info.processName.equals(app.getApplicationInfo().processName)) {
                Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), s).create().startCommand(0, 1);
            }
        }
    }

    /** A start by a user who has seen the intro: it ends on the main screen, connected to the device. */
    public static Host startMain() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.setPrefString(app, SharePreferenceUtil.APP_VERSION,
                app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        SharePreferenceUtil.setPrefBoolean(app, SharePreferenceUtil.APP_FIRST_RUN, false);
        Host host = start();
        host.waitFor(() -> host.top() instanceof MainActivity && SlidingApplication.getInstance().clientOpen, 10000);
        host.waitMs(500);
        return host;
    }

    /** Waits, as wait does, until the condition holds; fails after timeoutMs. */
    public void waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
        if (!holdsWithin(condition, timeoutMs)) throw new AssertionError("timed out\n" + dump());
    }

    /** Waits, as wait does, until the condition holds; false when it still does not after timeoutMs. */
    private boolean holdsWithin(java.util.function.BooleanSupplier condition, long timeoutMs) {
        for (long waited = 0; !condition.getAsBoolean(); waited += 100) {
            if (waited >= timeoutMs) return false;
            waitMs(100);
        }
        return true;
    }

    /**
     * Ends the run: every activity is destroyed, as when the process goes, and so goes what the
     * next run's application would find of it: Glide (its view tag id unused) and the last tap.
     */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            if (!c.get().isDestroyed()) (stopped.remove(c) ? c : c.pause().stop()).destroy();
        }
        // the image loader goes with the process: the next run's app sets Glide's view tag id anew
        Glide.tearDown();
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    /** The phone's Wi-Fi: connected to the LAN of the music server, or not; a change is broadcast. */
    public void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
        // first: setting no active network clears the others, which Android still lists (disconnected)
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        if (!stack.isEmpty()) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            settle();
        }
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the clock run for ms (in real time too, for the device's threads) with the loopers idle. */
    public void waitMs(long ms) {
        for (long done = 0; done < ms; done += 50) {
            try {
                Thread.sleep(Math.min(50, ms - done));
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - done)));
            settle();
            frame();
        }
        settle();
    }

    /** What the display does each frame: redraws the changed windows (a view's scroll animation runs there). */
    private void frame() {
        for (View w : windows()) {
            if (w.getWidth() <= 0 || w.getHeight() <= 0 || !w.isDirty()) continue;
            if (frame == null || frame.getWidth() < w.getWidth() || frame.getHeight() < w.getHeight())
                frame = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
            w.draw(new Canvas(frame));
        }
    }

    /** Runs what is due on the main looper and applies the activity starts and finishes it caused. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                try {
                    processEnded();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
                continue;
            }
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    if (!c.get().isDestroyed()) (stopped.remove(c) ? c : c.pause().stop()).destroy();
                    if (wasTop && !stack.isEmpty()) resumeTop();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    /** The app's own activity that the intent starts; null for another app's screen. */
    private ComponentName inApp(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) cn = intent.resolveActivity(app.getPackageManager());
        return cn == null || !cn.getPackageName().equals(app.getPackageName()) ? null : cn;
    }

    /**
     * The app called System.exit (its Exit), which ends the process and so the start: what it
     * started outside itself just before is told, as the start tells it while running.
     */
    public void exited() {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (inApp(i) == null) System.out.println("host: started outside the app: " + i);
        }
        System.out.println("host: the app ended its process");
    }

    private void resumeTop() {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        if (stopped.remove(c)) c.restart();
        c.resume().postResume().windowFocusChanged(true);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // Android's permission dialog, answered "Allow" as the user does on a first start
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            return;
        }
        if (Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(intent.getAction())) {
            // Android's "let the app always run in the background?" dialog, answered "Allow"
            shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                    .setIgnoringBatteryOptimizations(app.getPackageName(), true);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
            return;
        }
        ComponentName cn = inApp(intent);
        if (cn == null) {
            System.out.println("host: started outside the app: " + intent);
            outside.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        int launchMode;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            launchMode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (Exception e) {
            throw new IllegalStateException("cannot start " + cn, e);
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls && (clearTop || i == stack.size() - 1
                    && launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                while (stack.size() > i + 1) {
                    ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                    (stopped.remove(above) ? above : above.pause().stop()).destroy();
                }
                if (!stopped.contains(stack.get(i))) stack.get(i).pause();
                stack.get(i).newIntent(intent);
                resumeTop();
                return;
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            if (!c.get().getWindow().isFloating()) {
                below.stop();
                stopped.add(below);
            }
            stack.add(c);
        } else {
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        }
    }

    /** Root views of the windows a user sees, bottom first. */
    public List<View> windows() {
        List<View> shown = new ArrayList<>();
        List<View> activityWindows = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) activityWindows.add(c.get().getWindow().getDecorView());
        int firstVisible = stack.size() - 1;
        while (firstVisible > 0 && stack.get(firstVisible).get().getWindow().isFloating()) firstVisible--;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            int idx = activityWindows.indexOf(v);
            if (idx >= 0 ? idx >= firstVisible : v.isShown()) shown.add(v);
        }
        return shown;
    }

    /**
     * The shown view with this id name or, failing that, this text (exact, then contained), top window first;
     * waits, as wait does, up to FIND_MS for it to show.
     */
    public View find(String what) {
        View[] v = new View[1];
        if (!holdsWithin(() -> (v[0] = lookup(what)) != null, FIND_MS))
            throw new AssertionError("no shown view '" + what + "'\n" + dump());
        return v[0];
    }

    /** Whether a view with this id name or text is shown. */
    public boolean shows(String what) {
        return lookup(what) != null;
    }

    private View lookup(String what) {
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        List<View> ws = windows();
        for (int pass = 0; pass < 3; pass++) {
            for (int w = ws.size() - 1; w >= 0; w--) {
                View v = find(ws.get(w), what, id, pass);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Shown and at least partly on the screen (not on a pager's page aside, say). */
    private static boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private View find(View v, String what, int id, int pass) {
        if (!visible(v)) return null;
        if (pass == 0 && id != 0 && v.getId() == id) return v;
        if (pass > 0 && v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText()).trim();
            if (pass == 1 ? t.equals(what) : t.contains(what)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View r = find(g.getChildAt(i), what, id, pass);
                if (r != null) return r;
            }
        }
        return null;
    }

    public void tap(String what) {
        touch(find(what), 0, 0, 0);
    }

    public void longTap(String what) {
        touch(find(what), 0, 0, 700);
    }

    /** A downward drag from the top of the view. */
    public void pull(String what) {
        touch(find(what), 0, 600, 0);
    }

    /** A drag across the view: to the left (next page) or to the right, up (a list moves on) or down. */
    public void swipe(String what, String direction) {
        Rect shown = shown(find(what));
        float f = direction.equals("left") || direction.equals("up") ? -0.7f : 0.7f;
        if (direction.equals("up") || direction.equals("down")) touch(find(what), 0, f * 0.85f * shown.height(), 0);
        else touch(find(what), f * shown.width(), 0, 0);
    }

    /** The part of the view on the screen, in its window (a list under a collapsing header runs past the screen). */
    private static Rect shown(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r;
    }

    public void type(String what, String text) {
        View v = find(what);
        if (!(v instanceof EditText)) throw new AssertionError(what + " is not a text field");
        v.requestFocus();
        ((EditText) v).setText(text);
        waitMs(ACTION_MS);
    }

    private void touch(View v, float dx, float dy, long holdMs) {
        Rect at = shown(v);
        float x = at.left + (dx < 0 ? at.width() * 0.85f : dx > 0 ? at.width() * 0.15f : at.width() / 2f);
        float y = at.top + (dy > 0 ? Math.min(20, at.height() / 4f) : dy < 0 ? at.height() * 0.7f : at.height() / 2f);
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        float cx = x, cy = y;
        for (int step = 1; step <= 12 && (dx != 0 || dy != 0); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            cx = x + dx * step / 12f;
            cy = y + dy * step / 12f;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, cx, cy, 0));
        }
        if (holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cx, cy, 0));
        waitMs(ACTION_MS);
    }

    /** A key press (KEYCODE_* name) on the top window; KEYCODE_POWER turns the screen off. */
    public void key(String keyName) {
        int code = KeyEvent.keyCodeFromString(keyName);
        if (code == KeyEvent.KEYCODE_POWER) {
            // the power key is Android's own: the screen goes off
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            waitMs(ACTION_MS);
            return;
        }
        List<View> ws = windows();
        View root = ws.get(ws.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        waitMs(ACTION_MS);
    }

    public void back() {
        key("KEYCODE_BACK");
    }

    /** Draws the visible windows as the screen shows them and writes a PNG. */
    public void shot(String file) throws Exception {
        View screen = windows().get(0); // the full-screen window, under any floating one
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View w : windows()) {
            int x = 0, y = 0;
            if (w.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                    canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
                int hg = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK, vg = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                x = hg == Gravity.CENTER_HORIZONTAL ? (bitmap.getWidth() - w.getWidth()) / 2 + lp.x
                        : hg == Gravity.RIGHT ? bitmap.getWidth() - w.getWidth() - lp.x : lp.x;
                y = vg == Gravity.CENTER_VERTICAL ? (bitmap.getHeight() - w.getHeight()) / 2 + lp.y
                        : vg == Gravity.BOTTOM ? bitmap.getHeight() - w.getHeight() - lp.y : lp.y;
                if (lp.gravity == Gravity.NO_GRAVITY && lp.width != WindowManager.LayoutParams.MATCH_PARENT
                        && w != screen && lp.type < WindowManager.LayoutParams.FIRST_SUB_WINDOW) {
                    x = (bitmap.getWidth() - w.getWidth()) / 2;
                    y = (bitmap.getHeight() - w.getHeight()) / 2;
                }
            }
            canvas.save();
            canvas.translate(x, y);
            w.draw(canvas);
            canvas.restore();
        }
        File f = new File(file).getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("shot: " + f + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** The top activity, the shown views of each visible window (id name, class, text), and the latest toast if one came since. */
    public String dump() {
        StringBuilder sb = new StringBuilder("activity: " + (top() == null ? "none" : top().getClass().getName()) + "\n");
        if (ShadowToast.shownToastCount() > toastsDumped) sb.append("toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        toastsDumped = ShadowToast.shownToastCount();
        for (View w : windows()) {
            sb.append("window: ").append(w.getClass().getSimpleName()).append('\n');
            dump(w, 1, sb);
        }
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (!visible(v)) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            sb.append("  ".repeat(depth)).append(id.isEmpty() ? "-" : id).append(' ')
                    .append(v.getClass().getSimpleName()).append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }

    /** Carries one action line of the start's input; returns false for an unknown action. */
    public boolean act(String line) throws Exception {
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "tap": tap(line.trim().substring(4).trim()); return true;
            case "longtap": longTap(line.trim().substring(8).trim()); return true;
            case "type": type(p[1], p.length > 2 ? p[2] : ""); return true;
            case "pull": pull(p[1]); return true;
            case "swipe": swipe(p[1], p.length > 2 ? p[2] : "left"); return true;
            case "key": key(p[1]); return true;
            case "back": back(); return true;
            case "wait": waitMs(Long.parseLong(p[1])); return true;
            case "wifi": setWifi(p[1].equals("on")); return true;
            case "shot": shot(p[1]); return true;
            case "dump": System.out.print(dump()); return true;
            default: return false;
        }
    }
}
