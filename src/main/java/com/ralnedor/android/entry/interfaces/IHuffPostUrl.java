/*
 * Lets an implementer supply a URL string through one getter.
 */
package com.ralnedor.android.entry.interfaces;

public interface IHuffPostUrl {

    String getHuffPostUrl();
}
