// Stand-in for the phone's screen and finger: runs the app under Robolectric from the manifest's launcher
// activity, does what a finger would (type, click, list items, back, dialogs, permissions, camera, picked
// pictures), follows the activities the app starts and finishes, and prints what the screen shows.
package device;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
    private int toasts;

    /** Starts the backend stand-in if needed and the app from its launcher activity. */
    public Activity start() {
        backend.Backend.ensureRunning();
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
        ((EditText) find(id)).setText(text);
        settle();
    }

    /** Clicks the view with this id name (id#n: the n-th one) or, failing that, showing this text. */
    public void click(String idOrText) {
        View v = find(idOrText);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** Clicks (or long-clicks) item n of the list with this id. */
    public void item(String listId, int n, boolean longClick) {
        View list = find(listId);
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(n);
            settle();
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
        if (d != null) d.onBackPressed(); else activity().onBackPressed();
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
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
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

    /** Waits until every network call has answered and its callback has run. */
    public void waitNet() {
        long end = System.currentTimeMillis() + 30000;
        do {
            settle();
            try { Thread.sleep(30); } catch (InterruptedException e) { return; }
        } while (OkGo.getInstance().pendingCount() > 0 && System.currentTimeMillis() < end);
        settle();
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
                    outside = next;
                    events.append("outside: ").append(next.getAction()).append(' ').append(next.getData() == null ? "" : next.getData()).append('\n');
                }
                continue;
            }
            Activity top = activity();
            if (top != null && top.isFinishing()) {
                close();
                continue;
            }
            break;
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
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

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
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
        if (found.isEmpty()) collect(activity().getWindow().getDecorView(), id, name, found);
        if (found.size() <= nth) throw new IllegalArgumentException("no view " + name + (nth > 0 ? "#" + nth : "") + " on the screen");
        return found.get(nth);
    }

    private void collect(View v, int id, String text, List<View> found) {
        if (!v.isShown()) return;
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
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
        if (a != null) dump(a.getWindow().getDecorView(), s, 1);
        return s.toString();
    }

    private void dump(View v, StringBuilder s, int depth) {
        if (!v.isShown()) return;
        String id = v.getId() > 0 ? name(v.getId()) : null;
        String text = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            text = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() != null ? "(" + t.getHint() + ")" : "");
            if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
        }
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
