/*
 * Sends an API request as an HTTP POST off the main thread and hands the parsed JSON reply back to
 * a ResultListener. start creates a task and executes it. doInBackground picks a base URL by
 * service name, form-encodes the params and posts through one lazily built static HttpClient. It
 * then copies that client's cookies into SessionHolder and the WebView CookieManager and parses
 * the body as a JSON object. onPostExecute reports success or the recorded error code on the main
 * thread, while the Runnable path and the onRequestFailed/onResponseReceived pair report through
 * the same listener and toggle the shared ServerConfig.requestActive flag.
 */
package app.ui.support;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<Void, Object, JSONObject> implements Runnable {

    static {

        // The client starts null and is built by the first doInBackground; every later task reuses
        // it, along with its cookie store.
        httpClient = null;
        executor = Executors.newFixedThreadPool(1);
    }
    /**
     * These codes are the third argument passed to the listener.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_HTTP_STATUS = 1;
    public static final int ERROR_TIMEOUT = 2;
    public static final int ERROR_UNKNOWN = 4096;
    private static HttpClient httpClient;
    private static ExecutorService executor;

    private static final String TAG = "";

    private Context context;
    private ApiRequest request;
    private ResultListener callback;
    // a failed request's error, reported on the main thread in onPostExecute
    private int errorCode = ERROR_UNKNOWN;
    /**
     * Private, so tasks are created only through start.
     */
    private HttpRequestTask(Context context, ApiRequest request, ResultListener callback) {
        this.context = null;
        this.request = null;
        this.callback = null;

        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /**
     * Returns null without running anything when a debugger is attached, so in that case the
     * listener is never called and callers must handle null.
     */
    public static HttpRequestTask start(Context context, ApiRequest request, ResultListener callback) {

        if (AppUtils.isDebuggerAttached())
            return null;
        HttpRequestTask task = new HttpRequestTask(context, request, callback);

        Log.d(BuildInfo.unscramble(""), BridgeMessage.unscramble("") +request.getServiceName());
        AppLog.logDebugWithTag(TAG, BuildInfo.unscramble("") + request.isEnabled());

       // An AsyncTask can be executed only once, which is why each request gets a new task.
       task.execute();
        return task;
    }

    @Override
    public void run() {

        Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble(""));

        performRequest();
    }


    private void performRequest() {


        try {

            HttpPost post = new HttpPost(request.getServiceName());


            ArrayList<NameValuePair> params = request.getParams();
            if (params != null && !params.isEmpty()) {
                post.setEntity(new UrlEncodedFormEntity(params, BridgeMessage.unscramble("")));
            }
            // Set here and cleared only by onRequestFailed or onResponseReceived.
            ServerConfig.requestActive = true;

            if (post.getEntity() != null) {
                AppUtils.logDebug(post.getURI() + BuildInfo.unscramble("") + post.getEntity().getContentLength());
            }

            Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble("") + request.getServiceName());
            AppUtils.logDebug(BridgeMessage.unscramble("") + ServerConfig.getServerUrl().toURI() + request.getServiceName() + BuildInfo.unscramble("") + request.getParams().size());
            AppLog.logErrorWithTag(TAG, BridgeMessage.unscramble(""));




        } catch (Exception exception) {
            // Any exception while building the post reaches the listener as a failure with a null
            // request and ERROR_UNKNOWN.
            AppLog.logError(TAG, exception);
            callback.onRequestResult(false, null, ERROR_UNKNOWN);
        }

    }


    public void onRequestFailed(HttpRequest httpRequest, Throwable e) {
        AppLog.logDebugWithTag(TAG, BridgeMessage.unscramble(""));
        ServerConfig.requestActive = false;
        // Every failure reported here counts as ERROR_TIMEOUT, whatever the Throwable is.
        callback.onRequestResult(false, null, ERROR_TIMEOUT);
    }


    public void onResponseReceived(HttpRequest httpRequest, HttpResponse httpResponse) {
        AppLog.logDebugWithTag(TAG, BuildInfo.unscramble(""));
        ServerConfig.requestActive = false;

        int statusCode = httpResponse.getStatusLine().getStatusCode();
        // For any status other than 200 the body is never read; for example, a 404 leads to
        // onRequestResult(false, null, 1).
        if (statusCode != HttpStatus.SC_OK) {
            AppLog.logErrorWithTag(TAG, BridgeMessage.unscramble("") + statusCode);
            callback.onRequestResult(false, null, ERROR_HTTP_STATUS);
            return;
        }


        try {

            String jsonString = EntityUtils.toString(httpResponse.getEntity(), BuildInfo.unscramble(""));

            JSONObject json = new JSONObject(jsonString);
            AppLog.logDebugWithTag(TAG, BridgeMessage.unscramble("") + json.length());


            // The JSON is stored on the request before the listener runs, so the listener receives
            // a request that already holds the reply.
            request.setJson(json);

            callback.onRequestResult(true, request, ERROR_NONE);
        } catch (Exception e) {
            AppLog.logErrorWithTag(TAG, BuildInfo.unscramble("") + e.getMessage());
            callback.onRequestResult(false, null, ERROR_UNKNOWN);
        }

    }

    @Override
    public JSONObject doInBackground(Void... args) {
        AppLog.logInfoWithTag(TAG, BuildInfo.unscramble("") + request.getServiceName());

        try {
            Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble(""));
            AppUtils.logDebug(BridgeMessage.unscramble("") + ServerConfig.serverHost + BuildInfo.unscramble("") + ServerConfig.getApiBaseUrl());

            AppUtils.logDebug(BridgeMessage.unscramble("") + ServerConfig.getApiBaseUrl() + request.getServiceName() + BuildInfo.unscramble("") + request.getParams().size());
            AppLog.logErrorWithTag(TAG, BridgeMessage.unscramble("") + httpClient);
            if (httpClient == null) {
              httpClient = createHttpClient();
            }

            HttpPost post;
            // A service name equal to either of the two listed names posts to getApiBaseUrl with a
            // prefix; any other name posts to getSecureBaseUrl.
            if(!request.getServiceName().equals("") && !request.getServiceName().equals("")){
                post = new HttpPost(ServerConfig.getSecureBaseUrl() + request.getServiceName());
                Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble("") + ServerConfig.getSecureBaseUrl() + request.getServiceName());

            }else{
                post = new HttpPost(BuildInfo.unscramble("") + ServerConfig.getApiBaseUrl() +  request.getServiceName());
                Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble("") + ServerConfig.getApiBaseUrl() + request.getServiceName());
            }

            Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble("") + request.getServiceName());

            ArrayList<NameValuePair> params = request.getParams();

            // An empty param list leaves the POST without an entity, so the length logging below
            // is skipped.
            if (args != null && !params.isEmpty()) {
                Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble("") + params.size());
                post.setEntity(new UrlEncodedFormEntity(params, BuildInfo.unscramble("")));
            }

            if (post.getEntity() != null) {

                long contentLength = post.getEntity().getContentLength();
                Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble("") + contentLength);
                AppUtils.logDebug(BridgeMessage.unscramble("") + contentLength);
            }
            // Blocks until the server replies; a read that exceeds the 10-second socket timeout
            // throws SocketTimeoutException, handled below.
            HttpResponse httpResponse = httpClient.execute(post);


            for(int i=0;i<httpResponse.getAllHeaders().length;i++){
                AppLog.logErrorWithTag("", BuildInfo.unscramble("") + httpResponse.getAllHeaders()[i].getName());
                Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble("") +httpResponse.getAllHeaders()[i].getName());
            }



            // The cast holds because createHttpClient builds a DefaultHttpClient. The store
            // belongs to the shared client, so it includes cookies from earlier requests too.
            List<Cookie> cookies = ((AbstractHttpClient) httpClient).getCookieStore().getCookies();
            SessionHolder.getInstance().setCookies(cookies);

            if (!cookies.isEmpty()) {
                for (int i = 0; i < cookies.size(); i++) {
                    String sessionString = cookies.get(i).getName() + BridgeMessage.unscramble("") + cookies.get(i).getValue();
                    AppUtils.logDebug(cookies.get(i).getDomain() + BuildInfo.unscramble("") + cookies.get(i).getName());

                    if(sessionString.contains(BridgeMessage.unscramble(""))){
                        // only the cookie name and domain go to logcat, never the session value
                        Log.d(BuildInfo.unscramble(""),BridgeMessage.unscramble("") + cookies.get(i).getName());
                        Log.d(BuildInfo.unscramble(""),BridgeMessage.unscramble("")+cookies.get(i).getDomain());

                    }

                    // Copies each cookie into the WebView cookie jar for its domain, so WebView
                    // requests to that domain send the same session.
                    CookieManager.getInstance().setCookie(cookies.get(i).getDomain(), sessionString);

                    AppLog.logDebug(BuildInfo.unscramble("") + cookies.get(i).getName());
                }
            }

            String jsonString = EntityUtils.toString(httpResponse.getEntity());
            Log.d(BridgeMessage.unscramble(""), BuildInfo.unscramble("") + jsonString.length());
            // A body that is not a JSON object throws JSONException and ends up as ERROR_UNKNOWN.
            JSONObject json = new JSONObject(jsonString);

            AppUtils.logDebug(BridgeMessage.unscramble("") + json.length());
            Log.d(BuildInfo.unscramble(""), BridgeMessage.unscramble("") + json.length());
            AppLog.logErrorWithTag(TAG, BuildInfo.unscramble("") + json.length());

            return json;
        } catch (SocketTimeoutException e) {
            AppLog.logErrorWithTag(TAG, BridgeMessage.unscramble("") + e.toString());

            errorCode = ERROR_TIMEOUT;
        } catch (Exception e) {

            AppLog.logErrorWithTag(TAG, BuildInfo.unscramble("") + e);
            e.printStackTrace();
            errorCode = ERROR_UNKNOWN;
        }

        // Null is the failure signal read by onPostExecute.
        return null;
    }

    @Override
    public void onPostExecute(JSONObject json) {
        super.onPostExecute(json);
        if (json != null) {
            AppLog.logDebugWithTag(TAG, BuildInfo.unscramble("") + json.length());
            request.setJson(json);
            callback.onRequestResult(true, request, ERROR_NONE);
        } else {
            AppLog.logDebugWithTag(TAG, BridgeMessage.unscramble(""));
            callback.onRequestResult(false, null, errorCode);
        }


    }
    /**
     * Builds a throwaway DefaultHttpClient only to borrow its params and scheme registry. Both
     * timeouts are set to 10000 ms (10 s) and passed to a ThreadSafeClientConnManager, so the one
     * static client can serve several tasks.
     */
    public HttpClient createHttpClient()
    {
        HttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr;
        mgr = client.getConnectionManager();
        HttpParams params = client.getParams();

        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
        // createInstance must precede CookieSyncManager.getInstance, which otherwise throws
        // IllegalStateException; startSync then begins persisting WebView cookies.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance();
        CookieSyncManager.getInstance().startSync();
        return client;
    }


}
