/*
 * Adapts HttpTransport to static HttpRequests calls. get passes 0 and the post variants pass 1 as
 * the first argument.
 */
package app.util;

import android.text.TextUtils;

import com.bytedance.applog.network.RangersHttpException;

import java.util.HashMap;
import java.util.Map;

public class HttpClient implements HttpTransport {


   @Override
   public String get(final String url, final Map<String, String> headers) throws RangersHttpException {
      // headers is cast to HashMap, so callers must pass a HashMap or null.
      return HttpRequests.execute(0, url, (HashMap) headers, (byte[]) null, -1);
   }

   @Override
   public String post(final String url, final byte[] data, final Map<String, String> headers) throws RangersHttpException {
      return HttpRequests.execute(1, url, (HashMap) headers, data, -1);
   }

   @Override
   public byte[] postForBytes(final String url, final byte[] data, final Map<String, String> headers) throws RangersHttpException {
      // Returns only the body of the response object.
      return HttpRequests.executeForResponse(1, url, (HashMap) headers, data, 1, -1).body;
   }

   @Override
   public String postWithContentType(final String url, final byte[] data, final String contentType) throws RangersHttpException {
      HashMap<String, String> hashMap = new HashMap<String, String>();
      // A null or empty content type sends no Content-Type header.
      if (!TextUtils.isEmpty(contentType)) {
         hashMap.put("Content-Type", contentType);
      }
      return this.post(url, data, hashMap);
   }

}
