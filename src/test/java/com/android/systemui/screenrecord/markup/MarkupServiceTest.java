/*
 * Robolectric tests of MarkupService through its binder interface. bind() gives each test a fresh
 * service and callback; each test makes calls, waits with ExampleClient.settle, then checks
 * isVisible, the latest dialog's window attributes, the brush the stroke renderer received and the
 * visibility changes recorded in heard.
 */
package com.android.systemui.screenrecord.markup;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.WindowManager;
import androidx.ink.authoring.compose.InProgressStrokesKt;
import androidx.ink.brush.Brush;
import com.android.systemui.screencapture.record.markup.IMarkupService;
import com.android.systemui.screencapture.record.markup.IMarkupServiceCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarkupServiceTest {
    /**
     * The same Intent goes to onBind and onUnbind.
     */
    private final Intent intent = new Intent();
    private final List<Boolean> heard = new ArrayList<>();
    private ServiceController<MarkupService> controller;
    private IMarkupService markup;

    /**
     * heard is cleared after settling, so each test sees only the callbacks its own calls cause.
     */
    @Before public void bind() throws Exception {
        controller = Robolectric.buildService(MarkupService.class).create();
        markup = IMarkupService.Stub.asInterface(controller.get().onBind(intent));
        markup.setMarkupCallback(new IMarkupServiceCallback.Stub() {
            @Override public void onVisibilityChanged(boolean visible) { heard.add(visible); }
        });
        ExampleClient.settle();
        heard.clear();
    }

    /**
     * Null both when no dialog exists and when the latest one is dismissed, so one assertNull
     * covers either case.
     */
    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test public void showOpensTheDialogAtTheBoundsAndDismissClosesIt() throws Exception {
        markup.show(0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, new Rect(100, 200, 500, 800));
        ExampleClient.settle();
        assertTrue(markup.isVisible());
        WindowManager.LayoutParams p = shownDialog().getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, p.type);
        // Rect(100, 200, 500, 800) gives x = 100 and y = 200 from the left and top, width 500 -
        // 100 = 400 and height 800 - 200 = 600.
        assertEquals(List.of(100, 200, 400, 600, Gravity.LEFT | Gravity.TOP), List.of(p.x, p.y, p.width, p.height, p.gravity));
        markup.dismiss();
        ExampleClient.settle();
        assertFalse(markup.isVisible());
        assertNull(shownDialog());
        // Exactly one true for show and one false for dismiss, with no repeats.
        assertEquals(List.of(true, false), heard);
    }

    @Test public void unknownDisplayAndEmptyBoundsGiveAFullScreenWindowOnTheFirstDisplay() throws Exception {
        // Display 42 is not known to the display manager, and an empty Rect carries no bounds.
        markup.show(42, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, new Rect());
        ExampleClient.settle();
        WindowManager.LayoutParams p = shownDialog().getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the window fills the display.
        assertEquals(List.of(-1, -1), List.of(p.width, p.height));
        assertEquals(0, shownDialog().getContext().getDisplay().getDisplayId());
    }

    @Test public void theBrushFollowsTheColour() throws Exception {
        markup.show(0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, new Rect());
        ExampleClient.settle();
        assertNull(InProgressStrokesKt.lastBrush);
        // Two colours in a row check that a new brush is built on each change, while size 5 and
        // epsilon 0.1 stay fixed.
        for (int color : new int[] {0xFFFF0000, 0xFF00FF00}) {
            markup.setColor(color);
            ExampleClient.settle();
            Brush brush = (Brush) InProgressStrokesKt.lastBrush;
            assertEquals(color, brush.getComposedColor().getArgb());
            assertEquals(List.of(5f, 0.1f), List.of(brush.getSize(), brush.getEpsilon()));
        }
    }

    @Test public void unbindAndDestroyCloseTheOverlay() throws Exception {
        markup.show(0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, new Rect());
        ExampleClient.settle();
        // Unbinding closes the dialog but sends no false, which is why heard holds only the true
        // from show.
        controller.get().onUnbind(intent);
        ExampleClient.settle();
        assertNull(shownDialog());
        assertEquals(List.of(true), heard); // the callback was dropped
        // After unbind the service still takes show, and destroy closes that overlay too.
        markup.show(0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, new Rect());
        ExampleClient.settle();
        controller.destroy();
        assertNull(shownDialog());
    }

    @Test public void aThrowingCallbackIsLoggedAndTheFlowGoesOn() throws Exception {
        // Each visibility change now throws, and the later dismiss and show must still open and
        // close the dialog.
        markup.setMarkupCallback(new IMarkupServiceCallback.Stub() {
            @Override public void onVisibilityChanged(boolean visible) throws RemoteException { throw new RemoteException(); }
        });
        markup.show(0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, new Rect());
        ExampleClient.settle();
        markup.dismiss();
        ExampleClient.settle();
        assertNull(shownDialog());
        markup.show(0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, new Rect());
        ExampleClient.settle();
        assertNotNull(shownDialog());
    }

    @Test public void anUncaughtExceptionDismissesAndReachesThePreviousHandler() throws Exception {
        List<Throwable> previous = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = (thread, throwable) -> previous.add(throwable);
        // The handler is installed before the service is created, so the new service takes it as
        // the one to pass uncaught exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        controller = Robolectric.buildService(MarkupService.class).create();
        markup = IMarkupService.Stub.asInterface(controller.get().onBind(intent));
        markup.show(0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, new Rect());
        ExampleClient.settle();
        // The exception reaches the default handler, which hides the markup and then hands the
        // throwable to the earlier handler.
        Thread thread = new Thread(() -> { throw new IllegalStateException("crash"); });
        thread.start();
        thread.join();
        ExampleClient.settle();
        assertNull(shownDialog());
        assertEquals("crash", previous.get(0).getMessage());
        controller.destroy();
        // Destroying the service puts the earlier handler back as the default.
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
    }
}
