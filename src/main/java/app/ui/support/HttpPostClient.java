/*
 * Sends an HTTP POST with the Apache client, returns the response body as one string, and then
 * copies each cookie in the client's cookie store into a WebView CookieManager under the requested
 * url. One client is kept per object, so its cookie store builds up across calls. The public
 * cookieManager field must be set before fetchPage runs whenever any cookie is present. Otherwise
 * setCookie throws, and the method returns an empty string.
 */
package app.ui.support;

import android.webkit.CookieManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPostClient {

    private HttpClient client = new DefaultHttpClient();

    public CookieManager cookieManager;

    // Posts to the url, copies the received cookies into the cookie manager and returns the body
    public String fetchPage(String url) {


        // The result is null when an I/O error is caught below, because the cookie step still runs
        // afterwards. It is an empty string when any later exception occurs, and the body
        // otherwise.
        String content = null;

        try {
            HttpPost post = new HttpPost(url);
            try {
                HttpResponse response = client.execute(post);
                InputStream in = response.getEntity().getContent();
                content = readStream(in);

            } catch (HttpResponseException he) {
                he.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            DefaultHttpClient httpClient = (DefaultHttpClient)client;
            List list = httpClient.getCookieStore().getCookies();

            String cookieString;

            if ( ! list.isEmpty() ) {
                for ( int x = 0; x < list.size(); x++ ) {
                    // Each cookie is set as its name, then the text from ApiRequest.decryptText,
                    // then its value. Attributes such as domain or expiry are not carried over.
                    cookieString = ((Cookie)(list.get(x))).getName() + ApiRequest.decryptText("") + ((Cookie)(list.get(x))).getValue();
                    cookieManager.setCookie(url, cookieString);
                }
            }

            // The half-second sleep blocks the calling thread. An interrupt lands in the outer
            // catch and yields an empty string.
            Thread.sleep(500);
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        }
        return content;

    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so line breaks in the
     * body are lost. It uses the platform default charset. A read error keeps what was read so
     * far, and close is attempted in every case.
     */
    private static String readStream(InputStream is) {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;

        try {
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    // Reverses the alternating XOR encoding of embedded strings, starting from the last character
    public static String decodeText(String encodedText) {
        // Walks from the last character to the first, XORing with 0x09 and 0x78 in turn, starting
        // at the last index. For length 3, index 2 uses 0x09, index 1 uses 0x78 and index 0 uses
        // 0x09. Because XOR is its own inverse, applying the method twice restores the input, and
        // an empty input gives an empty string.
        int len = encodedText.length();
        char[] chars = new char[len];
        int i = len - 1;
        boolean xorFlag = true;

        while (i >= 0) {
            chars[i] = (char)(encodedText.charAt(i) ^ (xorFlag ? 0x09 : 0x78));
            xorFlag = !xorFlag;

            --i;
        }

        return new String(chars);
    }

}
