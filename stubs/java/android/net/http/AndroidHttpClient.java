// Stand-in for android.net.http.AndroidHttpClient (gone from Android since API 23): hands each request on to Apache
// httpclient 4.5 with the given user agent.
package android.net.http;

import java.io.IOException;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public final class AndroidHttpClient {
    private final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException {
        try (CloseableHttpClient client = HttpClientBuilder.create().setUserAgent(userAgent).build()) {
            return client.execute(request, responseHandler);
        }
    }
}
