package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from its address into an image view.
 */
public class PicassoUtil {

	/** Shows placeholder while loading and error when the picture cannot be had. */
	public static void loadImageViewHolder(Context context, String url, int placeholder, int error, ImageView view) {
		Glide.with(context).load(url).placeholder(placeholder).error(error).into(view);
	}
}
