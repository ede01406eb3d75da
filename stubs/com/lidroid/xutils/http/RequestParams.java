/*
 * Stand-in for xUtils' RequestParams: the body entity, content type and headers of one request.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private HttpEntity bodyEntity;
    private String contentType;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getContentType() {
        if (contentType == null && bodyEntity != null && bodyEntity.getContentType() != null) {
            return bodyEntity.getContentType().getValue();
        }
        return contentType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() throws IOException {
        return bodyEntity == null ? null : EntityUtils.toByteArray(bodyEntity);
    }
}
