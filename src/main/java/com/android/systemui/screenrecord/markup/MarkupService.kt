/*
 * Runs a bound service that shows a markup overlay window and hides it again at the request of a
 * bound client. Binder calls send a ShowRequest, or null to dismiss, into
 * `markupInteractor.showRequests`. Separately, `onCreate` watches `repository.isVisible`: for each
 * `Visible` value it builds a dialog on the requested display, window type and bounds, and keeps
 * it shown until the next value arrives. The lifecycle registry is resumed in `onCreate` and
 * destroyed in `onDestroy`, which ends that watching. The default uncaught exception handler is
 * replaced while the service lives and put back on destroy.
 */
package com.android.systemui.screenrecord.markup

import android.app.Service
import android.content.Intent
import android.graphics.Rect
import android.os.IBinder
import android.os.RemoteException
import android.util.Slog
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.android.systemui.screencapture.record.markup.IMarkupService
import com.android.systemui.screencapture.record.markup.IMarkupServiceCallback
import com.android.systemui.screenrecord.markup.domain.interactor.MarkupInteractor
import com.android.systemui.screenrecord.markup.domain.interactor.ShowRequest
import com.android.systemui.screenrecord.markup.shared.model.MarkupVisibility
import com.android.systemui.screenrecord.markup.ui.MarkupDialogFactory
import com.android.systemui.screenrecord.markup.ui.SingleInputDeviceFrameLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Bound service that shows and dismisses the screen recording markup overlay.
 */
class MarkupService : Service(), LifecycleOwner {

    /**
     * Lazy because the registry takes the service itself as owner; the ComposeView below uses the
     * service as its lifecycle owner, so composition follows this registry.
     */
    private val lifecycleRegistry by lazy {
        LifecycleRegistry(this@MarkupService)
    }

    @VisibleForTesting
    internal lateinit var dialogFactory: MarkupDialogFactory

    @VisibleForTesting
    internal lateinit var markupInteractor: MarkupInteractor

    /**
     * Set by the client through the binder and cleared in `onUnbind`; while null, visibility
     * changes are not reported.
     */
    @VisibleForTesting
    internal var callback: IMarkupServiceCallback? = null

    /**
     * Kept so `onDestroy` can restore the handler that `installDismissExceptionHandler` replaced.
     */
    private var previousExceptionHandler: Thread.UncaughtExceptionHandler? = null

    override val lifecycle: LifecycleRegistry
        get() = lifecycleRegistry

