package com.mopub.volley.toolbox;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Header;
import com.mopub.volley.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An HTTP stack abstraction.
 */
public abstract class BaseHttpStack implements HttpStack {

    public abstract HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;

    /**
     * {@inheritDoc}
     *
     * @deprecated use {@link #executeRequest(Request, Map)} instead.
     */
    @Deprecated
    @Override
    public final org.apache.http.HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        final HttpResponse response = executeRequest(request, additionalHeaders);
        BasicHttpResponse result = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion(
                        "HTTP",
                        1,
                        1),
                response.getStatusCode(),
                ""));

        List<org.apache.http.Header> headerList = new ArrayList<org.apache.http.Header>();
        for (final Header header : response.getHeaders()) {
            headerList.add(new BasicHeader(header.getName(), header.getValue()));
        }
        result.setHeaders(headerList.toArray(new org.apache.http.Header[headerList.size()]));

        InputStream responseContents = response.getContent();
        if (responseContents != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(responseContents);
            entity.setContentLength(response.getContentLength());
            result.setEntity(entity);
        }

        return result;
    }

}
