// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry here serves:
// the members the app calls. The real server proxies and caches video through a local HTTP
// server; this one hands the URL back unchanged, so playback streams from the source.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
