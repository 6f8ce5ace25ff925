/*
 * Stand-in for JTwitter's OAuth client (no registry serves JTwitter): Twitter's sign-in is not
 * rebuilt. The authorisation page it names sends the browser straight back to the callback with a
 * verifier, and any verifier gets a token.
 */
package winterwell.jtwitter;

import java.net.URI;

public class OAuthSignpostClient {
	private final String callbackUrl;
	private String verifier = null;
	public String token;
	public String tokenSecret;

	/**
	 * The consumer key and secret are ignored here; JTwitter's client signs its requests with
	 * them.
	 */
	public OAuthSignpostClient(String consumerKey, String consumerSecret, String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public OAuthSignpostClient(String consumerKey, String consumerSecret, String token, String tokenSecret) {
		this.callbackUrl = null;
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public URI authorizeUrl() {
		return URI.create(callbackUrl + "?oauth_token=request&oauth_verifier=local");
	}

	public void setAuthorizationCode(String verifier) {
		this.verifier = verifier;
	}

	public String[] getAccessToken() {
		if (verifier == null) throw new TwitterException("not authorised");
		return new String[] {"token-" + verifier, "secret-" + verifier};
	}
}
