/*
 * Lookup contract: element count, element by key, and a fallback default element.
 */
package com.ralnedor.android.api.list;

public interface ModelHelper<E extends Keyable>
{
    public int size();

    public E get(String key);

    public E getDefault();
}
