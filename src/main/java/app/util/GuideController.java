/*
 * Shows a GuideBuilder's pages one at a time in an overlay added to the activity's content view.
 * show checks the once-only label in SpUtils. showPage then replaces any current overlay with the
 * next page's: its inflated layout, buttons and taps that advance, and a back key that removes the
 * guide. After layout, the overlay cuts a hole over each target and places a tap view there
 * carrying that target's listener.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide shown over the activity's content: a dimmed layer with a hole over each highlighted view, the page's
 * layout on top, and the highlights' taps handed to their listeners. remove and dismiss take it away.
 */
public class GuideController {

    private static final String SHOWN_FILE = "file_guide_shown";

    private final GuideBuilder builder;
    private Overlay overlay;
    private int pageIndex = -1;

    GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.activity == null || builder.pages.isEmpty()) return;
        if (builder.label != null && !builder.alwaysShow
                && SpUtils.getBoolean(SHOWN_FILE, builder.label, false)) return;
        // The label is marked as shown before the first page appears, so it counts as shown even
        // if the guide is removed at once.
        if (builder.label != null) SpUtils.putBoolean(SHOWN_FILE, builder.label, true);
        showPage(0);
    }

    public void remove() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    public void dismiss() {
        remove();
    }

    private void showPage(int index) {
        remove();
        pageIndex = index;
        // Past the last page the old overlay is already gone and nothing new is added, which ends
        // the guide.
        if (index >= builder.pages.size()) return;
        final GuideViewBuilder page = builder.pages.get(index);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        overlay = new Overlay(builder.activity, page);
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.layoutRes != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.layoutRes, overlay, false);
            overlay.addView(view);
            for (int id : page.dismissIds) {
                View button = view.findViewById(id);
                // Reads pageIndex at click time, so it advances from the page now shown.
                if (button != null) button.setOnClickListener(v -> showPage(pageIndex + 1));
            }
            if (page.callback != null) {
                page.callback.onLayoutInflated(view, this);
                page.callback.onViewCreated(view, this);
            }
        }
        overlay.setOnClickListener(v -> {
            if (page.everywhereCancelable) showPage(pageIndex + 1);
        });
        overlay.setFocusableInTouchMode(true);
        overlay.requestFocus();
        overlay.setOnKeyListener((v, keyCode, event) -> {
            // When cancelable, Back is consumed on both down and up, and on up the whole guide is
            // removed instead of advancing a page.
            if (keyCode != KeyEvent.KEYCODE_BACK || !builder.cancelable) return false;
            if (event.getAction() == KeyEvent.ACTION_UP) remove();
            return true;
        });
        // Posted so that the overlay and its targets are laid out and their sizes and screen
        // positions are known.
        overlay.post(overlay::placeHighlights);
    }

    /** The dimmed layer; each highlight is a hole with a clickable view over its target. */
    private static class Overlay extends FrameLayout {
        private final GuideViewBuilder page;
        private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Overlay(Context context, GuideViewBuilder page) {
            super(context);
            this.page = page;
            dim.setColor(Color.parseColor("#B3000000"));
            setWillNotDraw(false);
        }

        void placeHighlights() {
            int[] origin = new int[2];
            getLocationOnScreen(origin);
            path.reset();
            // EVEN_ODD makes each target rect inside the full-size rect a hole, so the dim paint
            // leaves it clear.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (int i = 0; i < page.targets.size(); i++) {
                View target = page.targets.get(i);
                int[] at = new int[2];
                target.getLocationOnScreen(at);
                // Converts to overlay coordinates: with the overlay at screen (0, 75) and a 200x80
                // target at (100, 300), the hole runs from (100, 225) to (300, 305).
                RectF hole = new RectF(at[0] - origin[0], at[1] - origin[1],
                        at[0] - origin[0] + target.getWidth(), at[1] - origin[1] + target.getHeight());
                path.addRect(hole, Path.Direction.CW);
                View tap = new View(getContext());
                // Requires a GuideConfig at each target's index in configs.
                tap.setOnClickListener(page.configs.get(i).onClickListener);
                LayoutParams lp = new LayoutParams((int) hole.width(), (int) hole.height());
                lp.leftMargin = (int) hole.left;
                lp.topMargin = (int) hole.top;
                addView(tap, lp);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Before placeHighlights runs the path is empty, so the whole layer is dimmed.
            if (path.isEmpty()) canvas.drawColor(dim.getColor());
            else canvas.drawPath(path, dim);
        }
    }
}
