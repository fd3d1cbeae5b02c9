/*
 * Inflates an answer-row layout into itself and keeps references to its text, image and content
 * views. A bound AnswerModule supplies the data: getItemName reads the answer's name, and
 * getSelectAnswerId marks the answer as selected, recolours the row by the answer's wrong status
 * and returns the answer's id.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.box.R;
import com.callevex.video.home.play.entity.AnswerModule;

public class AnswerItemView extends RelativeLayout {

    public TextView answerText;
    public ImageView rightImage;
    public RelativeLayout itemContent;
    public View itemContentView;

    private Context context;
    private AnswerModule answerModule;

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated views directly to this RelativeLayout, so
        // the lookups below find them as its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_item_layout_new, this);
        answerText = (TextView) view.findViewById(R.id.tv_answer);
        rightImage = (ImageView) view.findViewById(R.id.right_img);
        itemContent = (RelativeLayout) view.findViewById(R.id.item_content);
        itemContentView = view.findViewById(R.id.item_content_view);

    }

    /**
     * 获取答案文本
     */
    public String getItemName() {
        // With no bound answer the name is an empty string rather than null.
        if (answerModule != null)
            return answerModule.getAnswer_name();
        else
            return "";
    }

    /**
     * Wrong status 1 gives the error background with red text; any other value gives the right
     * background with green text. The answer is then flagged selected and its id returned. Any
     * exception, such as a missing answer or resource, returns an empty string instead.
     */
    public String getSelectAnswerId() {

        try {
            // Text is reset to white first; each branch below replaces it, so white remains only
            // if reading the wrong status throws.
            answerText.setTextColor(context.getResources().getColor(R.color.white));
            if (answerModule.getWrong_status() == 1) {
                itemContentView.setBackgroundResource(R.drawable.answer_error_btn);
                answerText.setTextColor(Color.parseColor("#E86060"));
            } else {
                itemContentView.setBackgroundResource(R.drawable.answer_right_btn);
                answerText.setTextColor(Color.parseColor("#63F3AE"));
            }
            answerModule.setItem_select(true);
            return answerModule.getAnswer_id();
        } catch (Exception e) {
        }
        return "";
    }
}
