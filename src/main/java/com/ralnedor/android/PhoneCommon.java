/*
 * Declares an empty class with no fields or methods.
 */
package com.ralnedor.android;

public class PhoneCommon
{
}
