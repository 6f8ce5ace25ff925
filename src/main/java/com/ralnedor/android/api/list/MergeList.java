package com.ralnedor.android.api.list;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * LinkedList that prepends newer entries ahead of existing ones, trimming the overlap when the
 * newest page ends inside this list.
 */
public class MergeList<T> extends LinkedList<T>
{
    private static final long serialVersionUID = 1L;

    public MergeList()
    {
        super();
    }
    
    public MergeList(Collection<T> collection)
    {
        super(collection);
    }
    
    /**
     * Merge only possible if last new element is already in our list.
     */
    public boolean isMergableToHead(List<T> toMerge)
    {
        // An empty toMerge throws IndexOutOfBoundsException.
        T last = getLastElement(toMerge);
        return contains(last);
    }
    
    public void mergeToHead(List<T> toMerge)
    {
        T last = getLastElement(toMerge);
        int mergeableIndex = indexOf(last);
        
        // The last element is not found, so the whole of toMerge is prepended.
        if (mergeableIndex == -1)
        {
            // no merging possible - just add the new list
            addAll(0, toMerge);
        }
        else
        {
            doMerge(mergeableIndex, toMerge);
        }
    }
    
    public void mergeToTail(List<T> toMerge)
    {
        // add our new items to the end of our list
        addAll(toMerge);
    }
    
    private void doMerge(int lastEntryIndex, List<T> toMerge)
    {
        // The match index sets how many leading entries of toMerge go in. If the match sits at or beyond
        // toMerge's length, the count is negative and subList throws.
        int howManyNewEntries = toMerge.size() - lastEntryIndex - 1;
        List<T> secondScreenEntriesToMerge = toMerge.subList(0, howManyNewEntries);
        
        // prepend only the new entries
        addAll(0, secondScreenEntriesToMerge);
    }
    
    private T getLastElement(List<T> toMerge)
    {
        int lastPos = toMerge.size() - 1;
        return toMerge.get(lastPos);
    }
}
