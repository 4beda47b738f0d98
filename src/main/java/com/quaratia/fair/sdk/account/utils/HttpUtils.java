/*
 * One blocking call: it builds the request, runs it on a new default client and returns the raw
 * HttpResponse for the caller to read, so it must not run on Android's main thread.
 */
package com.quaratia.fair.sdk.account.utils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实名认证接口的HTTP请求（Apache HttpClient）
 */
public class HttpUtils {

    /**
     * 表单POST：host + path，querys 拼在地址上，bodys 作为表单内容
     */
    public static HttpResponse doPost(String host, String path, String method,
                                      Map<String, String> headers,
                                      Map<String, String> querys,
                                      Map<String, String> bodys) throws Exception {
        // host and path are joined with no separator added, so one of them must supply the slash.
        // All three maps must be non-null, but empty ones are fine.
        URIBuilder uri = new URIBuilder(host + path);
        for (Map.Entry<String, String> query : querys.entrySet()) {
            uri.addParameter(query.getKey(), query.getValue());
        }
        HttpPost request = new HttpPost(uri.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        List<NameValuePair> form = new ArrayList<>();
        for (Map.Entry<String, String> body : bodys.entrySet()) {
            form.add(new BasicNameValuePair(body.getKey(), body.getValue()));
        }
        // The form is URL-encoded as UTF-8, so non-ASCII names and values, such as Chinese names,
        // arrive intact.
        request.setEntity(new UrlEncodedFormEntity(form, "utf-8"));
        return HttpClients.createDefault().execute(request);
    }
}
