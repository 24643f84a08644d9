/*
 * Stand-in for the ImageLoader of the LazyList library, which no package registry serves.
 * Written from its callers in this app: it shows the image at a "file://" path or a
 * "file:///android_asset/" asset in an ImageView, and the drawable "stub" where there is none.
 * It decodes on the calling thread and keeps no cache.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import hk.teldato.cutrees.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
	private static final String ASSET_PREFIX = "file:///android_asset/";
	private static final String FILE_PREFIX = "file://";

	private final Context context;

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public void DisplayImage(String url, ImageView imageView) {
		Bitmap bitmap = null;
		try (InputStream stream = open(url)) {
			if (stream != null)
				bitmap = BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			bitmap = null;
		}
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			imageView.setImageResource(R.drawable.stub);
	}

	private InputStream open(String url) throws IOException {
		if (url == null)
			return null;
		if (url.startsWith(ASSET_PREFIX))
			return context.getAssets().open(url.substring(ASSET_PREFIX.length()));
		if (url.startsWith(FILE_PREFIX))
			return new FileInputStream(url.substring(FILE_PREFIX.length()));
		return null;
	}
}
