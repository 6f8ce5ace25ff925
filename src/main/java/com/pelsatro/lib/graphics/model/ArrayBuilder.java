/*
 * Append-only short, int and float lists that grow by doubling and hand out an exact-length copy
 * of what was appended.
 */
package com.pelsatro.lib.graphics.model;

/**
 * Growing array buffers.
 */
public class ArrayBuilder {

    /**
     * Class for building short value.
     */
    public static class ShortBuilder {
        short[] values = new short[16];
        int size = 0;

        public void append(short x) {
            // When the backing array is full its capacity doubles: starting at 16, the 17th append
            // copies into 32 slots and the 33rd into 64, keeping appends amortized constant time.
            if (values.length == size) {
                short[] a = values;
                values = new short[2 * values.length];
                System.arraycopy(a, 0, values, 0, a.length);
            }
            values[size++] = x;
        }

        /**
         * Returns a new array of exactly size elements, so later appends never show through it;
         * with nothing appended the result is empty.
         */
        public short[] getTrimmedBuffer() {
            short[] a = new short[size];
            System.arraycopy(values, 0, a, 0, size);
            return a;
        }
    }

    
    /**
     * Class for building int value.
     */
    public static class IntBuilder {
        int[] values = new int[16];
        int size = 0;

        /**
         * Only IntBuilder and FloatBuilder expose their count, and only within this package.
         */
        int getSize() {
            return size;
        }

        public void append(int x) {
            if (values.length == size) {
                int[] a = values;
                values = new int[2 * values.length];
                System.arraycopy(a, 0, values, 0, a.length);
            }
            values[size++] = x;
        }

        public int[] getTrimmedBuffer() {
            int[] a = new int[size];
            System.arraycopy(values, 0, a, 0, size);
            return a;
        }
    }

    
    /**
     * Class for building float value.
     */
    public static class FloatBuilder {
        float[] values = new float[16];
        int size = 0;

        int getSize() {
            return size;
        }

        public void append(float x) {
            if (values.length == size) {
                float[] a = values;
                values = new float[2 * values.length];
                System.arraycopy(a, 0, values, 0, a.length);
            }
            // size always equals the number of appended values and the index of the next free
            // slot.
            values[size++] = x;
        }

        public float[] getTrimmedBuffer() {
            float[] a = new float[size];
            System.arraycopy(values, 0, a, 0, size);
            return a;
        }
    }
}
