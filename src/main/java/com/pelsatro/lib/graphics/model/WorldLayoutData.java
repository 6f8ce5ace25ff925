/*
 * Declares an empty final class with no members.
 */
package com.pelsatro.lib.graphics.model;

public final class WorldLayoutData {
}
