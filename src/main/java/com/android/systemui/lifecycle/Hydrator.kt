package com.android.systemui.lifecycle

import kotlinx.coroutines.awaitCancellation

/** Keeps a view model's state hydrated while [activate] runs, under [traceName]. */
class Hydrator(val traceName: String) : Activatable {
    override suspend fun activate(): Nothing = awaitCancellation()
}
