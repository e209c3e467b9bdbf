/*
 * Composable body of the markup dialog. It remembers a view-model factory keyed on the dialog
 * factory and creates the view model once for this slot. If that view model is Activatable, it
 * launches activation as an effect, then remembers a brush supplier keyed on the view model.
 * Finally it draws InProgressStrokes with that supplier and a no-op callback. The sequence of
 * rememberedValue reads must stay fixed, since Composer matches remembered slots by position on
 * each recomposition.
 */
package com.android.systemui.screenrecord.markup.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.LaunchedEffectImpl;
import androidx.ink.authoring.compose.InProgressStrokesKt;

import com.android.systemui.lifecycle.Activatable;
import com.android.systemui.lifecycle.SysUiViewModelKt;
import com.android.systemui.lifecycle.ViewModelActivationTask;
import com.android.systemui.screenrecord.markup.ui.viewmodel.MarkupViewModel;

import java.lang.invoke.VarHandle;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MarkupDialogContent implements Function2 {
    public MarkupDialogFactory factory;

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        MarkupDialogFactory markupDialogFactory = this.factory;
        Composer composer = (Composer) composerObject;
        int changedFlags = (Integer) changedObject;
        // Low two bits equal to 2 mean the caller reported no change; shouldExecute may then
        // return false and the whole body is skipped.
        boolean shouldExecute = composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1);
        Unit unit = Unit.INSTANCE;
        if (shouldExecute) {
            boolean changedInstance = composer.changedInstance(markupDialogFactory);
            Object rememberedValue = composer.rememberedValue();
            // Rebuilt when a different factory instance arrives or on first composition, when the
            // slot holds the empty marker.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                MarkupViewModelProvider viewModelProvider = new MarkupViewModelProvider((byte) 0);
                rememberedValue = viewModelProvider;
                viewModelProvider.source = markupDialogFactory;
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 viewModelFactory = (Function0) rememberedValue;
            composer.consume(SysUiViewModelKt.LocalCoroutineContext);
            // Keyed on the constant Unit, so after the first composition the same view model is
            // reused instead of recreated.
            boolean changed = composer.changed(unit);
            Object viewModel = composer.rememberedValue();
            if (changed || viewModel == Composer.Companion.getEmpty()) {
                viewModel = viewModelFactory.invoke();
                composer.updateRememberedValue(viewModel);
            }
            // Activatable view models are activated for as long as they stay in the composition.
            if (viewModel instanceof Activatable) {
                // The two branches start groups with different keys, so Compose keeps their
                // remembered slots apart; endReplaceGroup below closes whichever one was started.
                composer.startReplaceGroup(1641448286);
                boolean activatableChanged = composer.changedInstance(viewModel);
                Object activateTask = composer.rememberedValue();
                if (activatableChanged || activateTask == Composer.Companion.getEmpty()) {
                    // Coroutine body that activates the view model while it runs.
                    activateTask = new ViewModelActivationTask((Activatable) viewModel, null);
                    composer.updateRememberedValue(activateTask);
                }
                Function2 task = (Function2) activateTask;
                CoroutineContext applyCoroutineContext = composer.getApplyCoroutineContext();
                boolean viewModelChanged = composer.changed(viewModel);
                Object effect = composer.rememberedValue();
                // A new effect is built only when the view model changes; as a remembered value it
                // starts the task when remembered and cancels it when forgotten.
                if (viewModelChanged || effect == Composer.Companion.getEmpty()) {
                    effect = new LaunchedEffectImpl(applyCoroutineContext, task);
                    composer.updateRememberedValue(effect);
                }
            } else {
                composer.startReplaceGroup(1638851137);
            }
            composer.endReplaceGroup();
            // Assumes the provider built a MarkupViewModel; any other type throws
            // ClassCastException here.
            MarkupViewModel markupViewModel = (MarkupViewModel) viewModel;
            boolean modelChanged = composer.changedInstance(markupViewModel);
            Object brushValue = composer.rememberedValue();
            // Rebuilt when the view model instance changes, so the supplier always reads the
            // current model's brush.
            if (modelChanged || brushValue == Composer.Companion.getEmpty()) {
                MarkupViewModelProvider brushProvider = new MarkupViewModelProvider((byte) 1);
                brushValue = brushProvider;
                brushProvider.source = markupViewModel;
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(brushValue);
            }
            Function0 brushFunction = (Function0) brushValue;
            Object callback = composer.rememberedValue();
            // Remembered once with no key, so the same callback instance is passed on every
            // recomposition.
            if (callback == Composer.Companion.getEmpty()) {
                callback = new MarkupDialogEmptyCallback();
                composer.updateRememberedValue(callback);
            }
            InProgressStrokesKt.InProgressStrokes_QXfIMSY(brushFunction, null, null, null, (Function1) callback, composer,
                    1572870);
        } else {
            composer.skipToGroupEnd();
        }
        return unit;
    }
}
