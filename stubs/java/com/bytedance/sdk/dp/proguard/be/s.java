// Stand-in for the DP content SDK (not served): its image loader, on Glide.
package com.bytedance.sdk.dp.proguard.be;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

public class s {

    private final Context context;

    private s(Context context) {
        this.context = context;
    }

    public static s a(Context context) {
        return new s(context);
    }

    /** A request for this URL. */
    public Req a(String url) {
        return new Req(context, url);
    }

    public static class Req {
        private final Context context;
        private final String url;
        private RequestOptions options = new RequestOptions();

        Req(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Req a(Bitmap.Config config) {
            options = options.format(config == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
            return this;
        }

        /** Placeholder drawable. */
        public Req a(int placeholder) {
            options = options.placeholder(placeholder);
            return this;
        }

        public Req a(int width, int height) {
            options = options.override(width, height);
            return this;
        }

        /** Center crop. */
        public Req e() {
            options = options.centerCrop();
            return this;
        }

        /** Into the view. */
        public void a(ImageView view) {
            RequestBuilder<android.graphics.drawable.Drawable> rb = Glide.with(context).load(url).apply(options);
            rb.into(view);
        }
    }
}
