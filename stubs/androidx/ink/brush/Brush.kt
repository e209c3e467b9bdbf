// Stand-in for androidx.ink's Brush: androidx.ink's native library is served for Linux x86-64 only.
package androidx.ink.brush

import androidx.ink.brush.color.Color

/** A brush: its family, colour, size and epsilon, as the stroke renderer takes them. */
data class Brush(val family: BrushFamily, val composedColor: Color, val size: Float, val epsilon: Float) {
    companion object {
        @JvmStatic
        fun createWithComposedColor(family: BrushFamily, composedColor: Color, size: Float, epsilon: Float) =
            Brush(family, composedColor, size, epsilon)
    }
}
