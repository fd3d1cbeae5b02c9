/*
 * ImageView whose measured height follows a width:height ratio read from the ratioWidth and
 * ratioHeight XML attributes; if either is missing or zero, it measures like a plain ImageView.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lannevel.box.R;

/**
 * 可以按照固定比例显示的ImageView
 */
public class ProportionImageView extends ImageView {
    private float widthRatio;
    private float heightRatio;

    public ProportionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProportionImageView);
        // The default passed is the field's current value, 0, so an absent attribute leaves the
        // ratio disabled.
        widthRatio = typedArray.getFloat(R.styleable.ProportionImageView_ratioWidth, widthRatio);
        heightRatio = typedArray.getFloat(R.styleable.ProportionImageView_ratioHeight, heightRatio);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthRatio == 0 || heightRatio == 0) {
            return;
        }
        int width = getMeasuredWidth();
        // Width comes from the normal measure; height ignores its spec and is
        // width*heightRatio/widthRatio, truncated, so width 300 with a 4:3 ratio gives 225.
        int height = (int) (width * (heightRatio / widthRatio));
        setMeasuredDimension(width, height);
    }
}
