/*
 * Device stand-in: runs the app under Robolectric as Android would and lets a person use it from a terminal.
 * It starts the server stand-in (stubs/stubserver) first, so the app's requests go there; Robolectric then
 * creates the manifest's Application (onCreate) and this class brings the launcher activity to resumed. It
 * prints the visible views of the screen (id name, class, text) and reads commands from standard input:
 *   tap <id-name> [n]   click the n-th (default 1st) visible view with that id (an open dialog first), or
 *                       with that text (which may have several words) when no view has that id; as a finger
 *                       would, the click goes to the nearest clickable view that holds it
 *   back                press back
 *   quit                stop
 * and prints the screen after each (an empty line just waits). Once the app has closed, a new line launches it again
 * from the launcher icon. The main looper's clock moves on with the time that passes, so work the app posts with a
 * delay runs when its time comes. Activities the app starts are brought up the same way; finished ones are taken
 * off and the one below comes back. An intent for a screen outside the app is printed as what the phone would
 * open. Run it with the README's start command.
 */
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Device {
    private static StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private String lastToast;
    private long clock = System.nanoTime();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(Integer.getInteger("stubs.port", 0));
        System.out.println("server stand-in at " + server.url());
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        printScreen();
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            tick();
            if (words[0].equals("quit")) {
                break;
            } else if (stack.isEmpty()) {
                open(launcher);
            } else if (words[0].equals("back")) {
                Dialog dialog = openDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
            } else if (words[0].equals("tap") && words.length > 1) {
                boolean numbered = words.length > 2 && words[words.length - 1].matches("\\d+");
                int nth = numbered ? Integer.parseInt(words[words.length - 1]) : 1;
                String name = String.join(" ", Arrays.asList(words).subList(1, words.length - (numbered ? 1 : 0)));
                View view = find(name, nth);
                // Unlike a finger on Android, no touch events are sent: performClick runs the
                // click directly, so OnTouchListeners and touch handling in onTouchEvent never see
                // it, and no check is made for a view drawn on top that a real touch would hit.
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view == null) {
                    System.out.println("no visible view with id or text " + name);
                } else {
                    view.performClick();
                }
            } else if (!words[0].isEmpty()) {
                System.out.println("commands: tap <id-name|text> [n] | back | quit");
            }
            settle();
            printScreen();
        }
        server.stop();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info == null ? null : info.activityInfo.name;
            pkg = info == null ? null : info.activityInfo.packageName;
        }
        if (!app.getPackageName().equals(pkg)) {
            System.out.println("== outside the app, the phone would open: action " + intent.getAction()
                    + ", data " + intent.getData() + ", component " + intent.getComponent());
            return;
        }
        if (!stack.isEmpty()) {
            // Android pauses the old activity, brings up the new one and only then stops the old
            // one; here the old one is stopped before the new one is created. Intent flags and
            // launch modes are ignored, so each start pushes a new instance.
            stack.get(stack.size() - 1).pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    /** Runs the main looper while background work (network, disk) comes back, then takes in new screens. */
    private void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            tick();
            Thread.sleep(60);
        }
        tick();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            open(started);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                // The activity below resumes without onActivityResult, so a result set by the
                // finished one is not delivered as it would be on Android.
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    /** Moves the main looper's clock on by the time passed since the last tick and runs what is due. */
    private void tick() {
        long now = System.nanoTime();
        // The looper runs only at ticks, which come with input lines and in settle. Posted work
        // that falls due between lines waits for the next line, where a phone would run it on
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(now - clock, TimeUnit.NANOSECONDS);
        clock = now;
    }

    private Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String name, int nth) {
        List<View> found = new ArrayList<>();
        for (boolean byText : new boolean[]{false, true}) {
            Dialog dialog = openDialog();
            if (found.isEmpty() && dialog != null) {
                collect(dialog.getWindow().getDecorView(), name, byText, found);
            }
            if (found.isEmpty() && !stack.isEmpty()) {
                collect(top().getWindow().getDecorView(), name, byText, found);
            }
        }
        return found.size() >= nth ? found.get(nth - 1) : null;
    }

    private void collect(View view, String name, boolean byText, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (byText ? view instanceof TextView && name.equals(((TextView) view).getText().toString())
                : name.equals(idName(view))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), name, byText, found);
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void printScreen() {
        if (stack.isEmpty()) {
            System.out.println("== the app has closed; a new line launches it again, quit stops");
            return;
        }
        System.out.println("== " + top().getClass().getName());
        print(top().getWindow().getDecorView(), 0);
        Dialog dialog = openDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), 0);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("== toast: " + toast);
        }
        lastToast = toast;
        System.out.println("> tap <id-name|text> [n] | back | quit");
    }

    private void print(View view, int depth) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(id == null ? "-" : id).append(" ").append(view.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text).append('"');
            }
            System.out.println(line);
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth);
            }
        }
    }
}
