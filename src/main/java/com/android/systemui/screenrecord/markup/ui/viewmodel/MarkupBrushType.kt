package com.android.systemui.screenrecord.markup.ui.viewmodel

/** A brush that a caller asks the markup canvas for. */
interface MarkupBrushType
