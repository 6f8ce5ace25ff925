/*
 * Static helpers fetch text, bytes, files and bitmaps over HttpURLConnection, post through the
 * Apache HttpClient, and read and write local files, while instance methods add Gson mapping
 * between JSON and model classes. GET helpers obtain their connection from getConnection, which
 * applies the shared static TIMEOUT, and close stream and connection in a finally block through
 * closeQuietly. The getJsonObject family gets a string by GET, POST or file read and passes it to
 * parseJson, so parse failures surface as ApiException, carrying the URL as message where one is
 * known. Conditional requests send If-Modified-Since and If-None-Match so the server can answer
 * 304.
 */
package com.ralnedor.android.api.rest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.ralnedor.android.api.util.Connectivity;
import com.ralnedor.android.api.util.HPLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@Singleton
public class ResourceClient {
    private static final HPLog log = new HPLog(ResourceClient.class);
    /**
     * Conditional GET headers: the stored hash goes out as an ETag match, the stored date as a
     * modification check.
     */
    private static final String HASHCODE_PROPERTY = "If-None-Match";
    private static final String LAST_MODIFIED_PROPERTY = "If-Modified-Since";
    /**
     * Milliseconds, shared by every instance and thread; read as each connection is opened, so a
     * change affects only later connections.
     */
    private static int TIMEOUT = 15 * 1000;

    /**
     * Consulted only by fetchFromUrl(URL, ...), which skips the request when offline.
     */
    private final Connectivity connectivity;
    private final Gson gson;

    @Inject
    public ResourceClient(Connectivity connectivity) {
        this.connectivity = connectivity;
        // One Gson instance serves both directions: toJson in the deserialize methods and fromJson
        // in parseJson.
        this.gson = new Gson();
    }

    /**
     * Converts seconds to the millisecond value getConnection applies to both connect and read,
     * e.g. 20 gives 20000; 0 means no timeout under HttpURLConnection rules, and a negative value
     * makes later setConnectTimeout calls throw IllegalArgumentException.
     */
    public static void setTimeOutSeconds(int timeoutSeconds) {
        TIMEOUT = timeoutSeconds * 1000;
    }

