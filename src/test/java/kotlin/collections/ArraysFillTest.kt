/*
 * Checks that fill, called with only fromIndex, writes its default element from index 1 through
 * the end of the array and leaves index 0 at its initial 0.
 */
package kotlin.collections

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class ArraysFillTest {
    @Test
    fun fillUsesItsDefaultElementAndRange() {
        val array = LongArray(3)
        array.fill(fromIndex = 1)
        assertArrayEquals(longArrayOf(0, -9187201950435737472L, -9187201950435737472L), array)
    }
}
