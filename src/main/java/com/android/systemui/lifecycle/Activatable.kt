package com.android.systemui.lifecycle

/** Something that is active while [activate] runs; it ends only by cancellation. */
interface Activatable {
    suspend fun activate(): Nothing
}
