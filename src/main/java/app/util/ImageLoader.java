/*
 * Thin wrappers over Glide, tied to the view's lifecycle, with the placeholder also shown on
 * error.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images with Glide. loadImage with a border colour draws a round image inside a ring of that colour.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void load(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url);
    }

    public static void loadImage(ImageView view, String url, int placeholder, String borderColor) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        // The ring is 1dp wide; borderColor must be a form Color.parseColor accepts, such as
        // "#RRGGBB", or it throws IllegalArgumentException before anything loads.
        ring.setStroke(ScreenUtils.dp2px(view.getContext(), 1), Color.parseColor(borderColor));
        view.setBackground(ring);
        // The ring is the view's background, so it stays even if the load fails.
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(view);
    }
}
