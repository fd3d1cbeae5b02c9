/*
 * Fetches a batch of messages from a server and slides each one across the view once as a bubble.
 * loadData posts a request; when the reply has code 1, it rebuilds rowViews with one bubble per
 * message and calls start, which fades the view in and queues a staggered handler message per row.
 * When a slide ends, its bubble is removed, and once no child views remain loadData runs again, so
 * batches repeat. showWinMessage adds extra bubbles that travel in handler messages with "what"
 * set to -1 and stay in singleViews until their slide ends. stop hides the view, cancels the
 * slides and removes every bubble.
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

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.R;
import com.lannevel.box.message.BarrageMessageEvent;
import com.callevex.video.home.play.entity.ScrollMsgEntity;

import app.util.HttpCallback;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.NetworkUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class BarrageView2 extends RelativeLayout {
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
     * Number of slots for indexing topMargins. It must be at most 4 to stay inside that array, and
     * at least 2 for the redraw loop in addBarrage to end.
     */
    private int rowCount = 4;
    /**
     * Durations in milliseconds used for every slide, both row and single.
     */
    private int singleDurations[] = new int[]{9000};
    private int rowDurations[] = new int[]{6000};

    /**
     * Stagger in milliseconds between rows of a batch; for example, row 3 is queued at 18000 ms.
     */
    private int interval = 6000;
    /**
     * Top offset in pixels for each slot; for example, slot 1 sits 300 px down.
     */
    private int topMargins[] = new int[]{0, 300, 100, 200};
    private Context context;
    private int screenWidth;
    /**
     * Bubbles of the current batch in arrival order; a row's index here is the "what" of its
     * handler message.
     */
    private List<View> rowViews;

    /**
     * Win bubbles that have been added and whose slide has not yet finished.
     */
    private List<View> singleViews;

    private List<ScrollMsgEntity.DataBean> messages;
    private Random random;
    private XCDirection direction = XCDirection.FROM_RIGHT_TO_LEFT;

    ViewPropertyAnimator currentAnimator;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so slides
     * and their callbacks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == -1 moves the single inserted view, any other value the row view at that index
            final int pos = msg.what;
            // A single bubble travels in msg.obj, so several win messages can be queued at once,
            // each carrying its own view.
            final View single = pos == -1 ? (View) msg.obj : null;
            if (pos == -1) {
                if (BarrageView2.this.direction == BarrageView2.XCDirection.FROM_RIGHT_TO_LEFT) {
                    currentAnimator = single.animate().translationXBy(-(screenWidth + single.getWidth()));

                } else {
                    currentAnimator = single.animate().translationXBy((screenWidth + single.getWidth()));

                }
            } else {
                // A row bubble not yet laid out reports width 0, so 800 px is used instead to
                // still clear the screen; for example, a 1080 px screen gives a translation of
                // -1880.
                int width = 800;

                if (rowViews.get(pos).getWidth() == 0) {
                    width = 800;
                } else
                    width = rowViews.get(pos).getWidth();
                if (BarrageView2.this.direction == BarrageView2.XCDirection.FROM_RIGHT_TO_LEFT) {
                    currentAnimator = rowViews.get(pos).animate().translationXBy(-(screenWidth + width));

                } else {
                    currentAnimator = rowViews.get(pos).animate().translationXBy((screenWidth + width));

                }
            }
            // With one entry the index is always 0, because any number modulo 1 is 0.
            int pos_ = new Random(System.currentTimeMillis()).nextInt(100) % singleDurations.length;
            currentAnimator.setDuration(singleDurations[pos_]);

            currentAnimator.setInterpolator(new LinearInterpolator());
            currentAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pos == -1) {
                        removeView(single);
                        single.clearAnimation();
                        // A slide cancelled by stop() leaves the list to stop() and loads nothing.
                        if (running) {
                            singleViews.remove(single);
                            if (getChildCount() == 0) {
                                loadData();
                            }
                        }
                    } else {
                        // The row bubble leaves the layout but stays in rowViews until the next
                        // batch clears the list. Only when every row and win bubble is gone is a
                        // new batch fetched.
                        removeView(rowViews.get(pos));
                        rowViews.get(pos).clearAnimation();
                        if (getChildCount() == 0) {
                            loadData();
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

    public BarrageView2(Context context) {
        this(context, null, 0);
    }

    public BarrageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {

        screenWidth = getScreenWidth();
        rowViews = new ArrayList<>();
        singleViews = new ArrayList<>();
        random = new Random();

    }

    public void setDirection(XCDirection direction) {
        this.direction = direction;
    }

    /**
     * Returns without fetching when no network is available. On success the whole batch is
     * replaced and scrolling restarts.
     */
    public void loadData() {
        if (!NetworkUtils3.isNetworkAvailable(context)) {
            return;
        }
        RetrofitHttpManager
                .post("http://api.example/game/scroll_msg")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(final Object o) {
                        // The callback's payload is cast to a String and treated as the raw JSON
                        // reply.
                        handleResponse((String) o);

                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.printException(e);
                        Logger.debug("BarrageView2", "onError question=e " + e);
                    }

                    public void handleResponse(String response) {
                        super.onSuccess(response);
                        Logger.debug("BarrageView2", "scroll info" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int responseCode = json
                                    .optInt("code");
                            // Only code 1 counts as success; other codes are ignored, and any
                            // exception while parsing or building bubbles is logged.
                            if (responseCode == 1) {
                                ScrollMsgEntity scrollMsgEntity = GsonUtils.getGson().fromJson(response, ScrollMsgEntity.class);
                                List<ScrollMsgEntity.DataBean> infos = scrollMsgEntity.getData();
                                messages = infos;
                                // The list is emptied before rebuilding so that row indices, and
                                // therefore handler "what" values, match the new batch's order.
                                rowViews.clear();
                                for (int i = 0; i < infos.size(); i++) {
                                    addBarrage(i, infos.get(i));
                                }
                                // Forcing firstRun makes start queue the new rows even if the view
                                // is already running.
                                firstRun = true;
                                BarrageView2.this.start();

                            }
                        } catch (Exception e) {
                            Logger.logException("BarrageView2", e);
                        }
                    }
                });
    }

    /**
     * The slot of the last row bubble added; the next row bubble is given a different slot.
     */
    int lastRow = 0;

    /**
     * Appends one bubble to rowViews and to the layout, so its index matches the order in which
     * the batch is added.
     */
    public void addBarrage(int position, ScrollMsgEntity.DataBean barrageEntity) {

        View view = View.inflate(getContext(), R.layout.barrage_view, null);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        // The description is parsed as HTML, so inline markup such as font colours shows as
        // styling.
        tvInfo.setText(Html.fromHtml(barrageEntity.getDec()));
        ImageLoader.loadImage(imgIcon, barrageEntity.getHead(), R.drawable.avatar_default, "#F2DF34");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The slot is redrawn until it differs from lastRow, so consecutive row bubbles never
        // share a slot.
        int row = random.nextInt(100) % rowCount;
        while (row == lastRow) {
            row = random.nextInt(100) % rowCount;
        }

        // Example: slot 2 gives a top margin of 100 px.
        params.topMargin = topMargins[row];
        lastRow = row;
        view.setLayoutParams(params);
        view.setPadding(40, 2, 40, 2);
        addView(view);
        rowViews.add(view);
    }

    /**
     * Builds a bubble that congratulates a user on a cash withdrawal, with the name and amount in
     * yuan highlighted. It takes a random slot without the lastRow check and is queued to slide
     * 1500 ms later.
     */
    public void showWinMessage(BarrageMessageEvent infosBean) {
        View view = View.inflate(getContext(), R.layout.barrage_view, null);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvInfo.setText(Html.fromHtml(
                "<font color='#FFFFFF'>恭喜</font><font color='#FFE16F'>" + infosBean.name + "</font><font color='#FFFFFF'>提现</font><font color='#FFE16F'>" + infosBean.cash_num + "元</font>"));
        ImageLoader.loadImage(imgIcon, infosBean.headImg, R.drawable.avatar_default, "#F2DF34");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        int row = random.nextInt(100) % rowCount;

        params.topMargin = topMargins[row];
        view.setLayoutParams(params);
        view.setPadding(40, 2, 40, 2);
        addView(view);
        // Each win message is tracked until its own slide ends.
        singleViews.add(view);
        // obtainMessage puts -1 in "what" and the view in "obj", matching the handler's
        // single-bubble path.
        handler.sendMessageDelayed(handler.obtainMessage(-1, view), 1500);
    }

    boolean firstRun = true;

    /**
     * The first call after a batch load or after stop queues row 0 at 500 ms and row i at
     * interval*i ms; later calls only replay the fade-in.
     */
    public void start() {
        fadeAnimate(XCAction.SHOW);
        if (firstRun) {
            for (int i = 0; i < rowViews.size(); i++) {
                if (i == 0) {
                    handler.sendEmptyMessageDelayed(i, 500);
                } else {
                    handler.sendEmptyMessageDelayed(i, interval * i);
                }
            }
            firstRun = false;
        }
        running = true;
    }

    public void stop() {

        setVisibility(GONE);
        // This is cleared before cancelling, so any slide-end callback fired during the loops
        // below takes the not-running path and leaves singleViews alone while it is being
        // iterated.
        running = false;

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
            removeView(rowViews.get(i));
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
        // Emptied after the loop rather than inside it, so the indices stay valid while removing.
        singleViews.clear();
        firstRun = true;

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
