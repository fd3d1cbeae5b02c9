package app.util;

/** CommentFragmentBuilder for a reply panel, whose callbacks are named onCreated and onDestroyed. */
public class ReplyFragmentBuilder extends CommentFragmentBuilder {

    /**
     * Package-private, so only code in app.util builds it.
     */
    ReplyFragmentBuilder(CommentFragment fragment) {
        super(fragment);
    }

    public interface Callback {
        void onCreated(BaseFragment fragment);

        void onDestroyed(BaseFragment fragment);
    }
}
