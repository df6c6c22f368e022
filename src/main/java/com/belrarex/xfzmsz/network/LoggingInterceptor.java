/*
 * An OkHttp interceptor that, for each call, describes the outgoing request, passes it down the
 * chain, then describes the response status and headers and, for text or JSON bodies, the body
 * text. Each description goes to log. Both timings count from the nanoTime value taken before the
 * request is sent. Reading the body consumes it, so logResponse returns a rebuilt response with a
 * fresh body holding the same content. Any error while logging returns the response unchanged.
 */
package com.belrarex.xfzmsz.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {
    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();
        logRequest(request,t1,chain);
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        response = logResponse(response,t1);
        return response;
    }

    public final void logRequest(Request request,long t,Interceptor.Chain chain) {
        try {
            // Elapsed time here counts from t, which intercept takes just before this call, so it
            // does not cover the network round trip.
            log(String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers())
                    + "Request took: " + (System.nanoTime() - t) / 1000000L + "ms");
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final Response logResponse(Response response,long t) {
        try {
            String responseString= String.format(
                    "Received response for %s in %.1fms%n[%s] %s %s%n%s",
                    response.request().url(), (System.nanoTime() - t)/1e6d,
                    response.code(),response.message(),response.request().method(),response.headers());
            log(responseString);
            if (response.body() == null || !isTextOrJson(response.body().contentType())) {
                return response;
            }

            // string() reads the whole body into memory and consumes its source, so the original
            // body cannot be handed to the caller afterwards.
            String content = response.body().string();
            responseString += content;
            response.body().close();

            log(responseString);

            // 已读取的响应体需重新包装后返回
            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), content))
                    .build();
        }catch (Exception e) {
            // On any failure, including an I/O error while reading the body, the response is
            // returned as it stands.
            e.printStackTrace();
            return response;
        }

    }

    public final void log(String s) {
        // 日志输出已关闭
    }

    public final boolean isTextOrJson(MediaType mediaType) {
        // Example: application/json and text/html give true, while image/png and a null type give
        // false.
        return mediaType != null && (mediaType.type().equals("text")
                || mediaType.subtype().equals("json"));
    }
}
