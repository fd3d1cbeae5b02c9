/*
 * Shows a dimmed, full-window dialog whose panel, contentView, holds a page flipper between a top
 * arrow and a bottom arrow. The constructor inflates and binds the views, builds the pages, passes
 * itself as listener to the flipper (used as PageController) and stretches the window at the
 * top-right with no offset. Callers place the panel with showAt or prepareAt and place the arrows
 * with the arrow setters; showAt also plays a clip reveal. On a page change, animateToPage resizes
 * the flipper and shifts the panel using the State filled by DislikeLayoutHelper. show registers
 * the dialog in DialogRegistry and dismiss unregisters it.
 */
package app.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeDialogLinear;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.dislike.DPNewDPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.dislike.DPPageFlipper;

public class DislikeDialog extends SafeDialog implements AnchoredDialog, PageController.Listener {

    private DPNewDPDislikeRelativeLayout contentView;
    private ImageView topArrow;
    private DPPageFlipper pageFlipper;
    private ImageView bottomArrow;
    /**
     * Picks the direction of the reveal in animateContent: true grows the clip from 0 to the full
     * height, and false shrinks it from the full height to 0.
     */
    private boolean showFromTop;
    private AnchoredDialog.FocusListener focusListener;
    private boolean focused = false;
    private boolean pendingShow = false;
    private Callback callback;
    private Resources resources;
    /**
     * Set only by dismissWithFlag, from its argument, just before dismissing.
     */
    private boolean dismissRequested;
    View anchorView;
    private CallbackHolder callbackHolder;
    DPDislikeDialogLinear dislikeRoot;
    /**
     * animateToPage compares showingSoftKeyboard and offsetY in this object before and after
     * DislikeLayoutHelper.layout to work out how far the panel must move.
     */
    DislikeLayoutHelper.State state;
    WindowManager.LayoutParams windowParams;

    PageController pageController;
    /**
     * Sized for three pages, but initPages fills only index 0, so getPage returns null for 1 and
     * 2.
     */
    DislikePage[] pages;
    boolean animating;
    /**
     * Index of the page last reported by onPageSelected; animateToPage starts its height animation
     * from this page's height.
     */
    int selectedPage = 0;

