/*
 * Decodes images on one background thread in the order loadAsync queues them, keeping decoded
 * bitmaps and measured sizes in identity-keyed caches so each ImageSource instance is decoded
 * once. The thread works on the head of requestQueue and publishes the Options it decodes with in
 * decodeOptions, so cancel() and clear() can flag them. It reports each result to the request's
 * listener on the loader thread before removing the request. Metafile types are rendered through
 * MetafileImage and other types through BitmapFactory; reset() empties both caches when the bitmap
 * cache fills or memory runs out, and clear() stops the thread.
 */
package com.lanrobex.office.word;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;

import com.lanrobex.edit.EditContext;
import com.lanrobex.metafile.CancelSignal;
import com.lanrobex.metafile.MetafileImage;
import com.lanrobex.office.render.ImageLoadState;
import com.lanrobex.office.word.model.ImageSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ImageLoader {
	public static class ImageSize {
		public final int width;
		public final int height;
		public final String mimeType;

		public ImageSize(int width, int height, String mimeType) {
			this.width = width;
			this.height = height;
			this.mimeType = mimeType;
		}
	}

	public interface ImageListener {
		public void onLoaded(ImageSource image, int tag, Bitmap bitmap);

		public void onError(ImageSource image, int tag, Throwable err);

		public void onCancelled(ImageSource image, int tag);
	}

	/**
	 * One queued load; requestedWidth and requestedHeight guide the sample size and, for a
	 * metafile with empty bounds, serve as its output size.
	 */
	private static class LoadRequest {
		ImageSource image;
		int tag;
		int requestedWidth;
		int requestedHeight;
		ImageListener listener;
	}

	public static final int MAX_CACHE_SIZE = 10;

	private Map<ImageSource, ImageSize> sizeCache = new IdentityHashMap<ImageSource, ImageSize>();
	private Map<ImageSource, Bitmap> bitmapCache = new IdentityHashMap<ImageSource, Bitmap>();
	private LinkedList<LoadRequest> requestQueue = new LinkedList<LoadRequest>();

	Options decodeOptions = null;

	volatile boolean running = true;
	LoadThread loadThread = null;

	private ImageSize size;

	public ImageSize getSize() {
		return size;
	}

	private Bitmap bitmap;

	/**
	 * The loader thread starts here and waits until loadAsync queues a request.
	 */
	public ImageLoader(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.size = new ImageSize(bitmap.getWidth(), bitmap.getHeight(), "");
		loadThread = new LoadThread();
		loadThread.start();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	private static final String MIME_WMF = "image/x-wmf";
	private static final String MIME_EMF = "image/x-emf";
	private static final String MIME_PICT = "image/pict";

	/**
	 * Returns null for a null or PICT type and when only bounds are wanted; for metafiles the
	 * bounds go into opts.outWidth and outHeight unless they are empty on a full decode, in which
	 * case the caller's requested size stays.
	 */
	private Bitmap decodeImage(InputStream in, Options opts, String mimeType) {
		Bitmap bitmap = null;
		if (mimeType != null) {
			if (mimeType.equals(MIME_WMF) || mimeType.equals(MIME_EMF)) {
				if (mimeType.equals(MIME_EMF) || mimeType.equals(MIME_WMF)) {
					MetafileImage emfBmp = new MetafileImage(in);
					Rect rect = emfBmp.getBounds();
					/* Empty bounds are still reported when only the size is wanted */
					if (rect.width() != 0 && rect.height() != 0
							|| opts.inJustDecodeBounds) {
						opts.outWidth = rect.width();
						opts.outHeight = rect.height();
					}
					if (!opts.inJustDecodeBounds) {
						int width = opts.outWidth;
						int height = opts.outHeight;
						// For example, bounds of 800 by 600 with a sample size of 2 render at 400
						// by 300.
						if (opts.inSampleSize > 1) {
							width /= opts.inSampleSize;
							height /= opts.inSampleSize;
						}
						bitmap = emfBmp.render(width, height, new OptionsCancelSignal(opts));
					}
				}
			} else if (mimeType.equals(MIME_PICT)) {
				/* PICT images are not decoded */
			} else {
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			}
		}
		return bitmap;
	}

	/**
	 * Lets a metafile render stop when the same mCancel flag that cancel() and clear() set is
	 * raised.
	 */
	private static class OptionsCancelSignal extends CancelSignal {

		private Options decodeOptions;

		public OptionsCancelSignal(Options decodeOptions) {
			super(EditContext.getInstance());
			this.decodeOptions = decodeOptions;
		}

		@Override
		public boolean isCanceled() {
			return decodeOptions.mCancel;
		}
	}

	private class LoadThread extends Thread {
		@Override
		public void run() {
			while (running) {
				Options options = new Options();
				decodeOptions = options;
				LoadRequest request = null;
				// The queue is only peeked here; the request stays at the head until its listener
				// has been called, so findRequest() still sees it and a second loadAsync for the
				// same image is not queued.
				synchronized (requestQueue) {
					if (requestQueue.isEmpty()) {
						try {
							// running is read under the lock, so a clear() just before is not missed.
							if (running) {
								requestQueue.wait();
							}
						} catch (InterruptedException ex) {

						}
					} else {
						request = requestQueue.getFirst();
						options = new Options();
						decodeOptions = options;
					}
				}
				if (request != null) {
					ImageSize size = null;
					Throwable error = null;
					try {
						size = loadSize(request.image);
					} catch (IOException ex) {
						error = ex;
					}
					Bitmap bitmap = null;
					if (size != null) {
						int requestedWidth = request.requestedWidth;
						int requestedHeight = request.requestedHeight;
						int sampleSize = 1;
						// Sampling applies only when both sides exceed the request: an image of
						// 1000 by 800 asked for at 300 by 200 gets min(3, 4) = 3.
						if (requestedWidth > 0 && size.width > requestedWidth
								&& size.height > requestedHeight) {
							sampleSize = Math.min(size.width / requestedWidth,
									size.height / requestedHeight);
						}
						boolean decoding = true;
						int attempt = 0;

						// Each OutOfMemoryError raises the sample size by one and reopens the
						// stream, for at most 12 tries; before the last try, reset() frees the
						// cached bitmaps. If every try fails, bitmap stays null and the error is
						// reported.
						while (decoding && attempt < 12) {
							attempt++;
							InputStream in;

							try {
								in = request.image.openStream();
							} catch (IOException e) {
								error = e;
								decoding = false;
								continue;
							}

							options.inSampleSize = sampleSize;
							options.outWidth = requestedWidth;
							options.outHeight = requestedHeight;
							try {
								bitmap = decodeImage(in, options, request.image.getMimeType());
								decoding = false;
								error = null;
							} catch (OutOfMemoryError e) {
								// retry with a coarser sample size
								error = e;
								sampleSize++;
								if (attempt == 11) {
									reset();
								}
							}

							try {
								in.close();
							} catch (IOException e) {
								error = e;
							}
						}
					}
					// A null bitmap is cached too, so a failed image is not queued again.
					// loadAsync() then returns null for it. A cancelled decode is not cached, so
					// the image can be queued again.
					boolean cancelled = bitmap == null && options.mCancel;
					if (!cancelled) {
						synchronized (bitmapCache) {
							// A full cache is emptied rather than trimmed, so every cached bitmap
							// is recycled before the new one is stored.
							if (bitmapCache.size() >= MAX_CACHE_SIZE) {
								reset();
							}
							bitmapCache.put(request.image, bitmap);
						}
					}
					if (cancelled) {
						request.listener.onCancelled(request.image, request.tag);
					} else if (error != null) {
						request.listener.onError(request.image, request.tag,
								error);
					} else {
						request.listener.onLoaded(request.image, request.tag,
								bitmap);
					}
					// Removing the head and clearing decodeOptions under one lock means a later
					// cancel() no longer finds live options for this request.
					synchronized (requestQueue) {
						requestQueue.removeFirst();
						decodeOptions = null;
					}
				}
			}
			// cleanup
			for (Bitmap bitmap : bitmapCache.values()) {
				// Reached once clear() has set running to false and woken the thread; each
				// non-null cached bitmap is recycled here.
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			bitmapCache.clear();
		}

	};

	/**
	 * If the image is at the head with live options, only its decode is flagged and the request
	 * stays queued; a decode that stops is reported by onCancelled on the loader thread. Otherwise
	 * the first match is removed and onCancelled runs on the calling thread.
	 */
	public void cancel(ImageSource image) {
		synchronized (requestQueue) {
			if (!requestQueue.isEmpty()) {
				if (requestQueue.getFirst().image == image) {
					Options options = decodeOptions;
					if (options != null) {
						options.mCancel = true;
						return;
					}
				}
				Iterator<LoadRequest> iterator = requestQueue.iterator();
				LoadRequest request = null;
				// Walks to the first request for this image by identity; if none matches, the
				// method returns without calling any listener.
				do {
					if (iterator.hasNext()) {
						request = iterator.next();
					} else {
						return;
					}
				} while (request.image != image);
				iterator.remove();
				request.listener.onCancelled(image, request.tag);
			}
		}
	}

	/**
	 * Answers from sizeCache when it can, otherwise decodes bounds only. A stream that fails to
	 * open gives null, and a width or height still at -1, as for PICT images, gives null and is
	 * not cached, so a later call tries again.
	 */
	public ImageSize loadSize(ImageSource image) throws IOException {
		ImageSize result = null;
		synchronized (sizeCache) {
			result = sizeCache.get(image);
		}
		if(result == null) {
			InputStream in = null;
			try {
				in = image.openStream();
			} catch (Exception ex) {
				return null;
			}
			if (in != null) {
				Options opts = new Options();
				opts.inJustDecodeBounds = true;
				opts.outWidth = -1;
				boolean decoding = true;
				int attempt = 0;
				while (decoding && attempt < 5) {
					try {
						decodeImage(in, opts, image.getMimeType());
						decoding = false;
					} catch (OutOfMemoryError e) {
						attempt++;
						reset();
						// the failed try has consumed part of the stream
						in.close();
						in = image.openStream();
					}
				}
				result = new ImageSize(opts.outWidth, opts.outHeight, opts.outMimeType);
				in.close();
				if (result.width == -1 || result.height == -1) {
					result = null;
				} else {
					synchronized (sizeCache) {
						sizeCache.put(image, result);
					}
				}
			}
		}
		return result;
	}

	/**
	 * There are three outcomes. A cached entry is returned with alreadyRequested true, and is null
	 * for an image that failed. An image already queued gives null with alreadyRequested true.
	 * Otherwise a request is queued, the loader is woken, and null is returned with
	 * alreadyRequested false.
	 */
	public Bitmap loadAsync(ImageSource image, int tag, int requestedWidth,
			int requestedHeight, ImageLoadState progress, ImageListener listener) {
		Bitmap bitmap;
		synchronized (bitmapCache) {
			if (bitmapCache.containsKey(image)) {
				bitmap = bitmapCache.get(image);
				progress.alreadyRequested = true;
				return bitmap;
			}
		}
		progress.alreadyRequested = false;
		synchronized (requestQueue) {
			if (findRequest(image) == null) {
				LoadRequest request = new LoadRequest();
				request.image = image;
				request.tag = tag;
				request.requestedWidth = requestedWidth;
				request.requestedHeight = requestedHeight;
				request.listener = listener;
				requestQueue.addLast(request);
				requestQueue.notifyAll();
			} else {
				progress.alreadyRequested = true;
			}
			return null;
		}
	}

	private LoadRequest findRequest(ImageSource image) {
		for (LoadRequest request : requestQueue) {
			if (request.image == image) {
				return request;
			}
		}
		return null;
	}

	/**
	 * Setting running before notifying lets the woken thread leave its loop and recycle the cached
	 * bitmaps itself. The bitmap given to the constructor is recycled here, so getBitmap() returns
	 * null afterwards.
	 */
	public void clear() {
		running = false;
		synchronized(requestQueue) {
			Options options = decodeOptions;
			if(options != null) {
				options.mCancel = true;
			}
			// Wakes the loader thread if it is waiting, so that it ends and recycles its bitmaps.
			requestQueue.notifyAll();
		}
		bitmap.recycle();
		bitmap = null;
	}

	/**
	 * Recycles every cached bitmap, so a caller still holding one from loadAsync or onLoaded is
	 * left with a recycled bitmap; sizes are forgotten too, so the next loadSize decodes bounds
	 * again.
	 */
	public void reset() {
		synchronized (bitmapCache) {
			for (Bitmap bitmap : bitmapCache.values()) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			bitmapCache.clear();
		}

		synchronized (sizeCache) {
			sizeCache.clear();
		}
		// Force to run gc to avoid OOM issue.
		System.gc();
		System.runFinalization();
		System.gc();
	}

	/**
	 * Summary of cache sizes, queue length and the running flag.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[bitmapsCache size = ");
		sb.append(bitmapCache.size()).append(" && imagesQueue size = ")
				.append(requestQueue.size()).append(" && runThread = ")
				.append(running).append(" && sizesCache size = ")
				.append(sizeCache.size()).append(" ]");
		return sb.toString();
	}

}
