/*
 * Fetches an image over HTTP GET on a background thread and hands the decoded Bitmap to an
 * optional callback on the UI thread. The URL is fixed at construction, and setCallback has to be
 * called before the task finishes, because onPostExecute reads the field only once. A non-200
 * status, a missing entity, an exception or data that BitmapFactory cannot decode all end in a
 * null Bitmap given to the callback.
 */
package app.ui.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** 비트맵 스트림 수신 */
public class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {
    private final String tag = BitmapDownloadTask.class.getSimpleName();
    private String url = null;
    private BitmapCallback callback = null;

    public BitmapDownloadTask(String url) {
        this.url = url;
    }

    public void setCallback(BitmapCallback callback){
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(Void... v) {
        return downloadBitmap(url);
    }

    @Override
    public void onPostExecute(Bitmap b) {
        // Null results are passed through as well, so the callback has to handle a null Bitmap.
        if(callback != null) {
            callback.onBitmapReady(b);
        }
    }

    /** 비트맵을 다운로드한다 */
    private Bitmap downloadBitmap(String url)
    {
        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);

        try
        {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200, including other 2xx codes, is logged with the URL and
            // yields null.
            if (statusCode != HttpStatus.SC_OK)
            {
                AppLog.logErrorWithTag(tag, statusCode + VersionInfo.decode("") + url);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null)
            {
                InputStream inputStream = null;
                try
                {
                    inputStream = entity.getContent();
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                }
                finally
                {
                    // Runs whether decoding returned or threw: the stream is closed and the entity
                    // consumed so the connection is released.
                    if (inputStream != null)
                    {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        }
        catch (Exception e)
        {
            // Aborting the request drops the connection after any failure, including one thrown
            // from the finally block above.
            getRequest.abort();
            AppLog.logErrorWithTag(tag, new StringBuilder().insert(0, BridgeLiterals.decodeText("")).append(url).append(e.toString()).toString());
        }
        return null;
    }
}
