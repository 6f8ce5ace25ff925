/*
 * ArrayList of keyed elements that keeps a parallel HashMap from each element's getKey() to the
 * element, so lookups by key need no scan. Each add, set, remove and clear override updates both
 * structures, clone builds a fresh map, and bulk removals are refused. get(String) falls back to
 * the first element when a key is absent, while getStrict returns null. The list also carries an
 * API hash code and a last-modified string.
 */
package com.ralnedor.android.api.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * List that also indexes its elements by key
 */
public class KeyableList<E extends Keyable> extends ArrayList<E> implements ModelHelper<E>, ApiCachable
{
    private static final long serialVersionUID = 1L;

    /**
     * Maps each key to its element. Keys are expected to be unique: a later element with the same
     * key replaces the earlier one in the map.
     */
    private Map<String, E> map;
    private int countNewItems = 0;
    private String lastModified;
    private String apiHashcode;

    public KeyableList()
    {
        super();

        map = new HashMap<String, E>();
    }

    @Override
    public boolean add(E object)
    {
        boolean result = false;
        
        if (super.add(object))
        {
            // An element is indexed only after the list accepts it.
            map.put(object.getKey(), object);
            result = true;
        }
        
        return result;
    }

    @Override
    public void add(int location, E object)
    {
        super.add(location, object);
        map.put(object.getKey(), object);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection)
    {
        boolean result = false;
        
        if (super.addAll(collection))
        {
            for (E object : collection)
            {
                // Indexes each element after the bulk insert; on a key clash the later element
                // wins.
                map.put(object.getKey(), object);
            }
            
            result = true;
        }
        
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection)
    {
        boolean result = false;
        
        if (super.addAll(index, collection))
        {
            for (E object : collection)
            {
                map.put(object.getKey(), object);
            }
            
            result = true;
        }
        
        return result;
    }

    @Override
    public void clear()
    {
        super.clear();
        map.clear();
    }

    @Override
    public KeyableList<E> clone()
    {
        @SuppressWarnings("unchecked")
        KeyableList<E> result = (KeyableList<E>) super.clone();
        // super.clone copies the map reference, so a fresh map is rebuilt from the cloned
        // elements; otherwise both lists would share one index.
        result.map = new HashMap<String, E>();
        result.rebuildMap();
        
        return result;
    }
    
    public boolean containsKey(String key)
    {
        // Uses getStrict rather than get, so a missing key gives false instead of falling back to
        // the first element.
        return getStrict(key) != null; 
    }

    @Override
    public E get(String key)
    {
        E object = map.get(key);
        if (object == null)
        {
            // A missing key falls back to the first element, or to null on an empty list.
            object = getDefault();
        }
        
        return object;
    }

    @Override
    public String getApiHashcode()
    {
        return apiHashcode;
    }

    @Override
    public void setApiHashcode(String apiHashcode)
    {
        this.apiHashcode = apiHashcode;
    }

    public int getCountNewItems()
    {
        return countNewItems;
    }

    @Override
    public E getDefault()
    {
        // First element in list order, or null when the list is empty.
        return size() > 0 ? get(0) : null;
    }

    public String getIdList()
    {
        StringBuilder buff = new StringBuilder();
        for (E entry : this)
        {
            buff.append(entry.getKey());
            buff.append(",");
        }

        // Example: keys A, B and C give "A,B,C" once the trailing comma is trimmed; an empty list
        // gives an empty result.
        return (buff.length() > 0) ? buff.substring(0, buff.length() - 1) : "";
    }

    @Override
    public String getLastModified()
    {
        return lastModified;
    }

    @Override
    public void setLastModified(String lastModified)
    {
        this.lastModified = lastModified;
    }
    
    public E getStrict(String key)
    {
        E object = map.get(key);
        
        return object;
    }
    
    public int indexOf(String key)
    {
        int result = -1;
        E object = map.get(key);
        
        if (object != null)
        {
            // Finds the element by key, then scans the list with indexOf(Object); returns -1 if
            // the key is unknown.
            result = indexOf(object);
        }
        
        return result;
    }
    
    public boolean isIdsEqual(KeyableList<?> item)
    {
        boolean result = false;
        
        // Order is ignored: the lists match when their sizes agree and every key here is found in
        // item.
        if (item != null && size() == item.size())
        {
            result = true; // they're equals unless one of the ids below isn't found in the other list
            
            for (E entry : this)
            {
                if (!item.containsKey(entry.getKey()))
                {
                    result = false;
                    break;
                }
            }
        }
        
        return result;
    }
    
    @Override
    public E remove(int t)
    {
        E ret = super.remove(t);
        // Drops the key of the element actually taken out of the list.
        map.remove(ret.getKey());
        
        return ret;
    }
    
    @Override
    public boolean remove(Object o)
    {
        // the map is indexed by key, not by element
        if (o instanceof Keyable)
        {
            map.remove(((Keyable) o).getKey());
        }
        
        return super.remove(o);
    }
    
    @Override
    public boolean removeAll(Collection<?> collection)
    {
        // Bulk removal is refused; elements must be removed one at a time so the key map follows.
        throw new UnsupportedOperationException("removeAll() not supported");
    }
    
    @Override
    public boolean retainAll(Collection<?> collection)
    {
        throw new UnsupportedOperationException("retainAll() not supported");
    }
    
    @Override
    public E set(int location, E object)
    {
        E ret = super.set(location, object);
        // The old key is dropped before the new one is put, so a replacement with the same key
        // stays mapped.
        map.remove(ret.getKey());
        map.put(object.getKey(), object);
        
        return ret;
    }
    
    @Override
    public KeyableList<E> subList(int start, int end)
    {
        // Returns an independent copy with its own map rather than a view, so edits to it never
        // reach this list; start equal to end gives an empty list.
        KeyableList<E> list = new KeyableList<E>();
        for (int n = start; n < end; n++)
        {
            list.add(get(n));
        }
        
        return list;
    }
    
    /**
     * Re-indexes every element; clone calls it on a freshly emptied map.
     */
    private void rebuildMap()
    {
        for (E entry : this)
        {
            map.put(entry.getKey(), entry);
        }
    }
}
