/*
 * Java serialization of this object also writes garvevo, so a non-null garvevo must itself be
 * serializable.
 */
package com.ralnedor.android.ads.sdk;

import java.io.Serializable;

/**
 * The "sdk" block of the modulous: settings the ad SDKs take as a whole, such as GarveVo's
 * key-value string.
 */
public final class AdSDK implements Serializable {
    public GarveVo garvevo;
}
