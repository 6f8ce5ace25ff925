/*
 * Parses a mailto: string into a map of lower-cased, decoded query parameters, with the recipient
 * list stored under "to". parse strips the scheme and splits the text after the first '?' into
 * name/value pairs. It then rebuilds "to" from the address part plus any "to" parameter, and getTo
 * reads it back.
 */
package com.ralnedor.android.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// basic mailto: handling - still not fully compliant with spec
public final class MailTo {
    private static final Pattern EMAILPATTERN = Pattern.compile(".+?\\?");
    private static final Pattern MAIL_TO_PATTERN = Pattern.compile(".+?\\?");
    public Map<String, String> queryParams = new HashMap<>();

    private MailTo() {
    }

    public static MailTo parse(String url) {
        // Drops the first seven characters, which is the length of "mailto:"; url must be at least
        // that long or substring throws.
        String urlToProcess = url.substring(7);
        Uri fullEmail = Uri.parse(urlToProcess);
        MailTo m = new MailTo();

        String query = urlToProcess.replaceFirst(EMAILPATTERN.pattern(), "");

        if (query != null) {
            String[] ss = query.split("&");
            for (String s : ss) {
                String[] nameval = s.split("=");
                // A segment of just "=" splits to an empty array and is skipped; when a name
                // repeats, the last value wins.
                if (nameval.length == 0) continue;
                m.queryParams.put(Uri.decode(nameval[0]).toLowerCase(Locale.ROOT),
                        nameval.length > 1 ? Uri.decode(nameval[1]) : null);
            }
        }

        // combine the address from the path with any "to" query param,
        // otherwise fall back to everything before the first '?'
        String stringEmailTo = removeTrailingQueryParam(fullEmail.getPath());

        if (stringEmailTo != null) {
            String secondaryStringEmailTo = removeTrailingQueryParam(m.getTo());

            if (secondaryStringEmailTo != null) {
                stringEmailTo = stringEmailTo + ", " + secondaryStringEmailTo;
            }

            m.queryParams.put("to", stringEmailTo);
        } else {
            // try regex
            Matcher matcher = MAIL_TO_PATTERN.matcher(urlToProcess);
            if (matcher.find()) {
                String email = removeTrailingQueryParam(matcher.group());
                m.queryParams.put("to", email);
            }
        }

        return m;
    }

    private static String removeTrailingQueryParam(String email) {
        return (!TextUtils.isEmpty(email) && email.charAt(email.length() - 1) == '?') ? email.substring(0, email.length() - 1) : email;
    }

    public final String getTo() {
        return queryParams.get("to");
    }
}
