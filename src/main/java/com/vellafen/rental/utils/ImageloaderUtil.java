/*
 * Loads any source Glide accepts into an ImageView, center-cropped, showing one drawable while
 * loading and the same drawable when loading fails.
 */
package com.vellafen.rental.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellafen.rental.R;

public class ImageloaderUtil {

    /**
     * Uses the app's icon_placeholder drawable for both the loading and the error state.
     */
    public static  void loadIamge(Context context,ImageView imageView,Object imagePath){
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_placeholder)
                .error(R.drawable.icon_placeholder);
        Glide.with(context)
                .load(imagePath)
                .apply(options)
                .into(imageView);
    }

    /**
     * Works like the overload above, but the caller supplies the drawable resource id used for
     * both states.
     */
    public static  void loadIamge(Context context, ImageView imageView, Object imagePath, int placeholder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(context)
                .load(imagePath)
                .apply(options)
                .into(imageView);
    }
}
