/*
 * Stand-in for JTwitter's client (no registry serves JTwitter): Twitter itself is not rebuilt; the
 * statuses sent through it are kept.
 */
package winterwell.jtwitter;

import java.util.ArrayList;
import java.util.List;

/**
 * setStatus only adds statuses to a shared static list, whereas JTwitter posts them to Twitter.
 */
public class Twitter {
	public static final List<String> statuses = new ArrayList<>();

	public Twitter(String name, OAuthSignpostClient client) {
		if (client.token == null) throw new TwitterException("not authorised");
	}

	public void setStatus(String status) {
		statuses.add(status);
	}
}
