/*
 * Declares an empty interface with no methods to implement.
 */
package com.pelsatro.lib.widget;

public interface IAndroidPayProvider  {
}
