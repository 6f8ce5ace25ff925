// Stand-in for the GarveVo ad SDK's placement types (com.garvevo.mobilesdk.publisher.model), an ad SDK
// that no registry serves.
package com.garvevo.mobilesdk.publisher.model;

public enum PlacementType {
    INLINE,
    INTERSTITIAL,
}
