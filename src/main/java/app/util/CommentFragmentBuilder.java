/*
 * Gives fluent setup for a CommentFragment. Each setter writes straight into the wrapped fragment
 * and returns the builder. attachTo ends the chain and records which manager added the fragment,
 * so that its dismiss later removes it through that same manager.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Opens a comment or reply panel of a detail page into a container of that page. */
public class CommentFragmentBuilder {

    final CommentFragment fragment;

    CommentFragmentBuilder(CommentFragment fragment) {
        this.fragment = fragment;
    }

    public CommentFragmentBuilder setScene(String scene) {
        fragment.scene = scene;
        return this;
    }

    public CommentFragmentBuilder setShowInput(boolean showInput) {
        fragment.showInput = showInput;
        return this;
    }

    public CommentFragmentBuilder setTransparent(boolean transparent) {
        fragment.transparent = transparent;
        return this;
    }

    public CommentFragmentBuilder setCallback(Callback callback) {
        fragment.callback = callback;
        return this;
    }

    /**
     * This replaces the callback rather than adding to it: only one reply callback is kept.
     */
    public CommentFragmentBuilder addCallback(ReplyFragmentBuilder.Callback callback) {
        fragment.replyCallback = callback;
        return this;
    }

    /** Into containerId of the page whose child manager is given (else the activity's manager). */
    public void attachTo(FragmentManager manager, FragmentManager childManager, int containerId) {
        // The child manager wins when it is given, so the panel nests inside the calling page
        // rather than the activity.
        FragmentManager m = childManager != null ? childManager : manager;
        fragment.manager = m;
        m.beginTransaction().add(containerId, fragment.getFragment()).commitAllowingStateLoss();
    }

    public void attachTo(Fragment page, android.app.Fragment appPage, int containerId) {
        // With no support fragment, the framework fragment's activity is cast to FragmentActivity
        // to reach a support manager. A host that isn't a FragmentActivity would throw
        // ClassCastException.
        if (page == null) {
            attachTo(((FragmentActivity) appPage.getActivity()).getSupportFragmentManager(), null, containerId);
            return;
        }
        attachTo(page.getFragmentManager(), page.getChildFragmentManager(), containerId);
    }

    public interface Callback {
        void onShow(FragmentBase fragment);

        void onDismiss(FragmentBase fragment);
    }
}
