// Stand-in for the phone's screen and finger: runs the app under Robolectric from the manifest's launcher
// activity, does what a finger would (type, click, list items, back, dialogs, permissions, camera, picked
// pictures), follows the activities the app starts and finishes, and prints what the screen shows.
package device;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dkaishu.zxinglib.activity.CaptureFragment;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private final StringBuilder events = new StringBuilder();
    private Intent outside;
    private Intent asked; // the last permission request, answered as the system does
    private int toasts;

    /** Starts the backend stand-in if needed and the app from its launcher activity. */
    public Activity start() {
        backend.Backend.ensureRunning();
        Robolectric.setupContentProvider(PhoneMedia.class, "media"); // the gallery pictures are saved to
        Location here = new Location(LocationManager.GPS_PROVIDER); // the phone's GPS fix: the first of PhoneGeocoder's places
        here.setLatitude((double) PhoneGeocoder.PLACES[0][0]);
        here.setLongitude((double) PhoneGeocoder.PLACES[0][1]);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        settle();
        return activity();
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void type(String id, String text) {
        EditText e = (EditText) find(id);
        e.requestFocus(); // the finger taps the field first, so the keyboard (and its Enter) types there
        e.setText(text);
        settle();
    }

    /** Clicks the view with this id name (id#n: the n-th one) or, failing that, showing this text (or a link with it). */
    public void click(String idOrText) {
        View v = find(idOrText);
        ClickableSpan link = link(v, idOrText);
        if (link != null && !idOrText.contentEquals(((TextView) v).getText())) link.onClick(v); // a link inside the text
        else {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }
        settle();
    }

    /** The link (clickable span) of this text view whose words hold this text, if any. */
    private static ClickableSpan link(View v, String text) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) return null;
        Spanned s = (Spanned) ((TextView) v).getText();
        for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class))
            if (s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)).toString().contains(text)) return c;
        return null;
    }

    /** Clicks (or long-clicks) item n of the list with this id. */
    public void item(String listId, int n, boolean longClick) {
        View list = find(listId);
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(n);
            settle();
            if (rv.findViewHolderForAdapterPosition(n) == null) { // a layout still owed: the finger waits for it
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            }
            View row = rv.findViewHolderForAdapterPosition(n).itemView;
            if (longClick) row.performLongClick(); else row.performClick();
        } else {
            AbsListView lv = (AbsListView) list;
            View row = lv.getChildAt(n - lv.getFirstVisiblePosition());
            if (longClick) row.performLongClick();
            else lv.performItemClick(row, n, lv.getItemIdAtPosition(n));
        }
        settle();
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else { // the back key, as a phone sends it: the screen's onKeyDown/onKeyUp see it first
            activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Presses the keyboard's Enter key on the current screen (down, then up). */
    public void enter() {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** Long-presses the view with this id name or text (as click finds it; a picture by its description). */
    public void longClick(String idOrText) {
        View v = find(idOrText);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        settle();
    }

    /** A finger on the view with this id from (x1, y1) to (x2, y2), fractions of its width and height: the same point is a tap. */
    public void swipe(String id, float x1, float y1, float x2, float y2) {
        View v = find(id);
        float w = v.getWidth(), h = v.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
        for (int k = 1; k <= 10; k++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * k, android.view.MotionEvent.ACTION_MOVE,
                    (x1 + (x2 - x1) * k / 10) * w, (y1 + (y2 - y1) * k / 10) * h, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
        settle();
    }

    /** Answers the permissions the current screen asked for. */
    public void permission(boolean grant) {
        Activity a = activity();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (grant) {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            if (r != null) app.grantPermissions(r.requestedPermissions);
        }
        if (r != null) {
            int[] results = new int[r.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, answer); // clears the activity's pending request too
        }
        settle();
    }

    /** Shows the scanner's camera the picture in this file. */
    public void camera(String file) {
        CaptureFragment f = capture(((FragmentActivity) activity()).getSupportFragmentManager().getFragments());
        f.showPicture(file);
        settle();
    }

    private CaptureFragment capture(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof CaptureFragment) return (CaptureFragment) f;
            CaptureFragment c = capture(f.getChildFragmentManager().getFragments());
            if (c != null) return c;
        }
        return null;
    }

    /** Answers the last outside request (a picture or file picker) with this file. */
    public void pick(String file) {
        Intent data = new Intent().setData(Uri.fromFile(new java.io.File(file)));
        shadowOf(activity()).receiveResult(outside, Activity.RESULT_OK, data);
        outside = null;
        settle();
    }

    /** Turns the wheels of the time picker on the screen to this date and time, "yyyy-MM-dd HH:mm". */
    public void time(String when) {
        java.time.LocalDateTime t = java.time.LocalDateTime.parse(when.trim().replace(' ', 'T'));
        ((com.bigkoo.pickerview.view.TimePickerView) picker(dialog().getWindow().getDecorView()))
                .setSelected(java.util.Date.from(t.atZone(java.time.ZoneId.systemDefault()).toInstant()));
        settle();
    }

    private static Object picker(View v) { // the picker stand-in tags its root view with itself
        if (v.getTag() instanceof com.bigkoo.pickerview.view.TimePickerView) return v.getTag();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Object p = picker(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /** Waits until every network call has answered and its callback has run. */
    public void waitNet() {
        long end = System.currentTimeMillis() + 30000;
        settle();
        // while waiting the phone's clock stands still, so its timers and animations do not depend on the network's speed
        while (OkGo.getInstance().pendingCount() > 0 && System.currentTimeMillis() < end) {
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            shadowOf(Looper.getMainLooper()).idle();
            if (OkGo.getInstance().pendingCount() == 0) settle();
        }
    }

    /** Lets the app run for this many seconds (work off the main thread, e.g. a library saving a downloaded picture). */
    public void idle(int seconds) {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            settle();
            try { Thread.sleep(30); } catch (InterruptedException e) { return; }
        }
    }

    /** Lets the app run: the main looper, activities started and finished. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ComponentName c = next.getComponent();
                if (c != null && c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    open(next);
                } else {
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) asked = next;
                    else outside = next;
                    events.append("outside: ").append(next.getAction()).append(' ').append(next.getData() == null ? "" : next.getData()).append('\n');
                }
                continue;
            }
            Activity top = activity();
            if (top != null && top.isFinishing()) {
                close();
                continue;
            }
            int under = 0; // a screen under the top one that finished (e.g. after starting the next) goes too
            while (under < stack.size() - 1 && !stack.get(under).get().isFinishing()) under++;
            if (under < stack.size() - 1) {
                intents.remove(under);
                Activity done = stack.remove(under).destroy().get();
                events.append("finished: ").append(done.getClass().getSimpleName()).append('\n');
                continue;
            }
            break;
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & clearTop) == clearTop; i--) {
                if (stack.get(i).get().getClass() != cls) continue;
                while (stack.size() > i + 1) {
                    intents.remove(stack.size() - 1);
                    Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
                    events.append("finished: ").append(done.getClass().getSimpleName()).append('\n');
                }
                stack.get(i).newIntent(intent).restart().resume();
                return;
            }
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            intents.add(intent);
            c.setup();
            events.append("started: ").append(cls.getSimpleName()).append('\n');
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close() {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        Intent intent = intents.remove(intents.size() - 1);
        Activity done = c.get();
        c.pause().stop().destroy();
        events.append("finished: ").append(done.getClass().getSimpleName()).append('\n');
        if (stack.isEmpty()) return;
        Activity top = activity();
        try {
            shadowOf(top).receiveResult(intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without a result wanted
        }
        stack.get(stack.size() - 1).restart().resume();
    }

    /** The top dialog still showing over the current screen (one shown earlier shows again when a later one closes). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--) {
            Dialog d = shown.get(k);
            if (d.isShowing() && (owner(d) == null || owner(d) == activity())) return d;
        }
        return null;
    }

    /** The screen a dialog shows over: its owner, else the activity its context wraps. */
    private static Activity owner(Dialog d) {
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return d.getOwnerActivity() != null ? d.getOwnerActivity() : c instanceof Activity ? (Activity) c : null;
    }

    public View find(String name) {
        int nth = 0;
        int hash = name.lastIndexOf('#');
        if (hash > 0) {
            nth = Integer.parseInt(name.substring(hash + 1));
            name = name.substring(0, hash);
        }
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> found = new ArrayList<>();
        Dialog d = dialog();
        if (d != null) collect(d.getWindow().getDecorView(), id, name, found);
        if (found.isEmpty() && popup() != null) collect(popup().getContentView(), id, name, found);
        if (found.isEmpty()) collect(activity().getWindow().getDecorView(), id, name, found);
        if (found.size() <= nth) throw new IllegalArgumentException("no view " + name + (nth > 0 ? "#" + nth : "") + " on the screen");
        return found.get(nth);
    }

    private void collect(View v, int id, String text, List<View> found) {
        if (!v.isShown()) return;
        if (id != 0 ? v.getId() == id : v instanceof TextView ? text.contentEquals(((TextView) v).getText()) || link(v, text) != null
                : text.equals(String.valueOf(v.getContentDescription()))) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, text, found);
        }
    }

    /** What the screen shows: the activity, events since last time, new toasts, the open dialog, the views. */
    public String screen() {
        StringBuilder s = new StringBuilder();
        s.append(events);
        events.setLength(0);
        List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (shown.size() > toasts) s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        toasts = shown.size();
        Activity a = activity();
        s.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName()).append('\n');
        Dialog d = dialog();
        if (d != null) {
            s.append("-- dialog\n");
            dump(d.getWindow().getDecorView(), s, 1);
            s.append("-- screen\n");
        }
        if (popup() != null) {
            s.append("-- popup\n");
            dump(popup().getContentView(), s, 1);
            s.append("-- screen\n");
        }
        if (a != null) dump(a.getWindow().getDecorView(), s, 1);
        return s.toString();
    }

    /** The drop-down menu (a PopupWindow) showing over the screen, if any. */
    private android.widget.PopupWindow popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private void dump(View v, StringBuilder s, int depth) {
        if (!v.isShown()) return;
        String id = v.getId() > 0 ? name(v.getId()) : null;
        String text = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            text = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() != null ? "(" + t.getHint() + ")" : "");
            if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
            if (t.getTransformationMethod() instanceof PasswordTransformationMethod && t.getText().length() > 0)
                text = "•".repeat(t.getText().length()); // a hidden password shows as dots
        }
        if (v instanceof WebView) text = page(shadowOf((WebView) v).getLastLoadedUrl());
        boolean list = v instanceof RecyclerView || v instanceof AbsListView;
        if (id != null || (text != null && !text.isEmpty()) || list) {
            for (int i = 0; i < depth; i++) s.append("  ");
            s.append(v.getClass().getSimpleName());
            if (id != null) s.append(" #").append(id);
            if (text != null && !text.isEmpty()) s.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (list) s.append(" [").append(v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                    ? ((RecyclerView) v).getAdapter().getItemCount() : v instanceof AbsListView ? ((AbsListView) v).getCount() : 0).append(" items]");
            s.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (list) { for (int k = 0; k < depth; k++) s.append("  "); s.append("[").append(i).append("]\n"); }
                dump(g.getChildAt(i), s, depth + (list ? 1 : 0));
            }
        }
    }

    /** A web view's page as the phone shows it: its address, then its words (fetched from the server). */
    private static String page(String url) {
        if (url == null) return null;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String words = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)
                    .replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            return url + " | " + (words.length() > 200 ? words.substring(0, 200) + "…" : words);
        } catch (java.io.IOException e) {
            return url + " | " + e;
        }
    }

    private static String name(int id) {
        try {
            android.content.res.Resources r = RuntimeEnvironment.getApplication().getResources();
            return r.getResourcePackageName(id).equals(RuntimeEnvironment.getApplication().getPackageName()) ? r.getResourceEntryName(id) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Saves what the screen shows as a PNG file: the activity, and an open dialog over it. */
    public void shot(String file) throws java.io.IOException {
        View root = activity().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        root.draw(canvas);
        if (dialog() != null) {
            View d = dialog().getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
