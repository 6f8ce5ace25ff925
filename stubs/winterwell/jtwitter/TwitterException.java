/*
 * Stand-in for JTwitter's TwitterException (no registry serves JTwitter): what its calls throw.
 */
package winterwell.jtwitter;

public class TwitterException extends RuntimeException {
	public TwitterException(String message) {
		super(message);
	}
}