    /**
     * Reads the whole body as a string in the platform default charset; an error status makes
     * getInputStream throw IOException.
     */
    public static String getFromUrl(String urlString) throws IOException, SocketTimeoutException {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            connection = getConnection(urlString);
            in = connection.getInputStream();

            // toStringThenClose already closes the stream; the finally block closing it again does
            // nothing harmful, and still disconnects.
            return toStringThenClose(in);
        } finally {
            closeQuietly(connection, in);
        }
    }

    /**
     * Same as the plain GET, but the two-argument getConnection sets the Cookie header when one is
     * given.
     */
    public static String getFromUrl(String urlString, String cookieString) throws IOException, SocketTimeoutException {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            connection = getConnection(urlString, cookieString);
            in = connection.getInputStream();

            return toStringThenClose(in);
        } finally {
            closeQuietly(connection, in);
        }
    }

    /**
     * Makes one request; a null or empty body becomes an IOException naming the URL, so callers
     * handle it like a failed request.
     */
    public static String getFromUrlRetryIfEmpty(String urlString) throws SocketTimeoutException, IOException {
        String string = getFromUrl(urlString);

        if (TextUtils.isEmpty(string)) {
            throw new IOException(urlString + " returns an empty String");
        }

        return string;
    }

    /**
     * Adds the Cookie header only when non-null, and Basic credentials only when both username and
     * password are non-null, then delegates.
     */
    public static String executeHTTPPost(HttpPost postMethod, String cookieString, String username, String password)
            throws ClientProtocolException, IOException {

        // Add request headers (for auth)
        if (cookieString != null) {
            postMethod.addHeader("Cookie", cookieString);
        }

        if (username != null && password != null) {
            String usernamePassword = username + ":" + password;
            try {
                // "user:pass" is UTF-8 encoded then Base64 with NO_WRAP, since a line break would
                // corrupt the header; e.g. user a, password b gives "Basic YTpi".
                String base64EncodedCredentials = "Basic "
                        + Base64.encodeToString(usernamePassword.getBytes("UTF-8"), Base64.NO_WRAP);
                postMethod.addHeader("Authorization", base64EncodedCredentials);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is required on every Java platform, so this branch should not run; if it
                // did, the post would go without Authorization.
                e.printStackTrace();
            }
        }
        return executeHTTPPost(postMethod);

    }

    /**
     * A new DefaultHttpClient per call means no cookies or connections carry over between posts.
     * The status code is not checked, so any body is returned; null means no entity.
     */
    public static String executeHTTPPost(HttpPost postMethod) throws ClientProtocolException, IOException {
        String responseString = null;

        // Execute HTTP Post Request
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(postMethod);

        HttpEntity entity = response.getEntity();
        try {
            if (entity != null) {
                responseString = EntityUtils.toString(entity);
            }
        } catch (NullPointerException e) {
            // no entity in the response: return null
        }

        return responseString;        
    }

    /**
     * Returns the body on 200, null on 304 so the caller keeps its cached copy, and throws
     * IOException with the status message for any other code, including other 2xx codes. Each
     * header is skipped when its value is null.
     */
    public static String getUpdatedFromUrl(String urlString, String lastModified, String currentHashcode)
            throws IOException {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            connection = getConnection(urlString);

            if (lastModified != null) {
                connection.addRequestProperty(LAST_MODIFIED_PROPERTY, lastModified);
            }
            if (currentHashcode != null) {
                connection.addRequestProperty(HASHCODE_PROPERTY, currentHashcode);
            }

            // Check the http response code
            int responseCode = connection.getResponseCode();
            // getResponseCode sends the request, so both headers must be added before it.
            if (responseCode == 200) {
                in = connection.getInputStream();
                return toStringThenClose(in);
            } else if (responseCode == 304) {
                return null;
            } else {
                throw new IOException(connection.getResponseMessage());
            }
        } finally {
            closeQuietly(connection, in);
        }
    }

    /**
     * Buffers the whole response in memory.
     */
    public static byte[] getBytes(String urlString) throws IOException {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            connection = getConnection(urlString);
            in = connection.getInputStream();
            return IOUtils.toByteArray(in);
        } finally {
            closeQuietly(connection, in);
        }
    }

    /**
     * Reads the whole file into memory; a missing file gives FileNotFoundException, and the stream
     * is closed even when reading fails.
     */
    public static byte[] getBytes(File file) throws IOException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return IOUtils.toByteArray(fis);
        } finally {
            IOUtils.closeQuietly(fis);
        }
    }

    /**
     * Returns the byte count from IOUtils.copy, which is -1 for bodies over Integer.MAX_VALUE
     * bytes.
     */
    public static int retrieveToFile(String urlString, File file) throws SocketTimeoutException, IOException {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        OutputStream output = null;
        try {
            connection = getConnection(urlString);
            inputStream = connection.getInputStream();
            // Opened only after getInputStream succeeds, so a failed request leaves an existing
            // file untouched; otherwise the file is overwritten.
            output = new FileOutputStream(file);

            return IOUtils.copy(inputStream, output);
        } finally {
            closeQuietly(connection, inputStream);
            IOUtils.closeQuietly(output);
        }
    }

    public static int retrieveToFileRetryIfEmpty(String urlString, File outputFile) throws SocketTimeoutException,
            IOException {
        // At most two requests: the first swallows every exception, and a second runs when the
        // first threw, copied 0 bytes or returned -1; the second's exceptions propagate.
        int size = 0;
        try {
            size = retrieveToFile(urlString, outputFile);
        } catch (Exception e) {
        }

        if (size <= 0) {
            size = retrieveToFile(urlString, outputFile);
        }

        return size;
    }

    public static Bitmap getBitmap(String urlString) throws IOException {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            connection = getConnection(urlString);
            in = connection.getInputStream();

            // decodeStream returns null rather than throwing when the data is not a decodable
            // image.
            return BitmapFactory.decodeStream(in);
        } finally {
            closeQuietly(connection, in);
        }
    }

    /**
     * Downloads the image just to read its bounds and pick a power-of-two inSampleSize. E.g.
     * reqSize 500, 2000x1500: ratio 0.25, log(0.25)/log(0.5) = 2, giving 4 and 500x375. For a 1200
     * px side, ratio ≈ 0.417 gives exponent 1.26, rounded to 1, so 2 and 600 px: rounding can
     * leave the result above reqSize.
     */
    private static int getSampleSize(String urlString, int reqSize) throws IOException {
        InputStream in = null;
        HttpURLConnection connection = null;
        int sampleSize = 1;
        try {
            connection = getConnection(urlString);
            in = connection.getInputStream();

            // see if we need to downsize the image
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            int largerSide = Math.max(width, height);
            opts.inJustDecodeBounds = false;
            // Images within reqSize on both sides keep sample size 1.
            if (opts.outHeight > reqSize || opts.outWidth > reqSize) {
                sampleSize = (int) Math.pow(2d,
                        (int) Math.round(Math.log((double) reqSize / largerSide) / Math.log(0.5d)));
            }
        } finally {
            closeQuietly(connection, in);
        }
        return sampleSize;
    }

    /**
     * The image is fetched twice, once for bounds in getSampleSize and again here for pixels,
     * because the first pass consumes its stream.
     */
    public static Bitmap getBitmap(String urlString, int reqSize) throws IOException {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            // see if we need to downsize the image
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = getSampleSize(urlString, reqSize);
            connection = getConnection(urlString);
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            closeQuietly(connection, in);
        }
    }

    /**
     * Both steps tolerate null, so finally blocks can call it even when getConnection threw before
     * anything was opened.
     */
    private static void closeQuietly(HttpURLConnection connection, InputStream in) {
        if (connection != null) {
            connection.disconnect();
        }
        IOUtils.closeQuietly(in);
    }

    public static String loadFromFile(File file) throws IOException {
        // toStringThenClose closes the FileInputStream even when reading fails.
        return toStringThenClose(new FileInputStream(file));
    }

    /**
     * A null file is ignored; write errors are logged rather than thrown, so callers cannot tell
     * whether the file was written.
     */
    public static void saveBytes(File file, byte[] bytes) {
        FileOutputStream out = null;
        try {
            if (file == null) {
                return;
            }
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();

        } catch (Exception e) {
            log.e(e);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * FileWriter uses the platform default charset and overwrites any existing file; failures are
     * only logged.
     */
    public static void saveStringToFile(File fileName, String jsonString) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(fileName));
            out.write(jsonString);
        } catch (Exception e) {
            log.e(e);
        } finally {
            if (out != null) {
                try {
                    // close flushes the BufferedWriter; without it the text could stay in the
                    // buffer and never reach the file.
                    out.close();
                } catch (IOException e) {
                    log.e(e);
                }
            }
        }
    }

    /**
     * Replaces every whitespace character, tabs and newlines included, and nothing else; e.g. "a
     * b\tc" becomes "a%20b%20c".
     */
    public static String encodeSpaces(String url) {
        return url.replaceAll("\\s", "%20");
    }

    /**
     * Only creates the connection object; nothing is sent until getInputStream or getResponseCode,
     * so callers can still add headers. A malformed URL throws MalformedURLException, and the cast
     * requires an http or https URL.
     */
    private static HttpURLConnection getConnection(String urlString) throws IOException, SocketTimeoutException {
        URL url = new URL(urlString);
        log.d("getConnection: " + urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static HttpURLConnection getConnection(String urlString, String cookieString) throws IOException,
            SocketTimeoutException {

        HttpURLConnection connection = getConnection(urlString);

        // Add request headers (for auth)
        if (cookieString != null) {
            // setRequestProperty replaces any existing Cookie value, whereas the POST path uses
            // addHeader.
            connection.setRequestProperty("Cookie", cookieString);
        }
        return connection;
    }

    /**
     * The stream is closed whether or not conversion succeeds, so callers need not close it.
     */
    private static String toStringThenClose(InputStream in) throws IOException {
        try {
            return IOUtils.toString(in);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Read errors are swallowed and yield null; an unknown id throws Resources.NotFoundException
     * from openRawResource, which is not caught.
     */
    public static String loadRawTemplate(Context context, int id) {
        InputStream in = context.getResources().openRawResource(id);
        String templateString = null;
        try {
            templateString = toStringThenClose(in);
        } catch (IOException e) {
        }
        return templateString;
    }

    public Connectivity getConnectivity() {
        return connectivity;
    }
    
    public String deserializeObject(Object obj) {
        String json = gson.toJson(obj);
        return json;
    }
    
    /**
     * Writing goes through saveStringToFile, so write failures are logged, not thrown.
     */
    public void deserializeAndSaveAsJson(String targetFilenameAbsolutePath, Object objectToDeserialize) {
        String json = gson.toJson(objectToDeserialize);
        saveStringToFile(new File(targetFilenameAbsolutePath), json);
    }
    
    /**
     * Read failures become ApiException with the IOException as cause; parsing goes through
     * getJsonObjectFromString.
     */
    public <T> T serializeJsonFromFile(String sourceFilenameAbsolutePath, Class<?> clazz) throws ApiException {
        String json;
        try {
            json = ResourceClient.loadFromFile(new File(sourceFilenameAbsolutePath));
        } catch (IOException e) {
            throw new ApiException(e);
        }

        return getJsonObjectFromString(json, clazz);
    }

    /**
     * The request URI becomes the exception message if parsing fails; a response without entity
     * gives null JSON and so an ApiException.
     */
    public <T> T getJsonObject(HttpPost postMethod, Class<?> clazz) throws ApiException, IOException {
        String json = executeHTTPPost(postMethod);
        String url = postMethod.getURI().toURL().toString();
        return getJsonObject(url, json, clazz);        
    }
    
    public <T> T getJsonObjectWithCookie(String url, String cookieString, Class<?> clazz) throws ApiException,
            IOException, SocketTimeoutException {
        String json = getFromUrl(url, cookieString);
        return getJsonObject(url, json, clazz);
    }

    public <T> T getJsonObjectWithCookie(HttpPost postMethod, String cookieString, String userName, String password,
            Class<?> clazz) throws ApiException,
            IOException, SocketTimeoutException {
        String json = executeHTTPPost(postMethod, cookieString, userName, password);
        // Logs the full response body at debug level.
        log.d("STRING RESPONSE: " + json);
        String url = postMethod.getURI().toURL().toString();
        return getJsonObject(url, json, clazz);
    }

    public String fetchFromUrl(String urlString, String username, String password) {
        String result = null;
        try {
            URL url;
            // Spaces are encoded first because new URL does not; a malformed URL is logged and
            // null returned.
            url = new URL(encodeSpaces(urlString));
            result = fetchFromUrl(url, username, password);
        } catch (MalformedURLException e) {
            log.e(e);
        }

        return result;
    }

    /**
     * Returns null when offline or on any IOException.
     */
    public String fetchFromUrl(URL url, final String username, final String password) {
        String result = null;
        InputStream stream = null;

        if (connectivity.isConnected()) {
            try {
                URLConnection connection = url.openConnection();
                class MyAuthenticator extends Authenticator {
                    @Override
                    public PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(username, password.toCharArray());
                    }
                }
                MyAuthenticator auth = new MyAuthenticator();
                // Installs a process-wide default Authenticator, so these credentials also answer
                // later challenges on other connections; it must be set before getInputStream,
                // which is when the request is sent.
                Authenticator.setDefault(auth);

                stream = connection.getInputStream();
                result = IOUtils.toString(stream);
            } catch (IOException e) {
                log.e(e);
            } finally {
                IOUtils.closeQuietly(stream);
            }
        }

        return result;
    }

    /**
     * Plain GET, then parse; HTTP errors surface as IOException, parse errors as ApiException.
     */
    public <T> T getJsonObject(String urlString, Class<?> clazz) throws ApiException, IOException,
            SocketTimeoutException {
        String json = getFromUrl(urlString);
        return getJsonObject(urlString, json, clazz);
    }

    /**
     * ApiException is rethrown unchanged; any other Throwable is wrapped with urlString as its
     * message.
     */
    public <T> T getJsonObject(String urlString, String results, Class<?> clazz) throws ApiException {
        T obj = null;
        try {
            obj = (T) parseJson(results, clazz);
        } catch (ApiException e) {
            throw e;
        } catch (Throwable t) {
            throw new ApiException(t, urlString);
        }
        return obj;
    }
    
    public <T> T getJsonObjectFromString(String json, Class<?> clazz) throws ApiException {

        T obj = null;
        try {
            obj = (T) parseJson(json, clazz);
        } catch (ApiException e) {
            throw e;
        } catch (Throwable t) {
            throw new ApiException(t);
        }

        return obj;
    }

    /**
     * A null input and a null result, which Gson returns for empty input, both throw; since the
     * catch takes every Throwable, these and Gson syntax errors leave as an ApiException whose
     * cause is the original.
     */
    public <T> T parseJson(String json, Class<T> clazz) throws ApiException {
        try {
            if (json == null) {
                throw new ApiException("json == null");
            }
            T obj = gson.fromJson(json, clazz);
            if (obj == null) {
                throw new ApiException("json parsing returned null");
            }
            return obj;
        } catch (Throwable t) {
            throw new ApiException(t);
        }
    }

    /**
     * True only on 200; 304 and every other status give false, while network errors propagate.
     */
    public boolean isUpdateAvailable(String urlString, String lastModified, String etag) throws IOException {
        return (getResponseCode(urlString, lastModified, etag) == 200);
    }

    /**
     * Only the status line is used; the body is never read and the connection is disconnected
     * afterwards.
     */
    private int getResponseCode(String urlString, String lastModified, String etag) throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = getConnection(urlString);
            connection.addRequestProperty(LAST_MODIFIED_PROPERTY, lastModified);
            connection.addRequestProperty(HASHCODE_PROPERTY, etag);
            return connection.getResponseCode();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns true when the file existed, whatever delete itself returns.
     */
    public boolean deleteFile(String fileName) {
        boolean deleted = false;
        File fileToDelete = new File(fileName);
        if (fileToDelete.exists()) {
            fileToDelete.delete();
            deleted = true;
        }
        return deleted;
    }

    /**
     * Opens its own connection without the shared timeouts and with redirects disabled, so a 3xx
     * status is seen directly. Returns the Location header for 301, 302, 303 and 307, which may be
     * relative or null, else the original URL.
     */
    public String getRedirectUrl(String urlString) throws IOException {
        String result = urlString;
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(false);

        int responseCode = connection.getResponseCode();

        switch (responseCode) {
        case HttpURLConnection.HTTP_MOVED_PERM:
        case HttpURLConnection.HTTP_MOVED_TEMP:
        case HttpURLConnection.HTTP_SEE_OTHER:
        case 307: // temporary redirect
            // Falls through into default, which only breaks.
            result = connection.getHeaderField("Location");
        default:
            break;
        }

        return result;
    }

    public String loadStringFromAssets(Context context, String filename) throws IOException {
        InputStream in = null;

        in = context.getAssets().open(filename);
        return toStringThenClose(in);
    }
}
