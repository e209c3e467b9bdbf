/*
 * Drives MarkupService from the command line by running a Robolectric test through JUnit. main
 * passes its arguments through a system property to Host, which binds the service, registers a
 * callback, then walks the call list, printing after each call the service's visibility, the
 * callbacks heard since the last call and the overlay dialog's window attributes. settle and
 * overlay are also used by MarkupServiceTest.
 */
package com.android.systemui.screenrecord.markup;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.WindowManager;
import androidx.ink.authoring.compose.InProgressStrokesKt;
import com.android.systemui.screencapture.record.markup.IMarkupService;
import com.android.systemui.screencapture.record.markup.IMarkupServiceCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

/** Example client: binds MarkupService in Robolectric's host, makes the calls given as arguments and prints what came back. */
public class ExampleClient {
    /**
     * The exit code is 0 only when Host passes, and each failure's stack trace goes to standard
     * error, so a bad argument ends the run with 1.
     */
    public static void main(String[] args) {
        System.setProperty("markup.calls", String.join(" ", args)); // the sandbox loads its own copy of this class
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Each of the ten rounds runs whatever the main looper holds, then sleeps 20 ms so work on
     * other threads has time to post back before the next round, about 200 ms in all.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }

    /**
     * Reports "dialog=none" both when no dialog was ever shown and when the latest one was
     * dismissed; brush is whatever the stroke renderer last received, null until it is composed
     * with one.
     */
    static String overlay() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "dialog=none";
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        return "dialog=showing type=" + p.type + " x=" + p.x + " y=" + p.y + " width=" + p.width + " height=" + p.height
                + " gravity=" + p.gravity + " brush=" + InProgressStrokesKt.lastBrush;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            MarkupService service = Robolectric.setupService(MarkupService.class);
            Intent intent = new Intent();
            IMarkupService markup = IMarkupService.Stub.asInterface(service.onBind(intent));
            List<Boolean> heard = new ArrayList<>();
            markup.setMarkupCallback(new IMarkupServiceCallback.Stub() {
                @Override public void onVisibilityChanged(boolean visible) { heard.add(visible); }
            });
            settle();
            // Callbacks caused by registration are dropped, so the first printed line holds only
            // what its own call caused.
            heard.clear();
            // Calls are "show <display> <type> [l,t,r,b]", "color <int>", "dismiss" and "unbind";
            // any other word calls nothing but still prints a line, e.g. "show 0 5 10,20,30,40"
            // uses four tokens.
            String[] calls = System.getProperty("markup.calls").split(" ");
            for (int i = 0; i < calls.length; i++) {
                String call = calls[i];
                if (call.equals("show")) {
                    // A missing value after show or color goes past the array end and fails the
                    // run.
                    int display = Integer.parseInt(calls[++i]), type = Integer.parseInt(calls[++i]);
                    Rect bounds = new Rect();
                    // A bounds token is recognised only by its comma; without one an empty Rect is
                    // sent and the next token is read as the next call.
                    if (i + 1 < calls.length && calls[i + 1].contains(",")) {
                        String[] b = calls[++i].split(",");
                        bounds.set(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
                    }
                    markup.show(display, type, bounds);
                    call += " " + display + " " + type + " " + bounds.toShortString();
                } else if (call.equals("color")) {
                    markup.setColor(Integer.parseInt(calls[++i]));
                    call += " " + calls[i];
                } else if (call.equals("dismiss")) {
                    markup.dismiss();
                } else if (call.equals("unbind")) {
                    // onUnbind is called on the service object itself, so the markup proxy still
                    // answers later calls.
                    service.onUnbind(intent);
                }
                settle();
                System.out.println(call + ": isVisible=" + markup.isVisible() + " callback=" + heard + " " + overlay());
                heard.clear();
            }
        }
    }
}
