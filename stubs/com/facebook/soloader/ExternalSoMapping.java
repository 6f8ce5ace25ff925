// Stand-in for React Native's SoLoader: the mapping of library names that SoLoader.init takes.
package com.facebook.soloader;

public interface ExternalSoMapping {
}
