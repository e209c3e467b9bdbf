/*
 * Function0 whose behaviour depends on kind. Kind 0 builds a MarkupViewModel from the
 * MarkupDialogFactory in source; any other kind returns the current Brush of the MarkupViewModel
 * in source. MarkupDialogContent uses kind 0 as its view-model factory and kind 1 as the brush
 * supplier for the strokes view.
 */
package com.android.systemui.screenrecord.markup.ui;

import com.android.systemui.screenrecord.markup.domain.interactor.MarkupInteractor;
import com.android.systemui.screenrecord.markup.ui.viewmodel.MarkupViewModel;

import kotlin.jvm.functions.Function0;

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
                MarkupInteractor markupInteractor = ((MarkupDialogFactory) this.source).viewModelFactory.markupAppComponentImpl.markupInteractorProvider.get();
                return new MarkupViewModel(markupInteractor);
            default:
                // Reads the derived brush state, which recomputes when the state it depends on has
                // changed.
                return ((MarkupViewModel) this.source).getBrush();
        }
    }
}
