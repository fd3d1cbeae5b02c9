/*
 * Draws a lottery-style frame: a rounded outline, a band of small coloured lights along all four
 * edges, and a filled inner rectangle. The view's size comes from the screen rather than from its
 * layout. Each onDraw paints the border, the lights and the background, then advanceFrame and
 * advanceStep decide when the next redraw happens. When isPlaying is false, the light colours
 * rotate one phase per redraw, 200 ms apart. When it is true, the view redraws every 50 ms, counts
 * step up to maxStep and rotates the colours every eighth step. Reaching maxStep sets finished,
 * and a ResetRunnable posted 300 ms later clears step and finished.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.lannevel.box.R;

public class LotteryView extends View {
    //屏幕高度，宽度
    private int screenWidth;
    /**
     * Set once in initView from the default display's metrics; onSizeChanged does not update them.
     */
    private int screenHeight;

    private int viewWidth;
    /**
     * The fixed size reported by onMeasure and used by every drawing method. Width equals the
     * screen width and height is heightRatio of the screen height, e.g. a 2340 px screen gives
     * (int)(2340 * 0.41) = 959.
     */
    private int viewHeight;
    //外围大圆宽度
    private int outerCircleWidth;

    //背景和光点底色园的画笔、边框画笔
    private Paint fillPaint;
    private Paint circlePaint;
    private Paint backgroundPaint;
    private Paint strokePaint;

    //彩灯颜色
    private int blueColor;
    private int redColor;
    private int greenColor;
    private int yellowColor;

    //小灯盏的半价
    private int smallCircleRadius;

    //蓝色按钮
    private int blueBtnColor;
    //透明色
    private int transColor;

    //控件占屏幕高度比
    private static float heightRatio = 0.41f;

    /**
     * Static, so a value read from one view's attributes is shared by every LotteryView.
     */
    private static float scale = 1;

    private Context context;

    //转盘指示信号
    private boolean wasStarted = false;
    private boolean isPlaying = false;
    /**
     * isPlaying selects the fast stepping mode; finished stops stepping once step reaches maxStep,
     * until ResetRunnable clears it.
     */
    private boolean finished = false;

    //彩灯闪动帧数
    private int animationTick;
    //指示符转动的步点
    private int step;
    /**
     * step counts 50 ms frames while playing, from 0 up to maxStep inclusive. maxStep comes from
     * the attributes and defaults to 0, which makes a play finish on its first frame.
     */
    private int maxStep;

    public LotteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read first so that a colour left at 0 by readAttributes falls back to the
     * resource colour below; swapping these steps would overwrite attribute colours.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        //从属性集读取自定义属性
        readAttributes(context, attrs);
        //获取手机屏幕宽高
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        //设置控件宽度为屏幕宽度，高度为屏幕高度0.41
        viewWidth = screenWidth;
        viewHeight = (int) (screenHeight * heightRatio);

        //获取外围大圆宽度、指示点圆点半价
        outerCircleWidth = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_circle_width);
        // Dimensions come back in pixels as floats and are truncated by the cast.
        smallCircleRadius = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_small_circle_radius);
        //蓝色按钮颜色
        blueBtnColor = context.getResources().getColor(R.color.blue_btn_color);

        //填充画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(20);
        fillPaint.setStyle(Paint.Style.FILL);

        //圆点颜色设置
        blueColor = blueColor == 0 ? context.getResources().getColor(R.color.small_circle_color_blue) : blueColor;
        // readAttributes never sets redColor or greenColor, so they always take the resource
        // colours. For blue and yellow, an attribute colour of exactly 0 (fully transparent)
        // counts as unset.
        redColor = redColor == 0 ? context.getResources().getColor(R.color.small_circle_color_red) : redColor;
        greenColor = greenColor == 0 ? context.getResources().getColor(R.color.small_circle_color_gree) : greenColor;
        yellowColor = yellowColor == 0 ? context.getResources().getColor(R.color.small_circle_color_yellow) : yellowColor;

        //初始化圆点圆画笔
        circlePaint = new Paint();
        // drawLights overwrites this colour for every light, so this initial blue only matters
        // before the first draw.
        circlePaint.setColor(blueColor);
        circlePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        //初始化背景画笔
        transColor = context.getResources().getColor(R.color.trans);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(transColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        //初始化边框画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(6);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(context.getResources().getColor(R.color.line));
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Values are read by raw index into the styleable array, so indices 1 to 4 must match the
        // declaration order of the LotteryView attributes; index 0 is not read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LotteryView);

        //按属性索引读取
        blueColor = array.getColor(3, 0);

        yellowColor = array.getColor(2, 0);

        maxStep = array.getInt(1, 0);

        // When the attribute is absent, scale keeps its current static value.
        scale = array.getFloat(4, scale);
        // The TypedArray must be recycled after the last read and must not be used afterwards.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the view always requests viewWidth by
        // viewHeight, so layout width and height do not change its measured size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters. The background is drawn after the lights, but it is inset by
        // outerCircleWidth, so it covers only the interior and leaves the light band visible.
        // advanceFrame runs before advanceStep, so its step % 8 test sees the step of the frame
        // just drawn.
        drawBorder(canvas);
        drawLights(canvas);
        drawBackground(canvas);
        advanceFrame();
        advanceStep();
    }

    /**
     * 绘制外边框，设置边角圆为30
     * @param canvas
     */
    private void drawBorder(Canvas canvas) {
        canvas.save();
        // The 6 px stroke is centred on the path, so half of it lies outside the rectangle.
        // Insetting by 3 px keeps the whole outline inside the view.
        int paddingLeft = 3, paddingTop = 3;
        RectF rectF = new RectF(getPaddingLeft() + paddingLeft, getPaddingTop() + paddingTop
                , viewWidth - getPaddingRight() - paddingLeft, viewHeight - getPaddingBottom() - paddingTop);
        // Corners use a 30 px radius on both axes.
        canvas.drawRoundRect(rectF, 30, 30, strokePaint);
        canvas.restore();
    }

    /**
     * 绘制彩灯
     * @param canvas
     */
    private void drawLights(Canvas canvas) {
        // Four-phase rotation. At phase 0, top light i is red, yellow, green or blue for i % 4 =
        // 1, 2, 3 or 0. Each later phase shifts that sequence one light onward, so at phase 1
        // light 1 is blue and light 2 is red, and the colours appear to chase along the row. The
        // final else in each loop runs only when animationTick has overflowed to a negative value,
        // since % keeps the sign.
        int tick = animationTick % 4;
        // Twelve lights share the width with 13 gaps. Example: width 1080, outerCircleWidth 40,
        // radius 8 and no padding give (1080 - 80 - 208) / 13 = 60. Light i is then centred at x =
        // 40 + 60i + 16i, from 116 for i = 1 to 952 for i = 12.
        int spaceLength = (viewWidth - outerCircleWidth * 2 - getPaddingLeft() - getPaddingRight() - smallCircleRadius * 2 * 13) / 13; //计算间隔
        for (int i = 1; i < 13; i++) {//上边
            if (tick == 0) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(redColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(yellowColor);
                } else if(i==3||i==7||i==11){
                    circlePaint.setColor(greenColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(blueColor);
                }
            } else if (tick == 1) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(blueColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(redColor);
                } else if(i==3||i==7||i==11){
                    circlePaint.setColor(yellowColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(greenColor);
                }
            } else if (tick == 2) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(greenColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(blueColor);
                } else if(i==3||i==7||i==11){
                    circlePaint.setColor(redColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(yellowColor);
                }
            } else if (tick == 3) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(yellowColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(greenColor);
                } else if(i==3||i==7||i==11){
                    circlePaint.setColor(blueColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(redColor);
                }
            } else {
                circlePaint.setColor(redColor);
            }
            // The y value radius + (outerCircleWidth - 2 * radius) / 2 centres the light in the
            // top band; with 40 and 8 that is 8 + 12 = 20, which is outerCircleWidth / 2.
            canvas.drawCircle(outerCircleWidth + spaceLength * i + smallCircleRadius * 2 * i + getPaddingLeft(),
                    smallCircleRadius + (outerCircleWidth - smallCircleRadius * 2) / 2 + getPaddingTop(), smallCircleRadius, circlePaint);
        }

        // Uses the same x positions and colour pattern as the top row, so the two rows change
        // colour together.
        for (int i = 1; i < 13; i++) {//下边
            if (tick == 0) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(redColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(yellowColor);
                } else if(i==3||i==7||i==11){
                    circlePaint.setColor(greenColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(blueColor);
                }
            } else if (tick == 1) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(blueColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(redColor);
                } else if(i==3||i==7||i==11){
                    circlePaint.setColor(yellowColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(greenColor);
                }
            } else if (tick == 2) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(greenColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(blueColor);
                } else if(i==3||i==7||i==11){
                    circlePaint.setColor(redColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(yellowColor);
                }
            } else if (tick == 3) {
                if (i == 1 || i == 5 || i == 9) {
                    circlePaint.setColor(yellowColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(greenColor);
                } else if(i==3||i==7||i==11){
                    circlePaint.setColor(blueColor);
                } else if (i == 4 || i == 8 || i == 12) {
                    circlePaint.setColor(redColor);
                }
            } else {
                circlePaint.setColor(redColor);
            }
            // Mirrors the top-row y from the bottom edge: with height 959, band 40 and radius 8,
            // the centre is 959 - 40 + 8 + 12 = 939.
            canvas.drawCircle(outerCircleWidth + spaceLength * i + smallCircleRadius * 2 * i + getPaddingLeft(),
                    viewHeight - outerCircleWidth + smallCircleRadius + (outerCircleWidth - smallCircleRadius * 2) / 2 - getPaddingBottom(), smallCircleRadius, circlePaint);
        }
        //计算间隔
        int spaceHeightLength = (viewHeight - outerCircleWidth * 4 - smallCircleRadius * 2 * 11 - getPaddingTop() - getPaddingBottom()) / 11;
        // Columns start two band widths below the top and use 11 gaps for 12 lights. Example:
        // height 959, band 40, radius 8 and no padding give (959 - 160 - 176) / 11 = 56, so light
        // i sits at y = 80 + 72i, from 80 to 872. Indexing starts at 0, so left light i takes the
        // colour the top row gives light i + 1.
        for (int i = 0; i < 12; i++) {//左边
            if (tick == 0) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(redColor);
                } else if(i==1||i==5||i==9){
                    circlePaint.setColor(yellowColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(greenColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(blueColor);
                }
            } else if (tick == 1) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(blueColor);
                } else if(i==1||i==5||i==9){
                    circlePaint.setColor(redColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(yellowColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(greenColor);
                }
            } else if (tick == 2) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(greenColor);
                } else if(i==1||i==5||i==9){
                    circlePaint.setColor(blueColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(redColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(yellowColor);
                }
            } else if (tick == 3) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(yellowColor);
                } else if(i==1||i==5||i==9){
                    circlePaint.setColor(greenColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(blueColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(redColor);
                }
            } else {
                circlePaint.setColor(redColor);
            }
            // x = outerCircleWidth / 2 centres the column in the left band.
            canvas.drawCircle(outerCircleWidth / 2 + getPaddingLeft(), outerCircleWidth * 2 + spaceHeightLength * i + smallCircleRadius * 2 * i + getPaddingTop(), smallCircleRadius, circlePaint);
        }

        // Runs the same rotation two phases ahead of the left column: at phase 0 its light 0 is
        // green, which is what the left column shows at phase 2.
        for (int i = 0; i < 12; i++) {//右边
            if (tick == 0) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(greenColor);
                } else if(i==1||i==5||i==9){
                    circlePaint.setColor(blueColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(redColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(yellowColor);
                }
            } else if (tick == 1) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(yellowColor);
                } else if(i==1||i==5||i==9){
                    circlePaint.setColor(greenColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(blueColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(redColor);
                }
            } else if (tick == 2) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(redColor);
                } else if(i==1||i==5||i==9){
                    circlePaint.setColor(yellowColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(greenColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(blueColor);
                }
            } else if (tick == 3) {
                if (i == 0 || i == 4 || i == 8) {
                    circlePaint.setColor(blueColor);
                } else if(i==1||i==5||i==9){
                    circlePaint.setColor(redColor);
                } else if(i==2||i==6||i==10){
                    circlePaint.setColor(yellowColor);
                } else if (i == 3 || i == 7 || i == 11) {
                    circlePaint.setColor(greenColor);
                }
            } else {
                circlePaint.setColor(redColor);
            }
            // Centred in the right band, measured back from viewWidth.
            canvas.drawCircle(viewWidth - outerCircleWidth / 2 - getPaddingRight(), outerCircleWidth * 2 + spaceHeightLength * i + smallCircleRadius * 2 * i + getPaddingTop(), smallCircleRadius, circlePaint);
        }
    }

    private void drawBackground(Canvas canvas) {
        // The inner rectangle is inset by outerCircleWidth plus padding on every side.
        canvas.drawRect(outerCircleWidth + getPaddingLeft(), outerCircleWidth + getPaddingTop(), viewWidth - outerCircleWidth - getPaddingRight()
                , viewHeight - outerCircleWidth - getPaddingBottom(), backgroundPaint);
    }

    /**
     * While idle, each draw advances the phase and schedules the next draw 200 ms later, so a full
     * four-colour cycle takes 800 ms and the view keeps redrawing itself. While playing, the
     * redraws come from advanceStep every 50 ms, and the phase moves only when step is a multiple
     * of 8, about every 400 ms.
     */
    private void advanceFrame() {
        if (isPlaying) {
            // Step 0 counts as a multiple of 8, so the first playing frame also advances the
            // phase.
            if (step % 8 == 0) {
                animationTick++;
            }
        } else {
            animationTick++;
            postInvalidateDelayed(200);
        }
    }

    /**
     * Each draw below maxStep adds one step and requests another draw 50 ms later. Example:
     * maxStep 40 gives 40 increments, roughly 2 s, before finished is set. A negative maxStep
     * never matches the == test, so stepping would keep going.
     */
    private void advanceStep(){
        if(isPlaying&&!finished){
            if(step==maxStep){
                finished = true;
                // One more draw is requested so the final position is shown; because finished is
                // set, that draw does not step again.
                postInvalidate();
                // Posted to this view, so after 300 ms it runs on the UI thread and clears step
                // and finished, ready for the next play.
                postDelayed(new ResetRunnable(maxStep), 300);
            }else{
                step++;
                postInvalidateDelayed(50);
            }
        }
    }

    /**
     * As an inner class, run() writes the enclosing view's step and finished directly.
     */
    class ResetRunnable implements Runnable{
        int finalStep;

        public ResetRunnable(int finalStep){
            this.finalStep = finalStep;
        }

        @Override
        public void run() {
            step = 0;
            finished = false;
        }
    }

    /**
     * 当View大小变化时被调用
     * @param w 变化后的宽
     * @param h 变化后的高
     * @param oldw 变化前的宽
     * @param oldh 变化前的高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only delegates; drawing uses viewWidth and viewHeight fixed in initView, not w and h.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 当从窗口分离时调用
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching returns the view to idle at phase 0 with no steps taken, so a re-attached view
        // starts from the beginning.
        isPlaying = false;
        animationTick = 0;
        step = 0;
        wasStarted = false;
    }
}
