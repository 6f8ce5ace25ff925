/*
 * Lets banner fragments fetch the data controller owned by their host activity.
 */
package com.ralnedor.android.ads.banner;

public interface IBannerActivity {
  BannerDataController getBannerController();
}
