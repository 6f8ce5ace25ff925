// Plain stand-in of the sign-in service (not rebuilt, not the product's): its OpenID Connect authorization and token
// endpoints, on the content server's HTTPS listener. /authorize shows a form for the account's email and names, then
// sends the browser to the redirect URI with a one-time code; /oauth/token trades the code for tokens: an ID token
// (HMAC-signed JWT) that carries what the form was given, the account's id computed from it, and the request's client
// id and nonce. No account is checked.
package contentserver;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static contentserver.FuzzApi.map;

final class SignInApi extends ContentServer.Family {

    /** what the form gives, as ID token claims */
    private static final List<String> FIELDS = List.of("email", "given_name", "family_name", "nickname");

    /** the claim of the account's id that the app reads */
    private static final String ACCOUNT_ID = com.ralnedor.android.ydentity.IdToken.BF_ID;

    /** code → the claims of its ID token */
    private final Map<String, Map<String, Object>> codes = new ConcurrentHashMap<>();
    private final byte[] key = new byte[32];

    SignInApi(DataSet data) {
        super(data);
        new SecureRandom().nextBytes(key);
    }

    @Override
    protected Answer answer(Request request, List<String> path) {
        String p = String.join("/", path);
        if (p.equals("authorize") && request.param("redirect_uri") != null) {
            return request.param("email") == null ? form(request) : redirect(request);
        }
        if (p.equals("oauth/token") && request.method.equals("POST")) {
            Map<String, String> form = form(request.body);
            Map<String, Object> claims = form.get("code") == null ? null : codes.remove(form.get("code"));
            if (claims == null || !Objects.equals(claims.get("aud"), form.get("client_id"))) {
                return new Answer(400, "application/json", "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8));
            }
            long now = System.currentTimeMillis() / 1000;
            claims.put("iat", now);
            claims.put("exp", now + 3600);
            return Answer.json(map("access_token", UUID.randomUUID().toString(), "token_type", "Bearer",
                    "expires_in", 3600, "refresh_token", UUID.randomUUID().toString(), "id_token", jwt(claims)));
        }
        return null;
    }

    /** The sign-in page: the request's parameters go back to /authorize with the account's fields. */
    private static Answer form(Request request) {
        StringBuilder html = new StringBuilder("<html><body><h1>Sign in</h1><form action=\"authorize\">");
        for (String name : List.of("client_id", "redirect_uri", "state", "nonce", "prompt")) {
            String value = request.param(name);
            if (value != null) {
                html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                        .append(value.replace("&", "&amp;").replace("\"", "&quot;")).append("\">");
            }
        }
        for (String field : FIELDS) {
            html.append("<p><label>").append(field).append(" <input name=\"").append(field).append("\"></label></p>");
        }
        return Answer.html(html.append("<button>Sign in</button></form></body></html>").toString());
    }

    private Answer redirect(Request request) {
        String email = request.param("email");
        String id = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        Map<String, Object> claims = map("iss", ContentServer.secureUrl(), "aud", request.param("client_id"),
                "sub", id, ACCOUNT_ID, id, "nonce", request.param("nonce"));
        for (String field : FIELDS) {
            claims.put(field, request.param(field));
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, claims);
        String state = request.param("state");
        Answer found = new Answer(302, "text/plain", new byte[0]);
        found.headers.put("Location", request.param("redirect_uri") + "?code=" + code
                + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8)));
        return found;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    /** header.claims.signature, each part base64url; HS256 with this server's key. */
    private String jwt(Map<String, Object> claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString(Answer.GSON.toJson(map("alg", "HS256", "typ", "JWT")).getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(Answer.GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return signed + "." + b64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.US_ASCII)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
