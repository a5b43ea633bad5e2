package com.mellavik.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.mellavik.component_net.http.RetrofitHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's finger and eyes: starts the app as a phone's launcher does and then does what a
 * person does on the screen (tap, type, back, pull, scroll, wait) and reads what the screen shows.
 * It holds no logic of the app's jobs; the start command and the tests both drive the app through it.
 */
public class Phone {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int shots;
    /** The app the route tables were loaded for, and the phone's clock, across launches in one JVM. */
    private static Application routed;
    private static long clock;

    public Phone() {
        freshProcess();
    }

    /**
     * A phone starts each launch in a fresh process. Robolectric gives each test a new Application
     * but keeps the libraries' static state, so the router is started again for the new one (as
     * TfApp did at the first launch) and the clock goes on from where the last launch left it.
     * Frames come at the clock's pace, as on a phone, and don't move the clock themselves.
     */
    private void freshProcess() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        long behind = clock + 1000 - SystemClock.uptimeMillis();
        if (behind > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind));
        if (routed == null || routed == app) {
            routed = app;
            return;
        }
        try {
            setStatic(Class.forName("com.alibaba.android.arouter.launcher.ARouter"), "hasInit", false);
            Class<?> inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            setStatic(inner, "hasInit", false);
            setStatic(inner, "interceptorService", null);
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        com.alibaba.android.arouter.launcher.ARouter.init(app);
        routed = app;
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the launcher activity from the manifest, as the phone's launcher does, on a phone
     *  whose owner allows the permissions the app asks for. */
    public Phone launch() {
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) shadowOf(app).grantPermissions(asked);
            // Shared storage laid out as on a phone: the public folders under its root.
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                    android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                            .getParentFile().toPath());
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        settle(300);
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public boolean closed() {
        return stack.isEmpty();
    }

    /** Lets the main looper and the app's background work run for the given time of the phone's clock,
     *  and on until the app's requests out have answered and shown (a spinner's frames run that
     *  clock far ahead of the real time an answer takes). */
    public Phone settle(long millis) {
        long end = SystemClock.uptimeMillis() + millis, deadline = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (requestsOut() && System.currentTimeMillis() < deadline) end = Math.max(end, SystemClock.uptimeMillis() + 500);
        } while (SystemClock.uptimeMillis() < end);
        clock = SystemClock.uptimeMillis();
        return this;
    }

    private static boolean requestsOut() {
        try {
            Field instance = RetrofitHelper.class.getDeclaredField("instance"), client = RetrofitHelper.class.getDeclaredField("okHttpClient");
            instance.setAccessible(true);
            client.setAccessible(true);
            Object helper = instance.get(null);
            return helper != null && ((OkHttpClient) client.get(helper)).dispatcher().runningCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the app asked for and ends what it finished, as the phone's system does. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        loadPages();
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                stack.remove(i);
                if (i > 0) {
                    try { // hands the result back to the screen that asked for it
                        shadowOf(stack.get(i - 1).get()).receiveResult(asked.getOrDefault(c, c.getIntent()),
                                shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    } catch (RuntimeException notAskedFor) {
                    }
                }
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                changed = true;
            }
        }
        if (changed && !stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!isResumed(top.get())) {
                top.restart().resume().visible();
            }
        }
    }

    /** The intent each screen was asked for with, as the asking screen knows it. */
    private final java.util.Map<Object, Intent> asked = new java.util.HashMap<>();
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();
    private int startId;

    /** Runs a service the app started, as the system does. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) return;
        org.robolectric.android.controller.ServiceController<?> c = services.get(component.getClassName());
        try {
            if (c == null) {
                c = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(component.getClassName()), intent).create();
                services.put(component.getClassName(), c);
            }
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            System.out.println("(no such service: " + component.getClassName() + ")");
        }
    }

    private final java.util.Set<android.webkit.WebView> webViews = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * A web page the app loads finishes loading, as on a phone (Robolectric's WebView loads nothing):
     * from the first sight of a WebView on, each load reports its finish; the load it began before
     * is reported here.
     */
    private void loadPages() {
        for (View root : windows()) {
            for (View v : all(root)) {
                if (!(v instanceof android.webkit.WebView) || !webViews.add((android.webkit.WebView) v)) continue;
                android.webkit.WebView view = (android.webkit.WebView) v;
                org.robolectric.shadows.ShadowWebView web = shadowOf(view);
                web.performSuccessfulPageLoadClientCallbacks();
                String url = web.getLastLoadedUrl();
                if (web.getLastLoadDataWithBaseURL() != null) url = web.getLastLoadDataWithBaseURL().baseUrl;
                else if (web.getLastLoadData() != null) url = null;
                else if (url == null || url.startsWith("javascript:")) continue; // nothing loaded yet
                if (web.getWebViewClient() != null) web.getWebViewClient().onPageStarted(view, url, null);
                if (web.getWebChromeClient() != null) web.getWebChromeClient().onProgressChanged(view, 100);
                if (web.getWebViewClient() != null) web.getWebViewClient().onPageFinished(view, url);
            }
        }
    }

    private static boolean isResumed(Activity a) {
        try {
            Method m = Activity.class.getDeclaredMethod("isResumed");
            m.setAccessible(true);
            return (Boolean) m.invoke(a);
        } catch (Exception e) {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("(leaves the app: " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (!stack.isEmpty()) {
                Activity prev = top();
                if (!prev.isFinishing() && isResumed(prev)) {
                    stack.get(stack.size() - 1).pause().stop();
                }
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(intent));
            asked.put(c, intent);
            stack.add(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("(no such screen: " + component.getClassName() + ")");
        }
    }

    // ----- what a finger does -----

    /** Taps the view whose visible text or id name is the given one, topmost window first: a
     *  finger goes down and up at its centre. */
    public Phone tap(String what) {
        View v = find(what);
        if (v == null) throw new IllegalStateException("nothing to tap: " + what);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0 && ws.get(i) != root; i--) {
            // A modal window above (a dialog, a focusable popup) takes the touch, outside its bounds.
            ViewGroup.LayoutParams lp = ws.get(i).getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams && (((WindowManager.LayoutParams) lp).flags
                    & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0) {
                root = ws.get(i);
                x = y = -100;
                break;
            }
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return settle(1500);
    }

    /** Holds a finger on the view with that text or id name (a long press). */
    public Phone hold(String what) {
        View v = find(what);
        if (v == null) throw new IllegalStateException("nothing to hold: " + what);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        return settle(1000);
    }

    /** Types text into the field with that id name or hint. */
    public Phone type(String field, String text) {
        View v = find(field);
        if (!(v instanceof EditText)) throw new IllegalStateException("no field: " + field);
        v.requestFocus();
        ((EditText) v).setText(text);
        return settle(300);
    }

    public Phone back() {
        View root = windows().isEmpty() ? null : windows().get(windows().size() - 1);
        if (root != null) {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle(1000);
    }

    /** Pulls the first refreshable list down, as a finger does. */
    public Phone refresh() {
        call(findByMethod("autoRefresh"), "autoRefresh");
        return settle(2500);
    }

    /** Scrolls the first list to its end; a list that loads more on the way down does so. */
    public Phone scroll() {
        for (View root : windows()) {
            for (View v : all(root)) {
                if (!v.isShown()) continue;
                if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
                    ((RecyclerView) v).scrollToPosition(Math.max(0, ((RecyclerView) v).getAdapter().getItemCount() - 1));
                } else if (v instanceof AbsListView && ((AbsListView) v).getCount() > 0) {
                    ((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
                } else if (v instanceof ScrollView || v instanceof NestedScrollView || v instanceof ConsecutiveScrollerLayout) {
                    v.scrollTo(0, Integer.MAX_VALUE / 2);
                }
            }
        }
        View loader = findByMethod("autoLoadMore");
        if (loader != null) call(loader, "autoLoadMore");
        return settle(2500);
    }

    // ----- what the eyes see -----

    /** The windows of the current screen: the activity's, then its dialogs and popups, topmost last. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null) return out;
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) f.get(global))) {
                if (v.getVisibility() == View.VISIBLE && owner(v.getContext()) == top) out.add(v);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        View decor = top.getWindow().getDecorView();
        out.remove(decor);
        out.add(0, decor);
        return out;
    }

    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public View find(String what) {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            for (View v : all(ws.get(i))) {
                if (seen(v) && (what.equals(idName(v)) || what.equals(textOf(v))
                        || v instanceof EditText && ((EditText) v).getHint() != null
                        && what.equals(((EditText) v).getHint().toString()))) return v;
            }
        }
        return null;
    }

    /** Whether any part of the view is on the screen. */
    static boolean seen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private View findByMethod(String method) {
        for (View root : windows()) {
            for (View v : all(root)) {
                if (v.isShown() && hasMethod(v, method)) return v;
            }
        }
        return null;
    }

    private static boolean hasMethod(View v, String name) {
        try {
            v.getClass().getMethod(name);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static void call(View v, String name) {
        if (v == null) throw new IllegalStateException("nothing on the screen can " + name);
        try {
            v.getClass().getMethod(name).invoke(v);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i)));
        }
        return out;
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    static String textOf(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t == null ? null : t.toString().trim();
        }
        return null;
    }

    /** The text of the view with that id name or text. */
    public String text(String what) {
        return ((TextView) find(what)).getText().toString();
    }

    /** All visible texts, buttons and fields of the current screen, one a line. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        if (top == null) return "(the app is closed)\n";
        sb.append("== ").append(top.getClass().getSimpleName()).append('\n');
        List<View> ws = windows();
        for (int i = 0; i < ws.size(); i++) {
            if (i > 0) sb.append("-- window ").append(ws.get(i).getClass().getSimpleName()).append('\n');
            for (View v : all(ws.get(i))) {
                if (!seen(v)) continue;
                String id = idName(v);
                String tag = id == null ? "" : " #" + id;
                if (v instanceof EditText) {
                    EditText e = (EditText) v;
                    sb.append("  field").append(tag).append(": \"").append(e.getText()).append('"');
                    if (e.getHint() != null) sb.append(" (").append(e.getHint()).append(')');
                    sb.append('\n');
                } else if (v instanceof CompoundButton) {
                    sb.append("  [").append(((CompoundButton) v).isChecked() ? "x" : " ").append("] ")
                            .append(textOf(v)).append(tag).append('\n');
                } else if (v instanceof TextView && textOf(v) != null && !textOf(v).isEmpty()) {
                    boolean button = v instanceof Button || v.isClickable();
                    sb.append(button ? "  button: " : "  text: ").append(textOf(v).replace('\n', ' ')).append(tag).append('\n');
                } else if (v instanceof ImageView && v.isClickable() && id != null) {
                    sb.append("  image button").append(tag).append('\n');
                }
            }
        }
        String toast = toast();
        if (toast != null) sb.append("  toast: ").append(toast).append('\n');
        return sb.toString();
    }

    /** The text of the last toast, whether the app set it as text or as its own view. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            for (View v : all(t.getView())) {
                if (textOf(v) != null && !textOf(v).isEmpty()) return textOf(v);
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the current screen, its dialogs on top, into a PNG file. */
    public File screenshot(File dir) {
        List<View> ws = windows();
        if (ws.isEmpty()) return null;
        View decor = ws.get(0);
        int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (int i = 1; i < ws.size(); i++) {
            View v = ws.get(i);
            canvas.drawColor(0x66000000);
            int gravity = v.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) v.getLayoutParams()).gravity : Gravity.CENTER;
            int left = (w - v.getWidth()) / 2;
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h - v.getHeight()
                    : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (h - v.getHeight()) / 2;
            canvas.save();
            canvas.translate(left, top);
            v.draw(canvas);
            canvas.restore();
        }
        dir.mkdirs();
        File out = new File(dir, String.format("screen-%03d.png", ++shots));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
