/*
 * Checks copyInto with a destination offset and a source range, on overlapping arrays, with object
 * arrays and when the range runs past the source's end. Also checks the two-argument float
 * copyInto and indexOf on duplicates, null and absent elements.
 */
package kotlin.collections;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArraysKtTest {
    @Test public void copyIntoCopiesTheRangeToTheOffset() {
        int[] destination = {9, 9, 9, 9};
        // Source indices 2 to 4 hold 3, 4 and 5; they land at destination index 1, and index 0
        // keeps 9.
        ArraysKtKt.copyInto(new int[] {1, 2, 3, 4, 5}, destination, 1, 2, 5);
        assertArrayEquals(new int[] {9, 3, 4, 5}, destination);
        long[] longs = {1, 2, 3, 4};
        ArraysKtKt.copyInto(longs, longs, 1, 0, 3); // overlapping ranges
        // Copying source indices 0 to 2 onto index 1 of the same array must read each value before
        // it is overwritten, which gives 1, 1, 2, 3.
        assertArrayEquals(new long[] {1, 1, 2, 3}, longs);
        String[] strings = {"x", "y"};
        ArraysKtKt.copyInto(new String[] {"a"}, strings, 1, 0, 1);
        assertArrayEquals(new String[] {"x", "a"}, strings);
        // An end index of 2 runs past a one-element source.
        assertThrows(IndexOutOfBoundsException.class, () -> ArraysKtKt.copyInto(new int[] {1}, new int[1], 0, 0, 2));
    }

    @Test public void floatCopyIntoCopiesSixElements() {
        float[] destination = new float[7];
        destination[6] = 7f;
        ArraysKtKt.copyInto(new float[] {1, 2, 3, 4, 5, 6, 8}, destination);
        // The last destination slot must keep 7, not take the source's 8.
        assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6, 7}, destination, 0f);
        // Six elements cannot come from a five-element source.
        assertThrows(IndexOutOfBoundsException.class, () -> ArraysKtKt.copyInto(new float[5], new float[6]));
    }

    @Test public void indexOfFindsTheFirstMatchOrMinusOne() {
        // Index 1 comes back even though "b" appears again at index 2.
        assertEquals(1, ArraysKtKt.indexOf(new String[] {"a", "b", "b"}, "b"));
        // A null search value matches a null element.
        assertEquals(2, ArraysKtKt.indexOf(new String[] {"a", "b", null}, null));
        assertEquals(-1, ArraysKtKt.indexOf(new String[] {"a"}, "c"));
    }
}
