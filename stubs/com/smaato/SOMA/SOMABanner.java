/*
 * Stand-in for Smaato's banner (no registry serves it): the type of a field VerticalActivity declares and
 * never uses; an ad service, so nothing of it is rebuilt.
 */
package com.smaato.SOMA;

public class SOMABanner {
}
