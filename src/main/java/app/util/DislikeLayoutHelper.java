package app.util;

import android.content.Context;
import android.view.View;

/**
 * Places the dislike popup next to its anchor: below it when the content fits under it (top arrow), else above
 * (bottom arrow); the arrow points at the anchor's centre.
 */
public class DislikeLayoutHelper {

    private static final DislikeLayoutHelper INSTANCE = new DislikeLayoutHelper();

    public static DislikeLayoutHelper getInstance() {
        return INSTANCE;
    }

    /** height: the content's height to place; 0 measures it. */
    public void layout(Context context, DislikeDialog dialog, View anchor, boolean animating, int height) {
        State state = dialog.getState();
        int screenWidth = DimenUtils.getScreenWidth(context);
        int screenHeight = DimenUtils.getScreenHeight(context);
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        // A height of 0 or less measures the content: at most the screen's width, with the height
        // unbounded.
        if (height <= 0) {
            View content = dialog.findViewById(com.bytedance.sdk.dp.R.id.ttdp_dislike_content_view);
            content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = content.getMeasuredHeight();
        }
        int anchorBottom = at[1] + anchor.getHeight();
        // Example: an anchor at y 1500 that is 100 tall, 400 of content and a 2200 screen give
        // 2000 ≤ 2200, so the popup goes below at offsetY 1600.
        boolean below = anchorBottom + height <= screenHeight;
        dialog.setShowFromTop(below);
        dialog.setArrowVisible(below);
        // The arrow's distance from the right screen edge to the anchor's centre. On a 1080
        // screen, an anchor at x 900 that is 60 wide gives 1080 - 930 = 150.
        int arrowRight = screenWidth - (at[0] + anchor.getWidth() / 2);
        if (below) {
            dialog.setTopArrowPosition(arrowRight);
        } else {
            dialog.setBottomArrowPosition(arrowRight);
        }
        state.showingArrows = true;
        state.showingSoftKeyboard = false;
        // Above the anchor, the top is clamped at 0, so tall content may cover the anchor.
        state.offsetY = below ? anchorBottom : Math.max(0, at[1] - height);
    }

    /** Where the popup stands. */
    public static class State {
        public boolean showingArrows;
        public boolean showingSoftKeyboard;
        public int offsetY;
    }
}
