/*
 * Function0 whose behaviour depends on kind. Kind 0 builds a MarkupViewModel from the
 * MarkupDialogFactory in source; any other kind returns the current Brush of the MarkupViewModel
 * in source. MarkupDialogContent uses kind 0 as its view-model factory and kind 1 as the brush
 * supplier for the strokes view.
 */
package com.android.systemui.screenrecord.markup.ui;

import androidx.compose.runtime.DerivedSnapshotState;
import androidx.compose.runtime.DerivedSnapshotState$ResultRecord;
import androidx.compose.runtime.SnapshotStateKt__DerivedStateKt;
import androidx.compose.runtime.internal.SnapshotThreadLocal;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.ink.brush.Brush;

import com.android.systemui.lifecycle.Hydrator;
import com.android.systemui.screenrecord.markup.domain.interactor.MarkupInteractor;
import com.android.systemui.screenrecord.markup.ui.viewmodel.MarkupViewModel;
import com.android.systemui.screenrecord.markup.ui.viewmodel.MarkupViewModel$$0;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class MarkupViewModelProvider implements Function0 {
    /**
     * Must hold a MarkupDialogFactory for kind 0 and a MarkupViewModel otherwise, or the cast in
     * invoke fails.
     */
    public Object source;
    public final byte kind;

    public MarkupViewModelProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The interactor is taken from the provider on each call, not stored here.
                MarkupInteractor markupInteractor = (MarkupInteractor) ((MarkupDialogFactory) this.source).viewModelFactory.this$0.markupAppComponentImpl.markupInteractorProvider.get();
                MarkupViewModel viewModel = new MarkupViewModel();
                // Trace name is the class's simple name plus a suffix, giving
                // MarkupViewModel.hydrator.
                String traceName = Reflection.getOrCreateKotlinClass(MarkupViewModel.class).getSimpleName() + ".hydrator";
                Hydrator hydrator = new Hydrator(traceName);
                hydrator.traceName = traceName;
                hydrator.children = new ArrayList();
                VarHandle.storeStoreFence();
                viewModel.hydrator = hydrator;
                // Brush computation that captures the interactor; the derived state below calls
                // it.
                MarkupViewModel$$0 brushCalculation = new MarkupViewModel$$0();
                brushCalculation.f$0 = markupInteractor;
                VarHandle.storeStoreFence();
                SnapshotThreadLocal calculationBlockNestedLevel = SnapshotStateKt__DerivedStateKt.calculationBlockNestedLevel;
                DerivedSnapshotState derivedSnapshotState = new DerivedSnapshotState();
                derivedSnapshotState.calculation = brushCalculation;
                // The derived state starts with a result record stamped with the current snapshot
                // id; the brush is computed when the state is first read.
                derivedSnapshotState.first = new DerivedSnapshotState$ResultRecord(SnapshotKt.currentSnapshot().getSnapshotId());
                VarHandle.storeStoreFence();
                viewModel.brush$delegate = derivedSnapshotState;
                VarHandle.storeStoreFence();
                return viewModel;
            default:
                // Reads the derived brush state, which recomputes when the state it depends on has
                // changed.
                return (Brush) ((MarkupViewModel) this.source).brush$delegate.getValue();
        }
    }
}
