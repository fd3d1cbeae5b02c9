/*
 * Shows the replies of one item in a web view inside a panel, with the reply count as its title.
 * The close button and the back press remove the fragment through the manager that the builder
 * stored. The optional callbacks hear when the panel is built and when it is torn down. Instances
 * come only from builder or newBuilder, whose builders fill the fields that initViews later reads.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.web.DPWebView;

/** The comment (reply) panel over a detail page: the replies' web page, its count and a close button. */
public class CommentFragment extends BaseFragment2 {

    /**
     * Package-private so that the builders in this package can fill these fields before the
     * fragment is attached.
     */
    VideoItem item;
    String category;
    String url;
    int replyCount;
    String scene;
    boolean showInput;
    boolean transparent;
    boolean inner;
    CommentFragmentBuilder.Callback callback;
    ReplyFragmentBuilder.Callback replyCallback;
    /**
     * Set by CommentFragmentBuilder.attachTo; while it is null, dismiss does nothing.
     */
    FragmentManager manager;
    private DPWebView webView;

    private CommentFragment(VideoItem item, String category, String url, int replyCount) {
        this.item = item;
        this.category = category;
        this.url = url;
        this.replyCount = replyCount;
    }

    public static CommentFragmentBuilder builder(Context context, VideoItem item, String category, String url, int replyCount) {
        return new CommentFragmentBuilder(new CommentFragment(item, category, url, replyCount));
    }

    public static ReplyFragmentBuilder newBuilder(boolean inner, VideoItem item, String category, String url, int replyCount) {
        CommentFragment fragment = new CommentFragment(item, category, url, replyCount);
        fragment.inner = inner;
        return new ReplyFragmentBuilder(fragment);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_comment;
    }

    @Override
    protected void initViews(View rootView) {
        ((TextView) findView(R.id.ttdp_comment_title)).setText(replyCount + "条回复");
        findView(R.id.ttdp_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Colour 0 is fully transparent, so the page under the panel shows through.
        if (transparent) {
            rootView.setBackgroundColor(0);
        }
        webView = (DPWebView) findView(R.id.ttdp_comment_web);
        WebSettingsBuilder.create(getActivity()).apply(webView);
        webView.loadUrl(url);
        if (callback != null) {
            callback.onShow(this);
        }
        if (replyCallback != null) {
            replyCallback.onCreated(this);
        }
    }

    public void dismiss() {
        // Without a manager, or once the fragment is detached, there is nothing to remove.
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        if (manager != null && isAttached()) {
            manager.beginTransaction().remove(getFragment()).commitAllowingStateLoss();
        }
    }

    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Releases the web view made in initViews before the callbacks are told that the panel is
        // gone.
        WebViewCleaner.destroy(webView);
        if (callback != null) {
            callback.onDismiss(this);
        }
        if (replyCallback != null) {
            replyCallback.onDestroyed(this);
        }
    }
}
