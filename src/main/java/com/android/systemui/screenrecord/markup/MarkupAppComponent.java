/*
 * The application's component: creates one MarkupInteractor and the view-model factory that
 * MarkupDialogFactory holds.
 */
package com.android.systemui.screenrecord.markup;

import android.hardware.display.DisplayManager;

import com.android.systemui.screenrecord.markup.data.repository.BrushFamilyRepository;
import com.android.systemui.screenrecord.markup.data.repository.MarkupRepository;
import com.android.systemui.screenrecord.markup.domain.interactor.MarkupInteractor;

import java.util.function.Supplier;

import kotlinx.coroutines.Dispatchers;

/**
 * One instance serves the whole application; the interactor and the supplier below always give the
 * same MarkupInteractor, so all users share its state.
 */
public final class MarkupAppComponent {
    public final MarkupInteractor markupInteractor;
    public final Supplier<MarkupInteractor> markupInteractorProvider;
    /**
     * This field initialiser runs before the constructor body, while markupInteractor is still
     * null; the factory only keeps this reference and reads the interactor later.
     */
    public final ViewModelFactory viewModelFactory = new ViewModelFactory(this);

    MarkupAppComponent(DisplayManager displayManager) {
        markupInteractor = new MarkupInteractor(new MarkupRepository(), new BrushFamilyRepository(),
                Dispatchers.getIO(), displayManager);
        // The lambda reads the field only when called, after the constructor has assigned it.
        markupInteractorProvider = () -> markupInteractor;
    }

    /** Hands the component to MarkupViewModelProvider, which builds the view model. */
    public static final class ViewModelFactory {
        public final MarkupAppComponent markupAppComponentImpl;

        ViewModelFactory(MarkupAppComponent component) {
            markupAppComponentImpl = component;
        }
    }
}
