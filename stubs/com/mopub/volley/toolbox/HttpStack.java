// Stand-in for MoPub Volley's HttpStack, which mopub-volley 2.1.0 no longer ships:
// an HTTP stack that answers a request with an Apache HttpResponse.
package com.mopub.volley.toolbox;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Request;

import java.io.IOException;
import java.util.Map;

public interface HttpStack {
    org.apache.http.HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
