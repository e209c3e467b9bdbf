/*
 * Provides array helpers that delegate to System.arraycopy and java.util.Arrays.fill, plus a
 * hand-written linear search. The copyInto variants pass endIndex - startIndex as the length, and
 * arraycopy checks the bounds of both arrays and throws if the range falls outside either one. The
 * FloatArray variant copies exactly six elements whatever the array sizes. The fill default
 * element is a fixed long constant, not zero.
 */
package kotlin.collections

import java.util.Arrays

/**
 * Copies this array or its subrange into the destination array.
 *
 * @param endIndex (exclusive) the end index of the range to copy. Is the end of this array by
 *   default.
 * @param startIndex the start index of the range to copy, inclusive. 0 by default.
 * @param destinationOffset the index in the destination array to set the first element to, 0 by
 *   default.
 */
fun IntArray.copyInto(
    destination: IntArray,
    destinationOffset: Int = 0,
    startIndex: Int = 0,
    endIndex: Int = this.size,
) {
    // For example, startIndex 2 and endIndex 5 copy three elements into destination from
    // destinationOffset on; an endIndex below startIndex gives a negative length, which arraycopy
    // rejects.
    System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
}

/**
 * Copies this array or its subrange into the destination array.
 *
 * @param endIndex (exclusive) the end index of the range to copy. Is the end of this array by
 *   default.
 * @param startIndex the start index of the range to copy, inclusive. 0 by default.
 * @param destinationOffset the index in the destination array to set the first element to, 0 by
 *   default.
 */
fun LongArray.copyInto(
    destination: LongArray,
    destinationOffset: Int = 0,
    startIndex: Int = 0,
    endIndex: Int = this.size,
) {
    // arraycopy copies correctly even when source and destination are the same array and the
    // ranges overlap.
    System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
}

/**
 * Copies this array or its subrange into the destination array.
 *
 * @param endIndex (exclusive) the end index of the range to copy. Is the end of this array by
 *   default.
 * @param startIndex the start index of the range to copy, inclusive. 0 by default.
 * @param destinationOffset the index in the destination array to set the first element to, 0 by
 *   default.
 */
fun <T> Array<T>.copyInto(
    destination: Array<T>,
    destinationOffset: Int = 0,
    startIndex: Int = 0,
    endIndex: Int = this.size,
) {
    // Object references are copied, not the objects, and an element that doesn't fit the
    // destination's runtime component type throws ArrayStoreException.
    System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
}

/**
 * Copies the first six elements of this array into the start of the destination array.
 *
 * @param destination the array to copy this array into.
 */
fun FloatArray.copyInto(destination: FloatArray) {
    // Both arrays need at least six elements or arraycopy throws; destination elements past index
    // 5 are left as they were.
    System.arraycopy(this, 0, destination, 0, 6)
}

/**
 * Fills this array or its subrange with the specified [element] value.
 *
 * @param fromIndex (inclusive) the start index of the range to be filled, 0 by default.
 * @param toIndex (exclusive) the end index of the range to be filled, size of this array by
 *   default.
 */
fun LongArray.fill(element: Long = -9187201950435737472L, fromIndex: Int = 0, toIndex: Int = size) {
    // Arrays.fill throws IllegalArgumentException when fromIndex > toIndex, and
    // ArrayIndexOutOfBoundsException when either index lies outside the array.
    Arrays.fill(this, fromIndex, toIndex, element)
}

/**
 * Returns an index of the first element equal to the [element].
 *
 * If there are no such elements, [-1] is returned.
 */
fun <T> Array<out T>.indexOf(element: T?): Int {
    // A null element is matched by a null check on each item, since element.equals can't be called
    // on null.
    if (element == null) {
        var index = 0
        for (item in this) {
            if (item == null) {
                return index
            }
            index++
        }
    } else {
        var index = 0
        for (item in this) {
            // The element's own equals decides the match, and the first hit returns, so duplicates
            // report their lowest index.
            if (element == item) {
                return index
            }
            index++
        }
    }
    // Also returned for an empty array.
    return -1
}
