/*
 * Loads a bitmap off the main thread with an ImageLoader that is set up from the owning
 * CouponImageLoader's context, cache setting and image view. The task then shows the bitmap on the
 * target view. It holds the view only through a weak reference. The result is dropped if the task
 * was cancelled, if the view was collected, or if the view is now bound to a different task.
 */
package app.ui.support;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

    public static String getUrl(BitmapLoadTask task) { return task.url; }

    private String url = "";

    public final CouponImageLoader fragment;
    private final WeakReference<ImageView> imageViewRef;

    public BitmapLoadTask(CouponImageLoader logonFragment, ImageView imgView) {
        fragment = logonFragment;
        imageViewRef = new WeakReference<>(imgView);
    }

    @Override
    public Bitmap doInBackground(String... params) {
        // Stored so that getUrl can report which address this task fetches. Only the first
        // parameter is read, and calling with no parameters throws ArrayIndexOutOfBoundsException.
        url = params[0];

        ImageLoader loader = new ImageLoader(CouponImageLoader.getContext(fragment));
        Bitmap bitmap = loader.loadBitmap(url, false, CouponImageLoader.isCacheEnabled(fragment), CouponImageLoader.getImageView(fragment));

        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if(isCancelled()) {
            bitmap = null;
        }

        if (imageViewRef != null && bitmap != null) {
            // The view may already have been garbage-collected, so get() can return null; the
            // check below covers that case.
            final ImageView imageView = imageViewRef.get();
            final BitmapLoadTask thisTask = CouponImageLoader.getTask(imageView);

            // 새로 생성한 ImageLoadTask와 현재 이미지 로드 하고 있는 imageLoadTask가 같을때(정상적 실행시)
            if (this == thisTask && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
