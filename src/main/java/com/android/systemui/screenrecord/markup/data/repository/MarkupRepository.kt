package com.android.systemui.screenrecord.markup.data.repository

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.ink.brush.BrushFamily
import com.android.systemui.screenrecord.markup.shared.model.MarkupVisibility
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Markup state, held as snapshot state; each write is applied so that snapshotFlow hears it. */
class MarkupRepository {
    var isVisible: MarkupVisibility by AppliedState(MarkupVisibility.Invisible)
    var color: Int? by AppliedState(null)
    var brushFamily: BrushFamily? by AppliedState(null)

    private class AppliedState<T>(initial: T) : ReadWriteProperty<Any, T> {
        private val state: MutableState<T> = mutableStateOf(initial)

        override fun getValue(thisRef: Any, property: KProperty<*>): T = state.value

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
            Snapshot.withMutableSnapshot { state.value = value }
    }
}

/** Loads the brush family that the markup brush is built from. */
class BrushFamilyRepository {
    suspend fun load(): BrushFamily = BrushFamily()
}
