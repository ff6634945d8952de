/*
 * Loads remote images through Picasso into views, either as the background or as ImageView
 * content, and also fills Picasso's cache with image URLs found in free text. loadImageInternal
 * writes a tag built from the URL onto the view, keyed by a resource id found by name. It then
 * wraps the view in a weak reference inside a ViewImageTarget and adds that target to a static
 * list, so the target stays reachable until Picasso calls back. On success the target reads the
 * view's tag again and applies the bitmap only if the tag still matches, so the latest request
 * made for a view wins. Both Target classes take themselves out of the list in their load and
 * failure callbacks.
 */
package com.fentenor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fentenor.elrito.AdhocTracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.ixtario.ad.util.Logger2;

public class ImageLoadHelper {
	/**
	 * A Target that keeps no view and does no drawing; its load and failure callbacks only drop it
	 * from the list, and url is only stored and returned.
	 */
	public static class PreloadTarget implements Target {
		private String url;

		public String getUrl() {
			return url;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			ImageLoadHelper.removeTarget(this);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			ImageLoadHelper.removeTarget(this);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

	public static class ViewImageTarget implements Target {

		/**
		 * Held weakly so that a pending load does not keep the view alive; it is cleared after
		 * every callback except a load that finds the view already gone.
		 */
		private WeakReference<View> viewRef = null;
		private String url = null;
		/**
		 * The value "ADHOC_" + url that loadImageInternal wrote onto the view; the view's current
		 * tag is compared with it when the bitmap arrives.
		 */
		private String tag = null;
		private boolean asImage;

		public ViewImageTarget(WeakReference<View> viewRef,
							   String url, String tag, boolean asImage) {
			this.viewRef = viewRef;
			this.url = url;
			this.tag = tag;
			this.asImage = asImage;
		}

		public String getUrl() {
			return url;
		}


		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// Removed first so the list lets go of the target even when the view is gone or the
			// tag no longer matches.
			removeTarget(this);


			View view = viewRef.get();
			if (view == null) {
				return;
			}
			// Same name lookup as in loadImageInternal, so the request and the callback read and
			// write the same tag slot on the view.
			Object viewTag = view
					.getTag(AdhocTracker.sAdhocContext
							.getResources()
							.getIdentifier(
									"adhoc_tester_editor_in",
									"string",
									AdhocTracker.sAdhocContext.getPackageName()));

			// A null tag means the view was never tagged by loadImageInternal, or its tag was
			// cleared, so the bitmap is dropped.
			if (viewTag == null) {
				return;
			}

			String currentTag = viewTag.toString();

			// Only apply the bitmap if the view still expects this image
			if (tag.equals(currentTag)) {

				Logger2.logLongError("TargetList",
						"onBitmapLoaded -------- same " + " from = " + from);

				// The nine-patch choice is made from the URL string, not from the bitmap's
				// contents.
				Drawable drawable = createDrawable(bitmap, ViewRenderUtils
						.isNinePatchPath(url));
				setDrawable(view, asImage, drawable);
				viewRef.clear();
				// Only network loads call refresh; hits from the memory or disk cache apply the
				// drawable without it.
				if (from == Picasso.LoadedFrom.NETWORK) {
					AdhocManager.getInstance().refresh();
				}
			} else {
				Logger2.logLongError("TargetList",
						"onBitmapLoaded -------- not same");
				Logger2.logLongError("TargetList",
						"onBitmapLoaded -------- old tag = " + tag);
				Logger2.logLongError("TargetList",
						"onBitmapLoaded -------- new tag = " + currentTag);
				viewRef.clear();
			}
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			// On failure the view keeps whatever drawable it had.
			ImageLoadHelper.removeTarget(this);
			viewRef.clear();
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}

	}

	@SuppressWarnings("deprecation")
	private static Drawable createDrawable(Bitmap bitmap, boolean isNinePatch) {
		Drawable drawable = null;
		if (isNinePatch) {
			drawable = ViewRenderUtils.toNinePatchDrawable(bitmap);
		} else {
			drawable = new BitmapDrawable(bitmap);
		}
		return drawable;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private static void setDrawable(View view, boolean asImage,
			Drawable drawable) {
		// asImage is true only through loadImageView; if the view is not an ImageView, the
		// drawable still goes to the background.
		if (asImage && view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Keeps strong references to in-flight targets so they stay reachable while the load runs and
	 * the view is held only weakly. It is created on first use and is not synchronized.
	 */
	private static List<Target> list;

	/**
	 * Creates the list on first use; addTarget and removeTarget both call this, so list is never
	 * null when they use it.
	 */
	private static void ensureTargets() {
		if (list == null) {
			list = new LinkedList<Target>();
		}
	}

	private static void addTarget(Target target) {
		ensureTargets();
		list.add(target);
	}

	private static void removeTarget(Target target) {
		ensureTargets();
		// list.remove uses equals, which neither Target class overrides, so only the exact
		// instance is removed; removing an absent target changes nothing.
		list.remove(target);
	}

	public static void loadImage(final View view, PropertyItem propertyBean) {
		loadImageInternal(view, propertyBean, false);
	}

	private static void loadImageInternal(final View view,
			PropertyItem propertyBean, final boolean asImage) {
		final String url = propertyBean.getValue();
		final String tag = "ADHOC_" + url;

		if (view == null) {
			Logger2.logLongError("TargetList",
					"loadImage -------- view is null return ");
			return;
		}

		int key = AdhocTracker.sAdhocContext.getResources()
				.getIdentifier("adhoc_tester_editor_in", "string",
						AdhocTracker.sAdhocContext.getPackageName());

		Logger2.logLongError("TargetList", "loadImage -------- url is " + url);

		// Setting the tag before starting the request means an older request still in flight for
		// this view will find a different tag and discard its bitmap.
		view.setTag(key, tag);
		WeakReference<View> weakReference = new WeakReference<View>(view);
		ViewImageTarget target = new ViewImageTarget(weakReference, url, tag,
				asImage);
		// into() can deliver a memory-cache hit synchronously, so the target must be in the list
		// before the call; otherwise the removal would run first and the later add would leave the
		// target stuck in the list.
		addTarget(target);
		Picasso.with(AdhocTracker.sAdhocContext).load(url).into(target);
	}

	/**
	 * Returns -1 for null or empty text, otherwise the number of URLs found, which may be 0. Each
	 * URL is fetched into Picasso's cache only.
	 */
	public static int preloadImages(String text) {
		int count = 0;
		if (TextUtils.isEmpty(text)) {
			return -1;
		}

		Pattern pattern = Pattern
				.compile("http(s)?://(?!http).*?\\.(?i)(png|jpeg|jpg)");
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			// group() on the snapshot returns the whole match, not the optional "s" group.
			MatchResult matchResult = m.toMatchResult();
			String url = matchResult.group();

			Logger2.logLongInfo("TargetList", "preload img:" + url);
			// fetch() holds its request strongly and, unlike into(), may be called off the main
			// thread (refreshData runs this on the task executor).
			Picasso.with(AdhocTracker.sAdhocContext).load(url).fetch();
			count++;
		}
		Logger2.logLongInfo("TargetList", "preload count " + count);
		return count;
	}

	@SuppressWarnings("javadoc")
	public static void loadImageView(final ImageView view,
			PropertyItem propertyBean) {
		loadImageInternal(view, propertyBean, true);
	}
}
