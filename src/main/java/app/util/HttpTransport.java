/*
 * Four calls that return the response or throw RangersHttpException: get and post return text,
 * postForBytes returns raw bytes, and postWithContentType takes a content type in place of
 * headers.
 */
package app.util;

import com.bytedance.applog.network.RangersHttpException;

import java.util.Map;

/**
 * The link and log SDK's network client.
 */
public interface HttpTransport {
    String get(String url, Map<String, String> headers) throws RangersHttpException;

    String post(String url, byte[] data, Map<String, String> headers) throws RangersHttpException;

    byte[] postForBytes(String url, byte[] data, Map<String, String> headers) throws RangersHttpException;

    String postWithContentType(String url, byte[] data, String contentType) throws RangersHttpException;
}
