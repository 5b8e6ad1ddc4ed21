/*
 * Wraps Glide 3 image loading for chat views. The helpers vary in scaling, caching, placeholder or
 * error image, GIF decoding and whether the bitmap is drawn as a circle. Each builds a request
 * from Glide.with(context) and loads it into the given ImageView or a BitmapImageViewTarget. Where
 * a listener is optional, null selects a request without one. getImageUrl turns a relative image
 * path into a full address through the imageProxy and imageUrl string resources.
 */
package com.cydavia.buxi.user.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.cydavia.buxi.user.R;

public class ImageUtils {

	/**
	 * Pixel sizes meant for the size argument of getImageUrl.
	 */
	public static final int IMAGE_SIZE_THUMBNAIL = 100;
	public static final int IMAGE_SIZE_ORIGIN = 500;

	private ImageUtils() {}

	public static void displayRoundImageFromUrl(Context context, String imageUrl, ImageView imageView, int resourceId) {
		// resourceId picks the image shown when loading fails; any value other than 0, 1 or 2
		// keeps the user icon.
		int defaultImage = R.drawable.ic_chat_user;
		switch (resourceId) {
			case 0: // cs
				defaultImage = R.drawable.ic_chat_cs;
				break;
			case 1: // user
				defaultImage = R.drawable.ic_chat_user;
				break;
			case 2: // driver
				defaultImage = R.drawable.ic_chat_driver;
				break;
		}
		Glide.with(context)
				.load(imageUrl)
				.asBitmap()
				.centerCrop()
				.error(defaultImage)
				.dontAnimate()
				.into(new BitmapImageViewTarget(imageView) {
					// Overridden so the loaded bitmap is shown as a circular RoundedBitmapDrawable
					// instead of the plain bitmap.
					@Override
					protected void setResource(Bitmap bitmap) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
						circularBitmapDrawable.setCircular(true);
						imageView.setImageDrawable(circularBitmapDrawable);
					}
				});

	}

	public static void displayImageCenterCrop(Context context, Object source, ImageView imageView, ProgressBar progressBar) {
		Glide.with(context)
				.load(source)
				.asBitmap()
				.centerCrop()
				.thumbnail(0.2f)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.listener(new RequestListener<Object, Bitmap>() {

					@Override
					public boolean onException(Exception e, Object source, Target<Bitmap> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache,
							boolean isFirstResource) {
						// Hides the progress bar on success only; on failure it is left as it was.
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}

						// Returning false lets Glide still place the bitmap into the view.
						return false;
					}
				})
				.into(imageView);
	}

	public static void displayImageFitCenter(Context context, String imagePath, ImageView imageView, ProgressBar progressBar) {
		Glide.with(context)
				.load(imagePath)
				.asBitmap()
				.fitCenter()
				.thumbnail(0.2f)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.listener(new RequestListener<String, Bitmap>() {

					@Override
					public boolean onException(Exception e, String source, Target<Bitmap> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
							boolean isFirstResource) {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}

						return false;
					}
				})
				.into(imageView);
	}

	public static void displayImageFromUrl(
			Context context, String imageUrl, ImageView imageView, Drawable loadingImageDrawable) {

		// Delegates with a null listener, which selects the request without a listener.
		displayImageFromUrl(context, imageUrl, imageView, loadingImageDrawable, null);
	}

	public static void displayImageFromUrl(Context context, String imageUrl, ImageView imageView,
			Drawable loadingImageDrawable, RequestListener listener) {
		if (listener != null) {
			Glide.with(context)
					.load(imageUrl)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(loadingImageDrawable)
					.listener(listener)
					.into(imageView);
		}
		else {
			Glide.with(context)
					.load(imageUrl)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(loadingImageDrawable)
					.into(imageView);
		}
	}

	/**
	 * Without the listener, same as the next overload.
	 */
	public static void displayRoundImageFromUrlWithoutCache(
			final Context context, String imageUrl, final ImageView imageView) {

		displayRoundImageFromUrlWithoutCache(context, imageUrl, imageView, null);
	}

	public static void displayRoundImageFromUrlWithoutCache(
			final Context context, String imageUrl, final ImageView imageView, RequestListener listener) {

		if (listener != null) {
			Glide.with(context)
					.load(imageUrl)
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
					.listener(listener)
					.into(new BitmapImageViewTarget(imageView) {
						@Override
						protected void setResource(Bitmap bitmap) {
							RoundedBitmapDrawable circularBitmapDrawable =
									RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
							circularBitmapDrawable.setCircular(true);
							imageView.setImageDrawable(circularBitmapDrawable);
						}
					});
		}
		else {
			Glide.with(context)
					.load(imageUrl)
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
					.into(new BitmapImageViewTarget(imageView) {
						@Override
						protected void setResource(Bitmap bitmap) {
							RoundedBitmapDrawable circularBitmapDrawable =
									RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
							circularBitmapDrawable.setCircular(true);
							imageView.setImageDrawable(circularBitmapDrawable);
						}
					});
		}
	}

	/**
	 * Caches at every level and shows resourceId while the load runs; there is no separate error
	 * image.
	 */
	public static void displayImageFromUrlWithPlaceHolder(Context context, String imageUrl, ImageView imageView, int resourceId) {
			Glide.with(context)
					.load(imageUrl)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(resourceId)
					.into(imageView);
	}

	public static void displayGifImageFromUrl(Context context, String imageUrl, ImageView imageView,
			Drawable loadingImageDrawable, RequestListener listener) {
		if (listener != null) {
			Glide.with(context)
					.load(imageUrl)
					.asGif()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate()
					.placeholder(loadingImageDrawable)
					.listener(listener)
					.into(imageView);
		}
		else {
			Glide.with(context)
					.load(imageUrl)
					.asGif()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate()
					.placeholder(loadingImageDrawable)
					.into(imageView);
		}
	}

	public static void displayGifImageFromUrl(Context context, String imageUrl, ImageView imageView,
			String thumbnailUrl, Drawable loadingImageDrawable) {
		// With a thumbnail URL, a second GIF request from that URL is shown until the full GIF at
		// imageUrl is ready.
		if (thumbnailUrl != null) {
			Glide.with(context)
					.load(imageUrl)
					.asGif()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate()
					.placeholder(loadingImageDrawable)
					.thumbnail(
							Glide.with(context)
									.load(thumbnailUrl)
									.asGif()
					)
					.into(imageView);
		}
		else {
			Glide.with(context)
					.load(imageUrl)
					.asGif()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate()
					.placeholder(loadingImageDrawable)
					.into(imageView);
		}
	}

	/**
	 * Loads any source Glide accepts as a bitmap, so an animated GIF shows as a still frame.
	 */
	public static void Glide(Context context, Object source, ImageView imageView) {
		Glide.with(context)
				.load(source)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
	}

	public static String getImageUrl(Context context, String url, int size) {
		// The "http" test already covers "https", so any absolute URL is returned unchanged.
		if (url.startsWith("http") || url.startsWith("https")) {
			return url;
		}
		else {
			String awsSource = context.getString(R.string.imageUrl);
			// getString formats size into the proxy resource, so each size gives its own prefix.
			String generator = context.getString(R.string.imageProxy, size);
			// A slash is added only when the path lacks one: "a/b.jpg" and "/a/b.jpg" both end in
			// source + "/a/b.jpg".
			if (url.startsWith("/")) {
				return generator + awsSource + url;
			}
			else {
				return generator + awsSource + "/" + url;
			}
		}
	}
}