    private val binder = object : IMarkupService.Stub() {

        override fun isVisible(): Boolean {
            // Reads the repository directly on the binder thread.
            return markupInteractor.repository.isVisible is MarkupVisibility.Visible
        }

        override fun show(display: Int, windowType: Int, recordedTaskBounds: Rect?) {
            // The result of `trySend` is ignored, so a request the channel cannot take is lost
            // without an error.
            markupInteractor.showRequests.trySend(
                ShowRequest(
                    displayId = display,
                    windowType = windowType,
                    recordedTaskBounds = recordedTaskBounds
                )
            )
        }

        override fun dismiss() {
            // A null request means dismiss.
            markupInteractor.showRequests.trySend(null)
        }

        override fun setMarkupCallback(callback: IMarkupServiceCallback?) {
            this@MarkupService.callback = callback
        }

        override fun setColor(color: Int) {
            markupInteractor.repository.color = color
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // A single ON_RESUME moves the registry from INITIALIZED through created and started to
        // resumed.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        // Throws ClassCastException if the application is not a MarkupApplication.
        val app = application as MarkupApplication
        val appComponent = app.appComponent
        markupInteractor = appComponent.markupInteractor
        dialogFactory = MarkupDialogFactory(appComponent.viewModelFactory)

        installDismissExceptionHandler()

        // `snapshotFlow` emits only when the value changes. `mapLatest` cancels the block still
        // running for the previous value, which dismisses the earlier dialog in `suspendShow`
        // before the next value is handled.
        snapshotFlow { markupInteractor.repository.isVisible }.mapLatest { visibility ->
            when (visibility) {
                is MarkupVisibility.Visible -> {
                    Slog.d(TAG, "markup overlay shown")
                    // The client hears of visibility before the window is created.
                    notifyVisibilityChangedSafely(true)
                    val type = visibility.windowType
                    val display = visibility.display
                    // The window context ties the dialog to the requested display and window type.
                    val windowContext = createWindowContext(display, type, /* options= */ null)
                    val taskBounds = visibility.recordedTaskBounds
                    val dialog = ComponentDialog(windowContext, R.style.Theme_MarkupOverlay)

                    dialog.window?.apply {
                        setType(type)
                        // Let touches outside the overlay reach the windows behind it
                        addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                        // Never take input focus
                        addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                        // Example: bounds (left 100, top 200, right 500, bottom 800) place the
                        // window at x=100, y=200 from the top-left corner, and `setLayout` below
                        // sizes it 400×600.
                        setAttributes(attributes.also {
                            it.setSystemApplicationOverlay(true)
                            if (taskBounds != null && !taskBounds.isEmpty) {
                                it.x = taskBounds.left
                                it.y = taskBounds.top
                                it.gravity = Gravity.LEFT or Gravity.TOP
                            }
                        })

                        // Null or empty bounds leave the default position and fill the whole
                        // display.
                        if (taskBounds?.isEmpty == false) {
                            setLayout(taskBounds.width(), taskBounds.height())
                        } else {
                            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        }
                    }

                    val rootView = SingleInputDeviceFrameLayout(windowContext)
                    val composeView = ComposeView(windowContext).apply {
                        // Without a lifecycle owner on the view tree, ComposeView cannot compose
                        // in a window owned by a service.
                        setViewTreeLifecycleOwner(this@MarkupService)
                        setContent { dialogFactory.Content() }
                    }
                    rootView.addView(composeView)
                    dialog.setContentView(rootView)

                    // Never returns, so this branch ends only by cancellation.
                    suspendShow(dialog)
                }

                is MarkupVisibility.Invisible -> {
                    Slog.d(TAG, "markup overlay hidden")
                    // No dismiss is needed here, because `mapLatest` already cancelled the
                    // `Visible` branch that showed the dialog.
                    notifyVisibilityChangedSafely(false)
                }
            }
        }.launchIn(lifecycle.coroutineScope)
    }

    override fun onDestroy() {
        // DESTROYED cancels `lifecycle.coroutineScope`, which stops the collection and dismisses
        // any dialog that is shown.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // The handler that was there before this service is put back.
        Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler)
        super.onDestroy()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Slog.i(TAG, "onUnbind: dismissing markup overlay")
        // Same as a binder `dismiss`, so the overlay does not outlive its client.
        markupInteractor.showRequests.trySend(null)
        callback = null
        return super.onUnbind(intent)
    }

    /** Shows the dialog and suspends until the calling coroutine is cancelled. */
    private suspend fun suspendShow(dialog: ComponentDialog): Nothing {
        // The continuation is never resumed, so the only way out is a CancellationException.
        suspendCancellableCoroutine<Nothing> { continuation ->
            dialog.show()

            // Release on cancel
            continuation.invokeOnCancellation {
                dialog.dismiss()
            }
        }
    }

    private fun notifyVisibilityChangedSafely(visible: Boolean) {
        try {
            // RemoteException is caught and logged so that a client that has died does not fail
            // the collector; other exceptions still propagate.
            callback?.onVisibilityChanged(visible)
        } catch (throwable: RemoteException) {
            Slog.e(TAG, "Failed to call onVisibilityChanged($visible)", throwable)
        }
    }

    private fun installDismissExceptionHandler() {
        // Called before the collection starts; the new handler gets this service and the earlier
        // handler.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        previousExceptionHandler = defaultHandler
        Thread.setDefaultUncaughtExceptionHandler(
            DismissExceptionHandler(
                markupService = this,
                defaultHandler = defaultHandler
            )
        )
    }
}

/**
 * Log tag for every Slog call in this file.
 */
private const val TAG = "ScreenRecordingMarkup"
