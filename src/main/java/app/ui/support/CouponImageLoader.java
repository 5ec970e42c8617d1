package app.ui.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A process-wide singleton that starts background bitmap loads into ImageViews. Each load places a
 * WeakCallbackDrawable holding its BitmapLoadTask into the view. That lets findTask recover the
 * in-flight task from the view itself. shouldLoad uses this to skip a repeat URL or cancel a stale
 * task. load stores the last view and cache flag in shared fields, which the task reads through
 * the static accessors, so only the most recent call's values are visible.
 */
public class CouponImageLoader {
	private static CouponImageLoader instance = null;
	private Context context = null;
	private boolean cacheEnabled = false;
	private ImageView imageView = null;

	public static BitmapLoadTask getTask(ImageView imageView) {
		return findTask(imageView);
	}
	
	public static Context getContext(CouponImageLoader instance) {
		return instance.context;
	}
	
	public static ImageView getImageView(CouponImageLoader instance) {
		return instance.imageView;
	}
	
	public static boolean isCacheEnabled(CouponImageLoader instance) {
		return instance.cacheEnabled;
	}
	
	private CouponImageLoader(Context context) {
		this.context = context;
	}
	
	public void load(String url, ImageView imageView, boolean enableCache) {
		this.cacheEnabled = enableCache;
		this.imageView = imageView;
		if( shouldLoad(url, this.imageView) ) {
	        // The placeholder drawable must be set before execute so that a later shouldLoad call
	        // on the same view can find and cancel this task.
	        BitmapLoadTask task = new BitmapLoadTask(this, this.imageView);
	        this.imageView.setImageDrawable(new WeakCallbackDrawable(task));
	        task.execute(url);
		}
	}
	
	/**
	 * The first caller's Context is kept for the life of the process; later contexts are ignored.
	 * The check is not synchronized.
	 */
	public static CouponImageLoader getInstance(final Context context) {
		if( instance == null ) {
			instance = new CouponImageLoader(context);
		}
		return instance;
	}
	
	public static boolean shouldLoad(String url, ImageView imageView) {
        BitmapLoadTask task = findTask(imageView); 
        if (null != task) { // 한개의 이미지뷰에 하나의 작업만 할 수 있도록 처리
            if (BitmapLoadTask.getUrl(task).equals(url)) {
                // 같은 작업이 있으면, 새로운 작업시키지 않기 위해 false를 반환한다.
            	return false;
            }
            // A different URL means the view was recycled for another item, so the old task is
            // cancelled before a new one is started.
            task.cancel(true);
        }
        return true;
	}
	
	private static BitmapLoadTask findTask(ImageView imageView) { // 이미지뷰에 지정되어 있는 작업(task)을 검색해 반환
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof WeakCallbackDrawable) {
            	WeakCallbackDrawable loadedDrawable = (WeakCallbackDrawable)drawable;
                return loadedDrawable.getBitmapLoadTask();
            }
        }
        return null;
    }
}
