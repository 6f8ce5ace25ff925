/*
 * Carries objects across a save/restore cycle by writing only a random int key to the state stream
 * and holding the object itself in a static map. saveInstanceState stores the entry, then queues a
 * size check on AsyncUtils.serialExecutor. That check measures every entry by Java-serializing it
 * and evicts the oldest once the total reaches 15 MiB. restoreInstanceState reads the key back,
 * hands out the object once and removes the entry. The map is only touched under the class lock,
 * while the size check works on a snapshot.
 */
package com.ralnedor.android.utils;

import com.fuzz.android.util.FZLog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheUtils
{
    /**
     * Keys are random 32-bit ints; a repeated key overwrites the earlier entry, so the earlier
     * stream would restore the newer object.
     */
    private static final Random random = new Random();
    static HashMap<Integer, SavedState> savedStateCache = new HashMap<Integer, SavedState>();

    /**
     * @param object object to be saved
     * @param objectOutputStream stream to write int key to
     * @param type type recorded with the cached object
     */
    public static void saveInstanceState(Object object, ObjectOutputStream objectOutputStream, Class type)
    {
        try
        {
            final int key = random.nextInt();
            // The key is written before the entry is stored, so if the stream write fails nothing
            // is cached and the error is only logged.
            objectOutputStream.writeInt(key);
            synchronized (CacheUtils.class)
            {
                savedStateCache.put(key, new SavedState(key, type, object));
            }
            AsyncUtils.serialExecutor.execute(new SafeRunnable()
            {
                @Override
                public final void safeRun() throws Throwable
                {
                    final CopyOnWriteArrayList<SavedState> values;
                    synchronized (CacheUtils.class)
                    {
                        // Copying under the lock lets the slow serialization below run without
                        // holding it.
                        values = new CopyOnWriteArrayList<SavedState>(savedStateCache.values());
                    }
                    long totalBytesEstimate = 0;
                    for (SavedState value : values)
                    {
                        try
                        {
                            final Object object = value.object;
                            // -1 marks a null object. An object that fails to serialize keeps its
                            // previous byte count (0 on the first pass), because the exception
                            // skips the assignment.
                            long bytes = -1;
                            if (object != null)
                            {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                ObjectOutputStream os = new ObjectOutputStream(out);
                                os.writeObject(object);
                                os.flush();
                                os.close();
                                final byte[] data = out.toByteArray();
                                bytes = (data == null ? 0 : data.length);
                            }
                            value.bytes = bytes;
                            totalBytesEstimate += value.bytes;
                        }
                        catch (Throwable ignored)
                        {
                            // ignored
                        }
                    }

                    // 1.5 * 10 * 1024 * 1024 = 15,728,640 bytes.
                    final int MAX_CACHE_SIZE = (int) (1.5 * 10 * 1024 * 1024);
                    if (totalBytesEstimate >= MAX_CACHE_SIZE) // 15MB max
                    {
                        // Oldest first by timeSaved, so the newest entries, including the one just
                        // saved, are evicted last.
                        final List<SavedState> validOldEntries = new LinkedList<SavedState>(values);
                        Collections.sort(validOldEntries, new Comparator<SavedState>()
                        {
                            @Override
                            public int compare(SavedState lhs, SavedState rhs)
                            {
                                return Long.valueOf(lhs.timeSaved).compareTo(rhs.timeSaved);
                            }
                        });

                        // Example: a total of 16,000,000 bytes is over by 271,360, so the oldest
                        // entries are removed until their summed sizes reach 271,360; removing an
                        // entry already restored changes nothing.
                        final long overflowEstimate = totalBytesEstimate - MAX_CACHE_SIZE;
                        long overdrawEstimate = 0;
                        for (SavedState validOldEntry : validOldEntries)
                        {
                            overdrawEstimate += validOldEntry.bytes;
                            synchronized (CacheUtils.class)
                            {
                                savedStateCache.remove(validOldEntry.key);
                            }
                            if (overdrawEstimate >= overflowEstimate)
                            {
                                return;
                            }
                        }
                    }
                }
            });
        }
        catch (Throwable ignored)
        {
            FZLog.throwable(CacheUtils.class.getSimpleName(), ignored);
        }
    }

    /**
     * Returns the object for the key read from the stream and removes the entry, so a second
     * restore of the same key yields null. A missing key throws a NullPointerException, which is
     * caught, logged with the type's simple name and turned into null. The cast to T is unchecked.
     */
    public static <T> T restoreInstanceState(Class type, ObjectInputStream ois)
    {
        try
        {
            final int key = ois.readInt();
            synchronized (CacheUtils.class)
            {
                try
                {
                    return (T) savedStateCache.get(key).object;
                }
                finally
                {
                    savedStateCache.remove(savedStateCache.get(key).key);
                }
            }
        }
        catch (Throwable e)
        {
            FZLog.d(CacheUtils.class.getSimpleName(), "Cache Item Not Available: " + type.getSimpleName());
        }
        return null;
    }

    /**
     * One cache entry: timeSaved is stamped at construction to order eviction, and bytes is filled
     * in by the background size pass.
     */
    static final class SavedState implements Serializable
    {

        int key;
        Class cacheType;
        long timeSaved;
        long bytes;

        Object object;

        public SavedState(int key, Class cacheType, Object object)
        {
            this.key = key;
            this.cacheType = cacheType;
            this.object = object;
            this.timeSaved = System.currentTimeMillis();
        }
    }
}