    public DislikeDialog(Activity activity, Callback callback, View anchorView) {
        super(activity, R.style.ttdp_dislike_dialog_style);
        // On API 21 and above the translucent-status flag lets the window content extend under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.callback = callback;
        this.anchorView = anchorView;
        callbackHolder = new CallbackHolder(callback);
        resources = AppContext.getContext().getResources();

        LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent. bindViews has to run after contentView is found because it
        // looks up the arrows and the flipper inside it.
        dislikeRoot = (DPDislikeDialogLinear) inflater.inflate(R.layout.ttdp_dislike_dialog_layout, null);
        contentView = (DPNewDPDislikeRelativeLayout) dislikeRoot.findViewById(R.id.ttdp_dislike_content_view);
        bindViews();
        dislikeRoot.setListenerView(contentView);
        // The root's callback is routed to cancel, which in this class only calls dismiss.
        dislikeRoot.setListener(new DPDislikeDialogLinear.a() {
            @Override
            public void a() {
                cancel();
            }
        });

        state = new DislikeLayoutHelper.State();

        setContentView(dislikeRoot);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();

        // The attributes object is edited in place and written back with setAttributes.
        // MATCH_PARENT width and height make the dialog cover the window, so setX and setY on
        // contentView place the panel within it, and dimAmount 0.3 dims what lies behind.
        windowParams = window.getAttributes();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        //设置window的位置为偏移量
        windowParams.x = 0;
        windowParams.y = 0;
        //设置宽高
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.alpha = 1f;
        windowParams.windowAnimations = 0;
        windowParams.dimAmount = 0.3f;
        window.setAttributes(windowParams);

        contentView.setCallback(new DPDislikeRelativeLayout.a() {
            @Override
            public void a() {
                onDislikeRequested();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The focus listener is notified on every focus change, whether focus was gained or lost.
        if (focusListener != null) {
            focusListener.onFocusChanged(this);
        }
        setFocused(focused);
    }

    @Override
    public void setFocusListener(AnchoredDialog.FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * The flag chooses which arrow shows: true shows the top arrow and hides the bottom one, and
     * false does the reverse. requestLayout makes the panel measure again with the changed arrows.
     */
    public void setArrowVisible(boolean visible) {
        DimenUtils.setVisibility(topArrow, visible ? View.VISIBLE : View.GONE);
        DimenUtils.setVisibility(bottomArrow, visible ? View.GONE : View.VISIBLE);
        contentView.requestLayout();
    }

    /**
     * Both arrow heights are 0 until that arrow has been laid out.
     */
    public int getTopArrowHeight() {
        return topArrow.getHeight();
    }

    public int getBottomArrowHeight() {
        return bottomArrow.getHeight();
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Expects contentView's layout params to be MarginLayoutParams; the arrow position setters
     * subtract this margin.
     */
    public int getContentRightMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        return layoutParams.rightMargin;
    }

    private void bindViews() {
        if (contentView == null) {
            return;
        }
        topArrow = contentView.findViewById(R.id.ttdp_dislike_top_arrow);
        pageFlipper = (DPPageFlipper) contentView.findViewById(R.id.ttdp_dislike_main_layout);
        bottomArrow = contentView.findViewById(R.id.ttdp_dislike_bottom_arrow);
        contentView.a(pageFlipper);
        initPages();
    }

    /**
     * Aligns the arrow's centre with rightOffset, counted from the right, as margin = rightOffset
     * - half the arrow width - the panel's right margin. Before the first layout the width is 0,
     * so the arrow is measured unconstrained (measure(0, 0) is an UNSPECIFIED spec) to get a
     * width. Example: rightOffset 100, width 24 and panel margin 16 give 100 - 12 - 16 = 72. Any
     * result below the radius dimension is replaced by half that radius, e.g. radius 20 with a
     * computed 8 gives 10.
     */
    public void setTopArrowPosition(int rightOffset) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topArrow.getLayoutParams();
        if (topArrow.getWidth() == 0) {
            topArrow.measure(0, 0);
            layoutParams.rightMargin = rightOffset - topArrow.getMeasuredWidth() / 2 - getContentRightMargin();
        } else {
            layoutParams.rightMargin = rightOffset - topArrow.getWidth() / 2 - getContentRightMargin();
        }
        int radius = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_radius);
        if (layoutParams.rightMargin < radius) {
            layoutParams.rightMargin = radius / 2;
        }
        topArrow.setLayoutParams(layoutParams);
    }

    /**
     * Same calculation as setTopArrowPosition, applied to the bottom arrow.
     */
    public void setBottomArrowPosition(int rightOffset) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();
        if (bottomArrow.getWidth() == 0) {
            bottomArrow.measure(0, 0);
            layoutParams.rightMargin = rightOffset - bottomArrow.getMeasuredWidth() / 2 - getContentRightMargin();
        } else {
            layoutParams.rightMargin = rightOffset - bottomArrow.getWidth() / 2 - getContentRightMargin();
        }
        int radius = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_radius);
        if (layoutParams.rightMargin < radius) {
            layoutParams.rightMargin = radius / 2;
        }
        bottomArrow.setLayoutParams(layoutParams);
    }

    /**
     * Measured height rather than laid-out height, so it is 0 until contentView has been measured.
     */
    public int getContentHeight() {
        return contentView.getMeasuredHeight();
    }

    /**
     * x and y are shifted by the left and top margins of both dislikeRoot and contentView before
     * the dialog is shown. The reveal runs only if contentView already has a measured size;
     * otherwise animateContent returns false and nothing animates.
     */
    public void showAt(int x, int y) {
        ViewGroup.MarginLayoutParams dislikeRootMarginLayoutParams = (ViewGroup.MarginLayoutParams) dislikeRoot.getLayoutParams();
        ViewGroup.MarginLayoutParams contentViewMarginLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        contentView.setX(x + dislikeRootMarginLayoutParams.leftMargin + contentViewMarginLayoutParams.leftMargin);
        contentView.setY(y + dislikeRootMarginLayoutParams.topMargin + contentViewMarginLayoutParams.topMargin);
        show();
        animateContent(true, null);
    }

    void setContentPosition(float x, float y) {
        contentView.setX(x);
        contentView.setY(y);
    }

    /**
     * Same placement as showAt, but the dialog is shown without the reveal animation.
     */
    public void prepareAt(int x, int y, int anchorY) {
        ViewGroup.MarginLayoutParams dislikeRootMarginLayoutParams = (ViewGroup.MarginLayoutParams) dislikeRoot.getLayoutParams();
        ViewGroup.MarginLayoutParams contentViewMarginLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        contentView.setX(x + dislikeRootMarginLayoutParams.leftMargin + contentViewMarginLayoutParams.leftMargin);
        contentView.setY(y + dislikeRootMarginLayoutParams.topMargin + contentViewMarginLayoutParams.topMargin);
        show();
    }

