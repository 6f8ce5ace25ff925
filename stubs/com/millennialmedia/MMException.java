// Stand-in for the Millennial Media SDK's exception (com.millennialmedia), an ad SDK that no registry
// serves. Unchecked: this tree catches it around calls that may not throw it.
package com.millennialmedia;

public class MMException extends RuntimeException {
    public MMException(String message) {
        super(message);
    }
}
