// Stand-in for the Millennial Media SDK (com.millennialmedia, served by no registry), written from its callers in this
// tree. Plain: it initialises nothing remote and serves no ad.
package com.millennialmedia;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