    @Override
    public void dismiss() {
        // Dialog.dismiss is skipped when the owner is an Activity that is finishing or, on API 17
        // and above, destroyed. In every case the dialog is unregistered and the activity
        // reference is cleared.
        boolean allowToDismiss = true;
        if (activity instanceof Activity) {
            if (activity.isFinishing()) {
                allowToDismiss = false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                allowToDismiss = !activity.isDestroyed();
            }
        }
        if (allowToDismiss) {
            dismissSafely();
        }
        DialogRegistry.getInstance().unregister(this);
        this.activity = null;
    }

    /**
     * Exceptions from Dialog.dismiss, such as the window no longer being attached to the window
     * manager, are swallowed.
     */
    private void dismissSafely() {
        try {
            super.dismiss();
        } catch (Exception ignored) {

        }
    }

    public void setShowFromTop(boolean showFromTop) {
        this.showFromTop = showFromTop;
    }

    /**
     * SafeDialog.show skips showing while the activity is finishing; the dialog is registered
     * after that call either way.
     */
    @Override
    public void show() {
        super.show();
        DialogRegistry.getInstance().register(this);
    }

    public boolean isMeasured() {
        return contentView.getMeasuredWidth() > 0 && contentView.getMeasuredHeight() > 0;
    }

    /**
     * animateContent needs a positive measured width and height and returns false without them.
     * With auto false it only switches clip mode on and returns true, with no animation. Both
     * branches run for 300 ms with the cubic Bezier (0.14, 1, 0.34, 1), which starts fast and
     * eases out. Each frame sets the clip value, then invalidates and requests layout so the new
     * clip is drawn.
     */
    private boolean animateContent(boolean auto, Animation.AnimationListener listener) {
        if (!isMeasured()) {
            return false;
        }
        contentView.setClipAnimationEnable(true);
        int height = contentView.getMeasuredHeight();
        if (!auto) {
            return true;
        }
        ValueAnimator animator;
        // From the top the clip goes from 0 to the height, e.g. 0 to 240 for a 240 px panel, with
        // setFromBottomToTop(false). Otherwise it goes from the height to 0 with
        // setFromBottomToTop(true).
        if (showFromTop) {
            animator = ValueAnimator.ofInt(0, height).setDuration(300);
            contentView.setFromBottomToTop(false);
            animator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    contentView.setDrawingClip(value);
                    contentView.invalidate();
                    contentView.requestLayout();
                }
            });
            animator.start();
        } else {
            animator = ValueAnimator.ofInt(height, 0).setDuration(300);
            contentView.setFromBottomToTop(true);
            animator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    contentView.setDrawingClip(value);
                    contentView.invalidate();
                    contentView.requestLayout();
                }
            });
            animator.start();
        }
        return true;
    }

    public DislikeLayoutHelper.State getState() {
        return state;
    }

    /**
     * Dialog.cancel would also send the cancel message to an OnCancelListener; this override goes
     * straight to dismiss, so such a listener is not called.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * The width threshold is maxWidth plus two outside paddings. For example, a 300 px max width
     * and 16 px padding give 332: on a 360 px screen the flipper is fixed at 300 px against the
     * right edge, and on a 320 px screen it stretches between both edges.
     */
    public void updateLayoutWidth() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageFlipper.getLayoutParams();

        int maxWidth = resources.getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_max_width);
        if (DimenUtils.getScreenWidth(AppContext.getContext()) > maxWidth + 2 * resources.getDimensionPixelSize(R.dimen.ttdp_dislike_list_item_horizontal_outside_padding)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.width = maxWidth;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        pageFlipper.setLayoutParams(layoutParams);
    }

    public void setFocused(boolean focus) {
        if (this.focused == focus) {
            return;
        }
        this.focused = focus;
    }

    public void hideArrows() {
        topArrow.setVisibility(View.GONE);
        bottomArrow.setVisibility(View.GONE);
    }

    public void dismissWithFlag(boolean dontShowAgain) {
        dismissRequested = dontShowAgain;
        dismiss();
    }



    /**
     * The flipper is the PageController, and the dialog is passed to init as its listener, so the
     * controller can reach getPageView and the onPage methods below.
     */
    private void initPages() {
        //init pages controller
        pageController = pageFlipper;
        //init pages views
        pages = new DislikePage[3];
        pages[0] = new DislikeMainPage(pageController, this, callbackHolder);

        //init pageController
        pageController.init(1, this, true);
    }

    /**
     * Returns null for a null or empty array and for any type outside 0 to length - 1, e.g. -1 or
     * 3.
     */
    private DislikePage getPage(int type) {
        if (pages == null || pages.length <= 0 || type >= pages.length || type < 0) {
            return null;
        }
        return pages[type];
    }

    /**
     * 通过type拿具体view
     */
    @Override
    public View getPageView(int type) {
        DislikePage page = getPage(type);
        if (page != null) {
            return page.getView();
        }
        return null;
    }

    /**
     * Moves from selectedPage to newSelectedPage. The panel position, the arrow flag, both page
     * heights, the keyboard flag and offsetY are captured first, so the values from before the
     * layout call stay available. Layout is given the content height grown by the height
     * difference, e.g. a 200 px current page, a 320 px target page and 400 px of content give 520.
     */
    private void animateToPage(final int newSelectedPage) {
        final boolean stateShowingArrows = state.showingArrows;
        final float x = contentView.getX();
        final float y = contentView.getY();
        int offset;
        int currentPageHeight = pageController.getPageHeight(selectedPage);
        int preferedPageHeight = pageController.getPageHeight(newSelectedPage);
        boolean stateShowingSoftKeyboard = state.showingSoftKeyboard;
        int stateSdkVersion = state.offsetY;
        DislikeLayoutHelper.getInstance().layout(AppContext.getContext(), this, anchorView, animating, (preferedPageHeight - currentPageHeight) + getContentHeight());
        // Only when the soft keyboard was showing before layout and not after are the arrows
        // hidden and the panel moved by the change in offsetY, e.g. 300 before and 220 after gives
        // -80. In every other case the offset is 0.
        if (stateShowingSoftKeyboard && !state.showingSoftKeyboard) {
            hideArrows();
            offset = state.offsetY - stateSdkVersion;
        } else {
            offset = 0;
        }
        final int finalOffset = offset;
        // Each frame sets the flipper height. When the two page heights are equal the frame ends
        // there, which also keeps the percentage below from dividing by zero. percentage is the
        // share of the height change done so far, e.g. 0.5 at 260 when going from 200 to 320.
        ValueAnimator animator = ValueAnimator.ofInt(currentPageHeight, preferedPageHeight).setDuration(300);
        animator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int dst = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = pageFlipper.getLayoutParams();
                layoutParams.height = dst;
                pageFlipper.setLayoutParams(layoutParams);
                if (preferedPageHeight == currentPageHeight) {
                    return;
                }
                float percentage = (float) (1.0 * Math.abs(dst - currentPageHeight) / Math.abs((preferedPageHeight - currentPageHeight)));
                // With arrows shown and no keyboard offset, y drops by the height grown so far, so
                // the panel's bottom edge stays in place, e.g. by 60 at 260. With an offset, the
                // panel moves by that fraction of the offset, e.g. -80 × 0.5 = -40. Without arrows
                // the panel moves only when there is a keyboard offset.
                if (stateShowingArrows) {
                    if (finalOffset != 0) {
                        setContentPosition(x, y + finalOffset * percentage);
                    } else {
                        setContentPosition(x, y - (dst - currentPageHeight));
                    }
                } else {
                    if (finalOffset != 0) {
                        setContentPosition(x, y + finalOffset * percentage);
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * 从pageIndex 切换到指定的type
     * 弹层高度发生变化时候执行回调
     */
    @Override
    public void onPageChanged(int type) {

        // A type with no page is ignored. Otherwise the page is told it is shown, and clip
        // animation is turned off before the height animation starts.
        DislikePage page = getPage(type);
        if (page != null) {
            page.onShow();
            contentView.setClipAnimationEnable(false);
            animateToPage(type);
        }
    }

    @Override
    public void onPageScrolled(int index, int offset, int absoluteOffset) {
    }

    public void onDislikeRequested() {
    }

    @Override
    public void onPageSelected(int type) {
        selectedPage = type;
    }

    /**
     * Supplied to the constructor; getCallback returns it, and CallbackHolder wraps it for the
     * main page.
     */
    public abstract static class Callback {

        public abstract void onSelected();

        public abstract Bounds getBounds();

        public static class Bounds {

            public int left;
            public int top;
            public int right;
            public int bottom;
        }
    }

    /**
     * Holds the callback handed to the dialog's pages.
     */
    public static class CallbackHolder {

        public Callback callback;

        public CallbackHolder(Callback callback) {
            this.callback = callback;
        }
    }
}
