// Stand-in for androidx.ink's Color: androidx.ink's native library is served for Linux x86-64 only.
package androidx.ink.brush.color

/** A colour as an ARGB int. */
data class Color(val argb: Int)
