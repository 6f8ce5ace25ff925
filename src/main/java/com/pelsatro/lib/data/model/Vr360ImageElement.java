/*
 * Vr360PlayerElement subclass with no members of its own.
 */
package com.pelsatro.lib.data.model;

public class Vr360ImageElement extends Vr360PlayerElement {

}
