/*
 * Lays out children left to right and wraps them into rows. onMeasure writes fixed margins into
 * each child's MarginLayoutParams (left 20, right 10, top and bottom 10) and sums the row widths
 * and heights. onLayout then regroups the children into rows using the measured sizes and those
 * margins, so it depends on onMeasure having run first. Every child must carry MarginLayoutParams,
 * or the casts throw. gravity is never assigned here, so it stays 0 and rows start at the left
 * padding.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxView extends LinearLayout {

    public CheckBoxView(Context context) {
        super(context);
    }


    /**
     * Parallel lists with one entry per row at the same index. onLayout rebuilds them on every
     * pass.
     */
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();
    private List<View> currentLine = new ArrayList<>();

    // -1 or 0: lines start at the left padding, 1: lines are right-aligned
    private int gravity;

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Worked wrap: with 300 px of content width and children 100 px wide plus 30 px of margins,
     * the rows grow 130 and then 260. The third child would reach 390, so it starts a new row, and
     * mWidth becomes 260.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int mWidth = 0;
        int mHeight = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // A GONE child takes no space, but if it is the last child it must still close out the
            // running row's totals.
            if (child.getVisibility() == View.GONE) {
                if (i == count - 1) {
                    mWidth = Math.max(lineWidth, mWidth);
                    mHeight += lineHeight;
                }
                continue;
            }

            // The margins are written after measuring, so they affect only the row arithmetic, not
            // the child's own measured size.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            lp.leftMargin = 20;
            lp.rightMargin = 10;
            lp.topMargin = 10;
            lp.bottomMargin = 10;

            int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wider than the whole content width, met on an empty row, starts its own row
            // without adding an empty one.
            if (lineWidth + childW > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                mWidth = Math.max(mWidth, lineWidth);
                mHeight += lineHeight;
                lineWidth = childW;
                lineHeight = childH;
            } else {
                lineWidth += childW;

                lineHeight = Math.max(lineHeight, childH);
            }

            if (i == count - 1) {
                mWidth = Math.max(lineWidth, mWidth);
                mHeight += lineHeight;
            }

        }

        // Without an EXACTLY mode, the size becomes the content extent plus padding; with EXACTLY,
        // the given size is kept.
        if (modeWidth != MeasureSpec.EXACTLY) {
            mWidth = mWidth + getPaddingLeft() + getPaddingRight();
            sizeWidth = mWidth;
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            mHeight = mHeight + getPaddingBottom() + getPaddingTop();
            sizeHeight = mHeight;
        }

        setMeasuredDimension(sizeWidth, sizeHeight);

    }

    /**
     * The same wrap test is repeated against getWidth(). A first child that is too wide records an
     * empty row of height 0 first, which moves nothing down.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) continue;

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                lineHeights.add(lineHeight);
                //记录当前行的view
                lines.add(currentLine);
                //记录行宽
                lineWidths.add(lineWidth);

                //重置行的宽高
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;

                currentLine = new ArrayList<>();
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentLine.add(child);

        }


        //记录最后一行
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        //设置子View位置
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);

            // For gravity 1 the row starts at width minus row width plus left padding, for example
            // 300 - 260 + 0 = 40.
            switch (gravity) {
                case -1:
                case 0:
                    left = getPaddingLeft();
                    break;
                case 1:
                    left = width - lineWidth + getPaddingLeft();
                    break;
            }
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // The child sits inside its margins, and left then advances by the child's full
                // width plus both margins.
                int le = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                int ri = le + child.getMeasuredWidth();
                int bo = childTop + child.getMeasuredHeight();

                child.layout(le, childTop, ri, bo);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            // The next row starts below the tallest child of this row, margins included.
            top += lineHeight;
        }
    }

}
