/*
 * Shows message bubbles that slide horizontally across the screen, each at a random vertical slot.
 * addBarrage with isUpdate false inflates a bubble, stores it in rowViews and stores its data in
 * messages. start fades the view in and queues one handler message per row, staggered in time.
 * Each handler message slides its bubble across the screen; when the slide ends, the bubble is
 * removed and replaced at the same index by a bubble for a random stored message, and that index
 * is queued again, so rows loop until stop. onLayout parks every bubble just outside the starting
 * edge so that translation carries it into view.
 */
package com.callevex.video.customview;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.box.R;
import com.callevex.video.home.play.entity.QuestionEntity;

import app.util.ImageLoader;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarrageView extends RelativeLayout {

    public enum XCAction {
        SHOW,
        HIDE;
    }

    public enum XCDirection {
        FROM_RIGHT_TO_LEFT,
        FORM_LEFT_TO_RIGHT;
    }

    private boolean running = false;

    /**
     * Number of vertical slots. Slot and spacing indices are taken modulo this, so it must not
     * exceed the length of rowSpacing.
     */
    private int rowCount = 4;

    /**
     * Slide durations in milliseconds; one is picked at random for each slide.
     */
    private int durations[] = new int[]{9000};

    /**
     * Delay in milliseconds before a row slides again, and also the stagger between rows when they
     * are first scheduled.
     */
    private int interval = 6000;
    /**
     * Multiplied by the slot number to give a bubble's top margin; for example slot 3 with spacing
     * 20 gives a top margin of 60.
     */
    private int rowSpacing[] = new int[]{20, 20, 20, 20};
    private int topMargins[] = new int[]{50, 60, 50, 60};
    private Context context;
    private int screenWidth;
    private List<View> rowViews;

    private List<View> singleViews;
    /**
     * When set, the next row to finish hands its turn to the single view at index 0, and
     * pendingPos records which row index is queued again after that view slides.
     */
    private boolean pendingSingle = false;
    private int pendingPos = 0;
    private List<QuestionEntity.DataBean.ScrollMsgListBean> messages;
    private Random random;
    private XCDirection direction = XCDirection.FROM_RIGHT_TO_LEFT;

    /**
     * Holds the most recently started slide; each slide's listener captures its own pos, so the
     * slides do not depend on this field.
     */
    ViewPropertyAnimator currentAnimator;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so slides
     * start on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == -1 moves the single inserted view, any other value the row view at that index
            final int pos = msg.what;
            Logger.log(">>>mHandler pos " + pos);
            if (pos == -1) {
                if (BarrageView.this.direction == BarrageView.XCDirection.FROM_RIGHT_TO_LEFT) {
                    // The distance is the screen width plus the bubble's width, which carries a
                    // bubble from just past one edge to just past the other; for example, a 1080
                    // px screen and a 400 px bubble give a translation of -1480.
                    currentAnimator = singleViews.get(0).animate().translationXBy(-(screenWidth + singleViews.get(0).getWidth()));

                } else {
                    currentAnimator = singleViews.get(0).animate().translationXBy((screenWidth + singleViews.get(0).getWidth()));

                }
            } else {
                if (BarrageView.this.direction == BarrageView.XCDirection.FROM_RIGHT_TO_LEFT) {
                    currentAnimator = rowViews.get(msg.what).animate().translationXBy(-(screenWidth + rowViews.get(msg.what).getWidth()));

                } else {
                    currentAnimator = rowViews.get(msg.what).animate().translationXBy((screenWidth + rowViews.get(msg.what).getWidth()));

                }
            }
            // With only one duration the index is always 0, because any number modulo 1 is 0.
            int pos_ = new Random(System.currentTimeMillis()).nextInt(100) % durations.length;
            currentAnimator.setDuration(durations[pos_]);

            currentAnimator.setInterpolator(new LinearInterpolator());
            currentAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pos == -1) {
                        removeView(singleViews.get(0));
                        // The messages list must be non-empty here, because a remainder by zero
                        // throws ArithmeticException.
                        int pos = random.nextInt(100) % messages.size();
                        addBarrage(pendingPos, messages.get(pos), true);
                        handler.sendEmptyMessageDelayed(pendingPos, interval);

                    } else {
                        // The finished bubble leaves the layout. Its replacement takes the same
                        // index with isUpdate true, so messages does not grow.
                        removeView(rowViews.get(pos));
                        int index = random.nextInt(100) % messages.size();
                        addBarrage(pos, messages.get(index), true);
                        // This row pauses and the single view slides 3000 ms later; pendingPos
                        // lets that view's completion queue this row again.
                        if (pendingSingle) {
                            pendingPos = pos;
                            handler.sendEmptyMessageDelayed(-1, 3000);
                            pendingSingle = false;
                        } else {
                            handler.sendEmptyMessageDelayed(pos, interval);
                        }

                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            currentAnimator.start();
        }
    };

    public BarrageView(Context context) {
        this(context, null, 0);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The screen width is read once at construction and used for every later slide distance and
     * parking position.
     */
    private void init() {

        screenWidth = getScreenWidth();
        rowViews = new ArrayList<>();
        singleViews = new ArrayList<>();
        messages = new ArrayList<>();
        random = new Random();

    }

    public void setDirection(XCDirection direction) {
        this.direction = direction;
    }

    /**
     * The slot of the last bubble added; the next bubble is given a different slot.
     */
    int lastRow = 0;

    /**
     * With isUpdate true, the bubble replaces the entry at position, which must already exist.
     * With isUpdate false, it is inserted at position, which must lie between 0 and the list size,
     * and its data is appended to messages.
     */
    public void addBarrage(int position, QuestionEntity.DataBean.ScrollMsgListBean barrageEntity, boolean isUpdate) {

        View view = View.inflate(getContext(), R.layout.barrage_view, null);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        // The message text is parsed as HTML, so inline markup such as font colours shows as
        // styling.
        tvInfo.setText(Html.fromHtml(barrageEntity.getMsg()));
        ImageLoader.loadImage(imgIcon, barrageEntity.getHead(), R.drawable.avatar_default, "#ffffff");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The slot is redrawn until it differs from lastRow, so with a rowCount of 1 this loop
        // would never end.
        int row = random.nextInt(100) % rowCount;
        while (row == lastRow) {
            row = random.nextInt(100) % rowCount;
        }
        // A second random index picks the spacing entry independently of the slot. Because every
        // entry is 20, the top margin is 0, 20, 40 or 60.
        int bottom = random.nextInt(100) % rowCount;

        params.topMargin = rowSpacing[bottom] * row;
        lastRow = row;
        view.setLayoutParams(params);
        view.setPadding(40, 2, 40, 2);
        addView(view);
        if (isUpdate) {
            rowViews.set(position, view);
        } else {
            rowViews.add(position, view);
            messages.add(barrageEntity);
        }
    }

    boolean firstRun = true;

    /**
     * The first call after construction or after stop queues row 0 at 1500 ms and row i at
     * interval*i ms; for example, row 2 is queued at 12000 ms. Later calls only replay the
     * fade-in, so rows added while running are not scheduled.
     */
    public void start() {
        fadeAnimate(XCAction.SHOW);
        if (firstRun) {
            for (int i = 0; i < rowViews.size(); i++) {
                if (i == 0) {
                    handler.sendEmptyMessageDelayed(i, 1500);
                } else {
                    handler.sendEmptyMessageDelayed(i, interval * i);
                }
            }
            firstRun = false;
        }
        running = true;
    }

    public void stop() {

        // The view is hidden at once with no fade-out. Row bubbles stay as children and stay in
        // rowViews, so the next start slides them again.
        setVisibility(GONE);

        for (int i = 0; i < rowViews.size(); i++) {
            ViewPropertyAnimator viewViewPropertyAnimator = rowViews.get(i).animate();
            if (viewViewPropertyAnimator != null) {
                viewViewPropertyAnimator.cancel();
            }
            Animation animation = rowViews.get(i).getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            rowViews.get(i).clearAnimation();
            // The handler message "what" equals the row index, so this drops that row's queued
            // slide.
            handler.removeMessages(i);

        }

        for (int i = 0; i < singleViews.size(); i++) {
            ViewPropertyAnimator viewViewPropertyAnimator = singleViews.get(i).animate();
            if (viewViewPropertyAnimator != null) {
                viewViewPropertyAnimator.cancel();
            }
            Animation animation = singleViews.get(i).getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            singleViews.get(i).clearAnimation();
            removeView(singleViews.get(i));
        }
        // Resetting firstRun lets the next start schedule every row again.
        firstRun = true;
        running = false;

    }

    /**
     * After normal layout, each child whose left margin is not positive is placed at its top
     * margin just outside the starting edge. That is left of x=0 for left-to-right, or at the
     * screen width for right-to-left; its translation then moves it across.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (params.leftMargin <= 0) {
                if (direction == XCDirection.FORM_LEFT_TO_RIGHT) {
                    child.layout(-child.getMeasuredWidth(), params.topMargin, 0, params.topMargin + child.getMeasuredHeight());
                } else
                    child.layout(screenWidth, params.topMargin, screenWidth + child.getMeasuredWidth(),
                            params.topMargin + child.getMeasuredHeight());
            }
        }
    }

    /**
     * Fading out takes 400 ms and ends with GONE, and fading in takes 1000 ms and ends with
     * VISIBLE. The listener is attached right after start, before the animation's first frame
     * runs.
     */
    private void fadeAnimate(final XCAction action) {
        AlphaAnimation animation;
        if (action == XCAction.HIDE) {
            animation = new AlphaAnimation(1.0f, 0f);
            animation.setDuration(400);
        } else {
            animation = new AlphaAnimation(0f, 1.0f);
            animation.setDuration(1000);
        }
        startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (action == XCAction.HIDE) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Returns the display width in pixels rather than this view's width, so slide distances assume
     * the view spans the screen.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
