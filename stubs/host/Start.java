package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/**
 * Stand-in for the device that hosts the app: starts the launcher under Robolectric, against the
 * backend stand-in (its own on a free port, unless -Dnorridex.base_url names one), and prints each
 * screen. Each step, typed at the prompt or given as -Dsteps="id=text;id;ok;up", types into the view
 * with that id (on the screen or its dialog), taps it, taps a dialog's positive button, or goes back up.
 * Start: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    final List<Activity> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Backend backend = null;
        if (System.getProperty("norridex.base_url") == null) {
            backend = Backend.start(0);
            ApiUtils.BASE_URL = backend.url();
        }
        screens.add(Robolectric.buildActivity(MainActivity.class).setup().get());
        print();
        String given = System.getProperty("steps");
        BufferedReader terminal = given == null ? new BufferedReader(new FileReader("/dev/tty")) : null;
        List<String> steps = new ArrayList<>(Arrays.asList(given == null ? new String[0] : given.split(";")));
        while (true) {
            if (terminal != null) {
                System.out.println("Next step (id=text, id, ok, up, quit):");
                steps.add(String.valueOf(terminal.readLine()));
            }
            if (steps.isEmpty() || steps.get(0).equals("quit") || steps.get(0).equals("null")) {
                break;
            }
            String step = steps.remove(0).trim();
            System.out.println("> " + step);
            Activity screen = screens.get(screens.size() - 1);
            String[] parts = step.split("=", 2);
            if (step.equals("up") ? screens.size() == 1 : step.equals("ok") ? dialog() == null : find(screen, parts[0]) == null) {
                System.out.println("Can't do " + step + " here");
            } else if (step.equals("up")) {
                // Unlike going back on a device, this only drops the top screen from the list. The
                // activity is not finished, paused or destroyed, and the screen below gets no
                // lifecycle calls.
                screens.remove(screen);
            } else if (step.equals("ok")) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (parts.length == 2) {
                ((TextView) find(screen, parts[0])).setText(parts[1]);
            } else {
                find(screen, step).performClick();
            }
            settle();
            print();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    static View find(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        if (id == 0) {
            return null;
        }
        View view = screen.findViewById(id);
        return view == null && dialog() != null ? dialog().findViewById(id) : view;
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs the main looper for a while, as answers arrive, and opens a screen that was started. */
    void settle() throws InterruptedException {
        // On a device the main looper runs on its own, but here it runs only inside this loop, for
        // about 100 rounds of 20 ms. An answer that arrives later shows only after the next step.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent intent = shadowOf(screens.get(screens.size() - 1)).getNextStartedActivity();
        if (intent != null) {
            screens.add(Robolectric.buildActivity(classOf(intent), intent).setup().get());
            settle();
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    void print() {
        Activity screen = screens.get(screens.size() - 1);
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.getTitle() != null ? " (" + screen.getTitle() + ")" : ""));
        print(screen.findViewById(android.R.id.content), "  ");
        if (dialog() != null) {
            System.out.println("  -- dialog");
            print(dialog().getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + "[" + name + "] " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : "")
                    + (text.getError() != null ? "  ! " + text.getError() : ""));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getClass().getSimpleName().equals("RecyclerView")) {
                group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                group.layout(0, 0, 1080, 1920);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
