/*
 * Stand-in for the renamed ad SDK's banner (no registry serves it): the type of a field VerticalActivity declares and
 * never uses; an ad service, so nothing of it is rebuilt.
 */
package com.prisadex.advertising;

public class BannerAdView {
}
