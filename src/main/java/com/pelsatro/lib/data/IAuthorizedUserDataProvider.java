/*
 * Marker interface: an IDataProvider that adds no methods.
 */
package com.pelsatro.lib.data;

public interface IAuthorizedUserDataProvider extends IDataProvider {
}
