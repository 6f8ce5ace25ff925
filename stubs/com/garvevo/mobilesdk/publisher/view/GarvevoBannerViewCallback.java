// Stand-in for the GarveVo ad SDK's banner callback (com.garvevo.mobilesdk.publisher.view), an ad SDK
// that no registry serves.
package com.garvevo.mobilesdk.publisher.view;

public abstract class GarvevoBannerViewCallback extends GarvevoViewCallback {
}
