package sg.bigo.framework.service.http.core;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests of the allowed hosts to the host HttpUrlHelper maps them to, and adds the
 * configured default headers that a request does not set itself.
 */
final class RequestInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        HttpUrl url = request.url();
        if (HttpServiceImpl.getAllowedHosts().contains(url.host())) {
            // If the mapped url does not parse, HttpUrl.parse gives null and the request keeps its
            // own url.
            HttpUrl mapped = HttpUrl.parse(HttpUrlHelper.buildUrl(url.toString()));
            if (mapped != null) {
                builder.url(mapped);
            }
        }
        for (Map.Entry<String, String> entry : HttpServiceImpl.getDefaultHeaders().entrySet()) {
            // A header the request already sets wins. Only names it lacks get the configured
            // default, which header() would otherwise overwrite.
            if (request.header(entry.getKey()) == null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
