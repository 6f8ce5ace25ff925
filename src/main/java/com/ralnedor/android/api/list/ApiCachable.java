/*
 * Getter and setter pairs for two strings, an API hash code and a last-modified value.
 */
package com.ralnedor.android.api.list;

public interface ApiCachable
{
    public String getApiHashcode();

    public void setApiHashcode(String apiHashcode);

    public String getLastModified();

    public void setLastModified(String lastModified);
}
