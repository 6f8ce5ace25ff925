// Stand-in for the Cardboard SDK's (com.google.vrtoolkit.cardboard) HeadTransform, which no registry
// serves: the head pose of a frame. Only the type is used so far.
package com.google.vrtoolkit.cardboard;

public class HeadTransform {
}
