/*
 * Plain holder for one comment's fields, all public and null until whatever builds the comment
 * fills them in.
 */
package com.ralnedor.android.library.feedapp;

import java.util.Date;

public class Comment {
    
    public String id = null;
    public String title = null;
    public String commenter = null;
    public Date updated = null;
    public String content = null;
    public String media = null; // Commenter's main image link
    public String parent_id = null;
    
}
