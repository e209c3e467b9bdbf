/*
 * Builds the markup brush from the repository's current brush family and color, and returns null
 * until both are set. MarkupViewModel passes an instance to derivedStateOf, so the brush is
 * recomputed when snapshot state read here changes.
 */
package com.android.systemui.screenrecord.markup.ui.viewmodel

import android.util.Slog
import androidx.ink.brush.Brush
import androidx.ink.brush.color.Color
import com.android.systemui.screenrecord.markup.data.repository.MarkupRepository
import com.android.systemui.screenrecord.markup.domain.interactor.MarkupInteractor

internal class MarkupBrushFactory(val interactor: MarkupInteractor, 
	val viewModel: MarkupViewModel,) : () -> Brush? {

	/**
	 * The opt-in covers toHexString, which the standard library marks as experimental.
	 */
	@OptIn(ExperimentalStdlibApi::class)
	override fun invoke(): Brush? {
		val repository: MarkupRepository = interactor.repository
		// If either value is missing, the result is null, which the view model exposes as no brush
		// yet.
		val family = repository.brushFamily ?: return null
		val color = repository.color ?: return null
		Slog.d("ScreenRecordingMarkup", "Brush ready: color=${color.toHexString()}")
		// Every color gets the same fixed size of 5 and epsilon of 0.1.
		return Brush.createWithComposedColor(family,
			composedColor = Color(color),
			size = 5f,
			epsilon = 0.1f,)
	}
}
