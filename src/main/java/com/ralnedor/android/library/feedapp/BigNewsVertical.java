/*
 * Tracks a chain of nested big-news tag pages on top of a Vertical. Each create points the feed at
 * the URL built from a tag directory and pushes the tag onto parallel name and directory stacks.
 * goBack pops the top tag and restores the previous one. The first create on an empty stack
 * records the vertical passed in and copies its colors, so getLastVertical can return to it after
 * the chain is left.
 */
package com.ralnedor.android.library.feedapp;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.softcache.Feed;

import java.util.Stack;

public class BigNewsVertical extends Vertical {
    
    public String tagName;
    public String tagDir;   
    private Stack<String> tagNameStack = null;
    private Stack<String> tagDirStack = null;
    private Vertical lastVertical = null; 
    
    private BigNewsVertical (Vertical.VerticalType verticalType, Feed.ContentType contentType) {
        super(verticalType, contentType);        
        tagNameStack = new Stack<String>();
        tagDirStack = new Stack<String>();
    }
    
    public BigNewsVertical () {       
        this(Vertical.VerticalType.BigNews, Feed.ContentType.Phone_Vertical_Package);
    }    
    
    public void create(String tagName, String tagDir, Vertical v) {
        this.tagName = tagName;
        this.tagDir = tagDir;
        this.displayName = tagName;        
        feed.setUrl(getFeedUrl(tagDir));
        
        // Only the first tag in a chain records the source vertical; nested creates keep the
        // original one.
        if (tagNameStack.isEmpty()) {
            lastVertical = v;
            copyColors(v);
        }
        
        tagNameStack.push(tagName);
        tagDirStack.push(tagDir);     
    }
    
    /**
     * Must follow a create, since popping an empty Stack throws EmptyStackException. Once the last
     * tag is popped, both fields become null. Only tagName and tagDir are restored here; the feed
     * URL and displayName keep the values from the last create.
     */
    public void goBack() {
        tagNameStack.pop();
        tagDirStack.pop();
        
        if (!tagNameStack.isEmpty()) {
            tagName = tagNameStack.peek();
            tagDir = tagDirStack.peek();
        } else {
            tagName = null;
            tagDir = null;
        }
    }
    
    public Vertical getLastVertical() {
        return lastVertical;
    }
    
    /**
     * Returns null; the feed URL is built from the tag directory by the String overload instead.
     */
    @Override
    protected String getFeedUrl(Vertical.VerticalType verticalType) {       
        return null;
    }
    
    protected String getFeedUrl(String tagDir) {
        return Common.URLs.getBigNewsUrl(getFeedKey(tagDir));
    }    

    /**
     * Lower-cases the directory and replaces each space with a hyphen, so "World News" becomes
     * "world-news".
     */
    protected String getFeedKey(String tagDir) {
        return tagDir.toLowerCase().replaceAll(" ", "-");    
            
    }
    
}
