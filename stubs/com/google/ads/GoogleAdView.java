/*
 * Stand-in for Google's old AdMob banner (no registry serves it): the type of a field VerticalActivity declares and
 * never uses; an ad service, so nothing of it is rebuilt.
 */
package com.google.ads;

public class GoogleAdView {
}
