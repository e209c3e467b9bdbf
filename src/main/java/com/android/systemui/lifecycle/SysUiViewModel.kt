package com.android.systemui.lifecycle

import androidx.compose.runtime.staticCompositionLocalOf
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The coroutine context that view models of a composition are activated in. */
@JvmField
val LocalCoroutineContext = staticCompositionLocalOf<CoroutineContext> { EmptyCoroutineContext }
