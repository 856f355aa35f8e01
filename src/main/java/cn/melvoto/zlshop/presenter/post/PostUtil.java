/*
 * Sends one form-encoded POST and returns the response body as a single string. A new HttpClient
 * is built for each call with fixed timeouts, the body is gunzipped when the server says so, and
 * the client is shut down afterwards.
 */
package cn.melvoto.zlshop.presenter.post;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PostUtil{
    /**
     * HttpConnectionParams takes milliseconds, so both timeouts are 100 seconds.
     */
    private static final int TIME_OUT_CON = 100000;
    private static final int TIME_OUT_SO = 100000;

    public PostUtil() {

    }

    /**
     * http post请求 普通post
     */
    public String post(String url, String body) throws Exception {
        HttpClient httpclient = null;
        BufferedReader br = null;
        try {
            String recvMsg;
            httpclient = getHttpClient();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // The whole payload goes in one form field named "body", so the server receives
            // body=<url-encoded text>.
            nameValuePairs.add(new BasicNameValuePair("body", body));

            postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // The status code is not checked, so error pages are read and returned like any other
            // body.
            HttpResponse response = httpclient.execute(postMethod);

            InputStream in = response.getEntity().getContent();

            // 解决gzip类型乱码问题
            Header contentEncoding = response
                    .getFirstHeader("Content-Encoding");
            // The match is a case-insensitive substring test, so a value such as "x-gzip" also
            // triggers decompression.
            if (contentEncoding != null
                    && contentEncoding.getValue().toLowerCase(Locale.US)
                            .indexOf("gzip") > -1) {
                in = new GZIPInputStream(in);
            }

            StringBuilder sb = new StringBuilder();
            // No charset is given, so the bytes are decoded with the platform default.
            br = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine drops the line breaks, so a body "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            recvMsg = sb.toString();

            return recvMsg;
        } catch (Exception e) {
            throw e;
        } finally {
            if (br != null) {
                br.close();
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }

    }


    /**
     * 设置httpclient连接参数及其他
     */
    private static HttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIME_OUT_CON);
        HttpConnectionParams.setSoTimeout(params, TIME_OUT_SO);
        HttpClient mHttpClient = new DefaultHttpClient(params);

        return mHttpClient;

    }
}
