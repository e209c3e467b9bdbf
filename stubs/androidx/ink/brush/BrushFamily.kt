// Stand-in for androidx.ink's BrushFamily: androidx.ink's native library is served for Linux x86-64 only.
package androidx.ink.brush

/** The kind of brush that strokes are drawn with. */
class BrushFamily {
    override fun toString() = "BrushFamily"
}
