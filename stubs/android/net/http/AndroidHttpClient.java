// Stand-in for android.net.http.AndroidHttpClient, which android-all 15 no longer has: an HttpClient
// with the given User-Agent, handing each request on to the served Apache HttpClient. It speaks
// plain http only: android-all still carries old org.apache.http.conn.ssl classes, which hide the
// served ones that an https socket factory needs.
package android.net.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

public final class AndroidHttpClient extends CloseableHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        // Only the user agent and a plain-http connection manager are set. No interceptor stops a
        // request made on the main thread, unlike Android's AndroidHttpClient, which throws a
        // RuntimeException for one.
        return new AndroidHttpClient(HttpClientBuilder.create().setUserAgent(userAgent).setConnectionManager(connections).build());
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return client.execute(target, request, context);
    }

    @Override
    public void close() throws IOException {
        client.close();
    }

    @Override
    @SuppressWarnings("deprecation")
    public HttpParams getParams() {
        return client.getParams();
    }

    @Override
    @SuppressWarnings("deprecation")
    public ClientConnectionManager getConnectionManager() {
        return client.getConnectionManager();
    }
}
