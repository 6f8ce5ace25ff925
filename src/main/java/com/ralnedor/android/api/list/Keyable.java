/*
 * Contract for items that expose a key string and a settable URL.
 */
package com.ralnedor.android.api.list;

public interface Keyable
{
    public String getKey();
    
    public String getUrl();
    
    public void setUrl(String url);
}
