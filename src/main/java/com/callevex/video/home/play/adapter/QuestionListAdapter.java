/*
 * Renders a questionnaire in a RecyclerView, one item per question, using a radio layout when
 * is_many is 0 and a checkbox layout otherwise. Option views are rebuilt on every bind from the
 * question's answer_list. Choices are written into the answer_list of the selectedQuestions entry
 * at the same position, and after each change the listener receives that position. questions and
 * selectedQuestions must line up by index, and selectedQuestions needs an entry for every shown
 * position.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.play.entity.QuestionnaireEntity;

import app.util.Logger;

import java.util.Iterator;
import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuestionnaireEntity> questions;
    /**
     * Parallel to questions by index; only its answer_lists are changed, replaced for radio
     * questions and appended to or pruned for checkbox ones.
     */
    private List<QuestionnaireEntity> selectedQuestions;

    public interface OnAnswerChangedListener {
        /**
         * Receives the position of the question whose answers just changed, not an option index.
         */
        void onAnswerChanged(int answerIndex);
    }

    private OnAnswerChangedListener listener;

    public QuestionListAdapter(Context context, List<QuestionnaireEntity> questions,
            List<QuestionnaireEntity> selectedQuestions, OnAnswerChangedListener listener) {
        this.context = context;
        this.questions = questions;
        this.selectedQuestions = selectedQuestions;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d("QuestionListAdapter", "QuestionListAdapter onCreateViewHolder ");

        // viewType 1 comes from getItemViewType for single-choice questions; every other value
        // gets the checkbox holder.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_questio_item_radio, parent, false);
            return new QuestionHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_questio_item_check, parent, false);
        return new QuestionHolder2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.d("QuestionListAdapter", "QuestionListAdapter onBindViewHolder ");
        // A null list means nothing to bind, and getItemCount then reports 0.
        if (questions == null) {
            return;
        }
        if (getItemViewType(position) == 1) {
            QuestionnaireEntity topicBean = questions.get(position);
            bindRadioQuestion(holder, topicBean, position);
        } else {
            QuestionnaireEntity topicBean = questions.get(position);
            bindCheckQuestion(holder, topicBean, position);

        }
    }

    private void bindRadioQuestion(RecyclerView.ViewHolder holder, QuestionnaireEntity topicBean, int position) {
        QuestionHolder questionHolder = (QuestionHolder) holder;
        // Buttons from an earlier binding are removed before the options of this question are added.
        questionHolder.radioGroup.setOnCheckedChangeListener(null);
        questionHolder.radioGroup.clearCheck();
        questionHolder.radioGroup.removeAllViews();
        for (int i = 0; i < topicBean.getAnswer_list().size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context)
                    .inflate(R.layout.questio_item_radiobutton, null);
            // Each option's view id is its index in answer_list, unique within one group, which
            // RadioGroup uses to track the checked button.
            radioButton.setId(i);
            radioButton.setText(topicBean.getAnswer_list().get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 0, 0);
            radioButton.setLayoutParams(layoutParams);
            // Each button restyles itself on check and uncheck; RadioGroup unchecks the previous
            // choice, so that button returns to the plain look.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        radioButton.setTextColor(Color.WHITE);
                        radioButton.setBackgroundResource(R.drawable.question_selector_long);
                    } else {
                        radioButton.setTextColor(Color.BLACK);
                        radioButton.setBackgroundResource(R.drawable.question_no_selector);
                    }
                }
            });
            questionHolder.radioGroup.addView(radioButton);

        }

        // A lone question is shown without numbering; otherwise its id is prefixed, e.g. id 3
        // gives "3." before the question text.
        if (questions.size() == 1) {
            questionHolder.titleText.setText(topicBean.getQuestion());
        } else {
            questionHolder.titleText.setText(topicBean.getId() + "." + topicBean.getQuestion());
        }
        questionHolder.titleText.setGravity(Gravity.CENTER);
        questionHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Finds the checked button and stores its text as the only answer, e.g. checking
                // "B" after "A" turns ["A"] into ["B"]; the listener is called even when no button
                // is checked.
                int count = questionHolder.radioGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    RadioButton button = (RadioButton) questionHolder.radioGroup.getChildAt(i);
                    if (button.isChecked()) {
                        selectedQuestions.get(position).getAnswer_list().clear();
                        selectedQuestions.get(position).getAnswer_list().add(button.getText().toString());
                    }
                }
                listener.onAnswerChanged(position);
            }
        });
    }

    private void bindCheckQuestion(RecyclerView.ViewHolder holder, QuestionnaireEntity topicBean, int position) {
        QuestionHolder2 questionHolder = (QuestionHolder2) holder;
        // Boxes from the previous binding are dropped and new unchecked ones are created, so their
        // listeners carry this bind's position.
        questionHolder.checkBoxGroup.removeAllViews();
        for (int i = 0; i < topicBean.getAnswer_list().size(); i++) {

            final CheckBox checkBox = (CheckBox) LayoutInflater.from(context)
                    .inflate(R.layout.questio_item_checkbox, null);
            checkBox.setId(i);
            checkBox.setText(topicBean.getAnswer_list().get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 0, 0);
            checkBox.setLayoutParams(layoutParams);
            questionHolder.checkBoxGroup.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        checkBox.setTextColor(Color.WHITE);
                        checkBox.setBackgroundResource(R.drawable.question_selector);
                        // Checking appends the option text to the stored answers in click order.
                        selectedQuestions.get(position).getAnswer_list().add(checkBox.getText().toString());
                    } else {
                        checkBox.setTextColor(Color.BLACK);
                        checkBox.setBackgroundResource(R.drawable.question_no_selector);
                        // Unchecking removes every entry equal to the option text through the
                        // iterator, which avoids a ConcurrentModificationException that removing
                        // inside a for-each loop would raise.
                        Iterator<String> iterator = selectedQuestions.get(position).getAnswer_list().iterator();
                        while (iterator.hasNext()) {
                            String answer = iterator.next();
                            if (answer.equals(checkBox.getText().toString())) {
                                iterator.remove();
                            }
                        }
                    }
                    // Called after both checks and unchecks, with the question's position.
                    listener.onAnswerChanged(position);
                }
            });
        }

        if (questions.size() == 1) {
            questionHolder.titleText.setText(topicBean.getQuestion());
        } else {
            questionHolder.titleText.setText(topicBean.getId() + "." + topicBean.getQuestion());
        }

        questionHolder.titleText.setGravity(Gravity.CENTER);
    }

    /**
     * Holds the RadioGroup that bindRadioQuestion empties and refills on each bind, plus the title
     * view.
     */
    public final class QuestionHolder extends RecyclerView.ViewHolder {

        public RadioGroup radioGroup;
        private final TextView titleText;

        public QuestionHolder(View itemView) {
            super(itemView);
            radioGroup = itemView.findViewById(R.id.check_group);
            titleText = itemView.findViewById(R.id.tv_question_title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // is_many 0 means single choice and gives type 1; any other value, e.g. 1, gives type 2.
        return questions.get(position).getIs_many() == 0 ? 1 : 2;
    }

    public final class QuestionHolder2 extends RecyclerView.ViewHolder {

        /**
         * A plain LinearLayout rather than a RadioGroup, so several boxes can be checked at once.
         */
        public LinearLayout checkBoxGroup;
        private final TextView titleText;

        public QuestionHolder2(View itemView) {
            super(itemView);
            checkBoxGroup = itemView.findViewById(R.id.check_box);
            titleText = itemView.findViewById(R.id.tv_question_title);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return questions == null ? 0 : questions.size();
    }


}
