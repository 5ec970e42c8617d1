/*
 * Loads a bitmap for a URL through a disk cache kept in the app's external cache directory,
 * downloading it over HTTP when no cached file exists. loadBitmap is the entry point: it resolves
 * the cache file, decodes it with a sample size chosen from the screen width, can crop the result
 * to an ImageView, and always ends by trimming the disk cache. Decoded bitmaps can also sit in a
 * static, access-ordered map of weak references shared by every instance. All map access locks on
 * that map, while loadBitmap and trimDiskCache lock on the instance.
 */
package app.ui.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ImageLoader {
	/**
	 * Bound on the number of memory-cache entries, and also the map's initial capacity.
	 */
	private static int memoryCacheSize = 16;
	/**
	 * The third constructor argument, true, makes the map access-ordered, so each get moves its
	 * key to the end and the first key in iteration is the least recently used.
	 */
	private static LinkedHashMap<String, WeakReference<Bitmap>> memoryCache = new LinkedHashMap<String, WeakReference<Bitmap>>(memoryCacheSize, 1.0f, true);
	/**
	 * Holds the intermediate scaled bitmap from the last crop by this instance; the next crop
	 * recycles it before making a new one.
	 */
	private Bitmap scaledBitmap;
	private Context context;
	
	/**
	 * When the cache directory holds more files than this, trimDiskCache deletes just one file per
	 * call, so the count only drifts back down over many calls.
	 */
	public static int maxCacheFiles = 500;
	
	public boolean useMemoryCache;
	
	public ImageLoader(Context context) {
		this.context = context;
	}
	
	public ImageLoader(Context context, boolean useMemoryCache) {
		this.context = context;
		this.useMemoryCache = useMemoryCache;
	}

	/**
	 * Returns null for a null or empty URL, a non-200 response, a decode failure or a caught I/O
	 * error. With recycle true the decoded bitmap is read from and stored in the memory cache,
	 * keyed by the file's absolute path.
	 */
	public synchronized Bitmap loadBitmap(String url, boolean recycle,
			boolean crop, ImageView imgView) {
		Bitmap bitmap = null;
		if (url != null && url.length() > 0) {
			try {
				File file = getCacheFile(context, url);
				// A zero-length file left by an earlier failed write is removed here, so it is
				// downloaded again instead of being decoded as empty.
				deleteIfEmpty(file);
				if (isCachedFile(file)) {
					// File exists - decode it from disk
					BitmapFactory.Options options = calculateOptions(context,
							url, false);
					// The disk-hit path sizes with calculateOptions, while the fresh-download path
					// below uses computeSampleOptions, so the same image can decode at different
					// sample sizes.
					bitmap = decodeFile(file, options, recycle);
				} else {
					// Downloads image from internet
					HttpURLConnection conn = (HttpURLConnection) (new URL(url))
							.openConnection();
					conn.setConnectTimeout(10000);
					// On any other status no file is written, so the next call tries the download
					// again.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						try {
							writeStreamToFile(file, conn.getInputStream());
						} catch (IOException e) {
							// a partial file would be taken for the cached image later
							file.delete();
							throw e;
						}
						BitmapFactory.Options options = this.computeSampleOptions(file);
						bitmap = decodeFile(file,options,recycle);
					}
				}
				// Cropping only runs when decoding produced a bitmap.
				if (crop && bitmap != null)
					try {
						bitmap = cropToView(bitmap,imgView);
					}
					catch(OutOfMemoryError e)
					{
						Runtime.getRuntime().freeMemory();
						// When cropping runs out of memory, null is returned instead of an
						// uncropped image.
						if(bitmap != null){
							// a bitmap from the memory cache stays in use there
							if (!recycle)
								bitmap.recycle();
							bitmap = null;
						}
					}
					catch(Exception e)
					{
						if(bitmap != null){
							if (!recycle)
								bitmap.recycle();
							bitmap = null;
						}
					}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				// The trim runs after every load, including failed ones.
				trimDiskCache();
			}
		}
		return bitmap;
	}

	/**
	 * Scales the bitmap until it covers the view, then takes a view-sized region from the top-left
	 * corner. Example: a 200x100 bitmap and a 300x300 view give scale max(1.5, 3) = 3, then
	 * 600x300, cut to 300x300. A null view returns the input unchanged.
	 */
	private Bitmap cropToView(Bitmap bitmap, ImageView imgView) {
		int w, h;

		if (imgView == null)
			return bitmap;

		w = imgView.getWidth();
		h = imgView.getHeight();

		if (scaledBitmap != null){
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		// scaled to cover the view, keeping the aspect ratio
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		return Bitmap.createBitmap(scaledBitmap, 0, 0, w, h);
	}

	private Bitmap decodeFile(File file, BitmapFactory.Options options,
			boolean recycle) {
		return decodePath(file.getAbsolutePath(), options, recycle);
	}

	/**
	 * If the key exists but its weak reference is cleared, the bitmap is decoded again, but
	 * putInMemory leaves the existing entry untouched.
	 */
	private Bitmap decodePath(String path, BitmapFactory.Options options,
			boolean recycle) {
		Bitmap bitmap = null;
		if (recycle)
			bitmap = getFromMemory(path);

		if (bitmap == null) {
			// Bitmap not in memory/caches; needs to be decoded from
			// filesystem
			bitmap = decodeStream(new File(path), options);
			if (recycle)
				putInMemory(path, bitmap);
		}
		return bitmap;
	}

	/**
	 * Returns null when decoding runs out of memory or fails; other exceptions are logged. The
	 * finally block closes the stream only if the normal path did not already close it.
	 */
	private static Bitmap decodeStream(File bitmaFile,
			BitmapFactory.Options options) {
		Bitmap bitmap = null;
		FileInputStream fileinputstream = null;
		try {
			fileinputstream = new FileInputStream(bitmaFile);
			if (fileinputstream != null) {
				bitmap = BitmapFactory.decodeStream(fileinputstream, null,
						options);
				fileinputstream.close();
				fileinputstream = null;
			}
		} catch (OutOfMemoryError error) {
			return null;
		}

		catch (Exception exception) {
			AppLog.logException(exception);
		} finally {
			if (fileinputstream != null) {
				try {
					fileinputstream.close();
				} catch (IOException e) {
					AppLog.logException(e);
				}
			}
		}

		return bitmap;
	}

	/**
	 * A null reference removes its entry, and a cleared reference yields null, so both cases fall
	 * through to decoding.
	 */
	private Bitmap getFromMemory(String s) {
		synchronized (memoryCache) {
			if (memoryCache.containsKey(s)) {
				WeakReference<Bitmap> bitmaprefrence = memoryCache.get(s);
				if (bitmaprefrence == null) {
					memoryCache.remove(s);
					return null;
				} else {
					return bitmaprefrence.get();
				}
			}
		}
		return null;
	}

	/**
	 * Static, so it empties the cache shared by all instances.
	 */
	public static void clearMemoryCache() {
		synchronized (memoryCache) {
			AppLog.logDebug(AppLog.decodeString(""));
			memoryCache.clear();
		}
	}

	/**
	 * Null bitmaps are not stored. Before inserting, the least recently used keys are removed
	 * until the size is below memoryCacheSize.
	 */
	private void putInMemory(String s, Bitmap bitmap) {
		if (bitmap == null)
			return;
		synchronized (memoryCache) {
			if (!memoryCache.containsKey(s)) {
				// Evict the least recently used entries until there is room
				while (memoryCache.size() >= memoryCacheSize) {
					Iterator<?> iterator = memoryCache.keySet().iterator();
					String s1 = ((String) iterator.next());
					memoryCache.remove(s1);
				}
				memoryCache.put(s, new WeakReference<Bitmap>(bitmap));
			}
		}
	}

	/**
	 * The file name is the URL-encoded URL inside the external cache directory; URLs longer than
	 * 100 characters are first replaced by the last element of a split.
	 */
	public static File getCacheFile(Context context, String url) {
		String filename = null;
		try {
			if(url.length() > 100){
				String[] split = url.split("");
				url = split[split.length -1];
			}
			filename = URLEncoder.encode(url, AppLog.decodeString(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new File(context.getExternalCacheDir(), filename);
	}

	private void deleteIfEmpty(File file) {
		if (isCachedFile(file) && file.length() <= 0) {
			file.delete();
		}
	}

	/**
	 * Finds the file with the smallest lastModified in one pass and deletes it; any exception,
	 * such as a missing directory, is swallowed.
	 */
	private synchronized void trimDiskCache() {
		try {
			File[] files = context.getExternalCacheDir().listFiles();

			if (files.length > maxCacheFiles) {
				int oldestFileIndex = 0;
				for (int i = 0; i < files.length; i++) {
					if (files[oldestFileIndex].lastModified() > files[i]
							.lastModified())
						oldestFileIndex = i;
				}

				// Delete the oldest file
				files[oldestFileIndex].delete();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Copies in 2048-byte chunks until read returns -1. The streams are closed only on success; on
	 * an IOException loadBitmap deletes the partial file.
	 */
	private void writeStreamToFile(File file, InputStream inputstream)
			throws IOException {
		FileOutputStream fileoutputstream = new FileOutputStream(file);
		byte buffer[] = new byte[2048];
		int i = 0;
		do {
			if (i == -1)
				break;
			i = inputstream.read(buffer);
			if (i > 0)
				fileoutputstream.write(buffer, 0, i);
		} while (true);
		fileoutputstream.flush();
		fileoutputstream.close();
		inputstream.close();
	}

	private boolean isCachedFile(File file) {
		return file.exists();
	}

	/**
	 * The target is a quarter of the screen width. Example: width 1080 gives 270, and a 2000x1500
	 * image halves to 1000x750 (size 2), then 500x375 (size 4), then 250 < 270 stops, leaving 4.
	 * Bounds that could not be read halve below the target at once, leaving 1.
	 */
	@SuppressWarnings("deprecation")
	public static BitmapFactory.Options calculateOptions(Context context, String imagePath,
			boolean image) {
		WindowManager wm = (WindowManager) context
				.getSystemService(ServiceNames.decodeString(""));
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		display.getHeight();
		int reqHeight = width / 4;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		options.inJustDecodeBounds = true;
		if (imagePath != null && imagePath.length() > 0)
			BitmapFactory.decodeFile(getCacheFile(context, imagePath).getPath(),
					options);
		float outWidth = options.outWidth;
		float outHeight = options.outHeight;
		int inSampleSize = 1;

		// Double the sample size while both halved dimensions stay above the limit
		while (true) {
			outWidth /= 2F;
			if (outWidth < reqHeight)
				break;
			outHeight /= 2F;
			if (outHeight < reqHeight)
				break;
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return options;
	}

	/**
	 * Reads only the bounds, then divides with integer division by a quarter of the screen width
	 * and by 70% of that. Example: width 1080 gives 270 and 189, so a 2000x1500 image yields
	 * 2000/270 = 7 and 1500/189 = 7. The larger ratio, 7, falls in the bucket at or above 6, so
	 * the sample size is 6.
	 */
	private BitmapFactory.Options computeSampleOptions(File imageFile) {
		@SuppressWarnings("deprecation")
		WindowManager wm = (WindowManager) context.getSystemService(ServiceNames.decodeString(""));
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		display.getHeight();

		int reqHeight = width / 4;
		int reqWidth = (int) (reqHeight * 0.70d);


		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		options.inJustDecodeBounds = true;
		
		FileInputStream fileinputstream = null;		
		try {			
			fileinputstream = new FileInputStream(imageFile);
			if(fileinputstream!= null){				
				// With inJustDecodeBounds set, decoding normally returns no bitmap and only fills
				// outWidth and outHeight.
				Bitmap bitmap =  BitmapFactory.decodeStream(fileinputstream, null, options);
				if(bitmap != null)
					bitmap.recycle();
			}
		} catch (OutOfMemoryError error) {
		}
		catch (Exception exception) {
			AppLog.logException(exception);
		} finally {
			if (fileinputstream != null) {
				try {
					fileinputstream.close();
				} catch (IOException e) {
					AppLog.logException(e);
				}
			}
		}

		float requiredWidth = options.outWidth / reqHeight;
		float requiredHeight = options.outHeight / reqWidth;
		if(!(requiredWidth > requiredHeight))
			requiredWidth = requiredHeight;
		
		if(requiredWidth>=8){
			options.inSampleSize = 8;
		}
		else if(requiredWidth>=6){
			options.inSampleSize = 6;
		}
		else if(requiredWidth>=4){
			options.inSampleSize = 4;
		}
		else if(requiredWidth>=2){
			options.inSampleSize = 2;
		}
		else
			options.inSampleSize = 1;

		options.inJustDecodeBounds = false;		
		return options;
	}
	
}
