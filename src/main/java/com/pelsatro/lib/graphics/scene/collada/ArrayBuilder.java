/*
 * Parses whitespace-separated text into an exact-length float array. A FloatBuilder's backing
 * array grows by doubling as values arrive. Both builder classes are bare holders of a backing
 * array, starting at 16 slots, and a fill count.
 */
package com.pelsatro.lib.graphics.scene.collada;

public final class ArrayBuilder {
    /**
     * Blank text splits into one empty token, which Float.parseFloat rejects with
     * NumberFormatException.
     */
    public static float[] getFloatsFromString(String text) {
        String[] arrStr = text.trim().split("\\s+");
        FloatBuilder builder = new FloatBuilder();
        for(String s: arrStr) {
            float value = Float.parseFloat(s);
            // Double the capacity when the buffer is full
            if (builder.values.length == builder.size) {
                float[] oldValues = builder.values;
                builder.values = new float[builder.values.length * 2];
                System.arraycopy(oldValues, 0, builder.values, 0, oldValues.length);
            }
            builder.values[builder.size++] = value;
        }
        // Copies only the filled prefix. For example, 20 values leave a 32-slot buffer, and the
        // result has 20 slots.
        float[] values = new float[builder.size];
        System.arraycopy(builder.values, 0, values, 0, builder.size);
        return values;
    }

    public static final class IntBuilder {
        public int values[] = new int[16];
        public int size = 0;
    }

    public static final class FloatBuilder {
        float values[] = new float[16];
        int size = 0;
    }
}
