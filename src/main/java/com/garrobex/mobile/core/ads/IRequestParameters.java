package com.garrobex.mobile.core.ads;

/**
 * Network parameters an app hands to AdFactory.setNetworkParameters for its ad requests.
 */
public interface IRequestParameters {
}
