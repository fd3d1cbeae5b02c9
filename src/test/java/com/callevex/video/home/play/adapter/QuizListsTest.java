/*
 * Exercises each quiz list adapter on its own. The data is parsed from short JSON literals with
 * Gson, and single rows are created and bound into a throwaway list. The test then checks the text
 * the rows show, which clicks reach the adapter's callback and with which position, and what is
 * written back into the caller's selection list.
 */
package com.callevex.video.home.play.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.play.entity.AnswerModule;
import com.callevex.video.home.play.entity.LuckListEntry;
import com.callevex.video.home.play.entity.QuestionnaireEntity;
import com.callevex.video.home.play.entity.RankingEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The quiz lists: each adapter is made with its data and shows and handles its rows. */
@RunWith(RobolectricTestRunner.class)
public class QuizListsTest {

    /**
     * One activity per test instance gives the context for the adapters and for the lists their
     * rows are bound into.
     */
    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

    /**
     * Gson's fromJson on a string reads leniently, so the literals can use unquoted names and
     * single quotes.
     */
    private <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * Builds one row without scrolling: a new list gives the holder a parent, and the view type
     * comes from the adapter so that adapters with more than one kind of row return the matching
     * holder class. Each call makes a fresh holder.
     */
    private RecyclerView.ViewHolder row(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void answersShowAndOnlyAnUnmaskedOneCanBePicked() {
        // Answer A carries wrong_mask 1 and B has none; both adapters report picks into the same
        // list.
        List<AnswerModule> answers = parse("[{answer_name:'A',wrong_mask:1},{answer_name:'B'}]", new TypeToken<List<AnswerModule>>() { });
        List<Integer> picked = new ArrayList<>();
        AnswerListAdapter plain = new AnswerListAdapter(activity, answers, false, picked::add);
        AnswerListAdapterNew single = new AnswerListAdapterNew(activity, answers, false, picked::add);

        assertEquals(2, plain.getItemCount());
        assertEquals("B", text(row(plain, 1), R.id.tv_answer));
        ((AnswerListAdapter.AnswerHolder) row(plain, 0)).answerButton.performClick();
        ((AnswerListAdapter.AnswerHolder) row(plain, 1)).answerButton.performClick();
        row(single, 1).itemView.performClick();
        // The click on masked A's button reports nothing. B's button in the plain adapter and B's
        // whole row in the other each report position 1, giving two entries of 1.
        assertEquals(Arrays.asList(1, 1), picked);
    }

    @Test
    public void questionnaireChoicesAreWrittenToTheSelection() {
        TypeToken<List<QuestionnaireEntity>> type = new TypeToken<List<QuestionnaireEntity>>() { };
        // Question 1 is single choice (is_many 0) and question 2 is multiple choice; the selection
        // list holds one entry per question, matched here by id, for the adapter to fill.
        String json = "[{id:1,question:'Q1',is_many:0,answer_list:['x','y']},{id:2,question:'Q2',is_many:1,answer_list:['x','y']}]";
        List<QuestionnaireEntity> selected = parse("[{id:1},{id:2}]", type);
        List<Integer> changed = new ArrayList<>();
        QuestionListAdapter adapter = new QuestionListAdapter(activity, parse(json, type), selected, changed::add);

        RecyclerView.ViewHolder single = row(adapter, 0);
        // The title joins the question's number and its text with a dot.
        assertEquals("1.Q1", text(single, R.id.tv_question_title));
        ((RadioButton) ((QuestionListAdapter.QuestionHolder) single).radioGroup.getChildAt(1)).performClick();
        // Row 1 is multiple choice, so it binds a different holder with a group of check boxes.
        QuestionListAdapter.QuestionHolder2 many = (QuestionListAdapter.QuestionHolder2) row(adapter, 1);
        // Checking x, then y, then x again unticks x, leaving only y.
        many.checkBoxGroup.getChildAt(0).performClick();
        many.checkBoxGroup.getChildAt(1).performClick();
        ((CheckBox) many.checkBoxGroup.getChildAt(0)).performClick();

        assertEquals(Arrays.asList("y"), selected.get(0).getAnswer_list());
        assertEquals(Arrays.asList("y"), selected.get(1).getAnswer_list());
        // Each click reports the position of its question: 0 for the radio choice, then 1 for each
        // of the three box clicks.
        assertEquals(Arrays.asList(0, 1, 1, 1), changed);
    }

    @Test
    public void dayAndRankingRowsShowTheirEntries() {
        // A day entry shows its level over its target, with the target prefixed by a slash; with
        // btn_status 0, a tap on the withdraw button shows toast_desc as a toast.
        List<LuckListEntry.DataBean.DayListBean> days = parse("[{day_level:'3',reach_level:'5',middle_desc:'d',btn_status:0,toast_desc:'not yet'}]",
                new TypeToken<List<LuckListEntry.DataBean.DayListBean>>() { });
        RecyclerView.ViewHolder day = row(new LuckListAdapter(activity, days), 0);
        assertEquals("3", text(day, R.id.progress));
        assertEquals("/5", text(day, R.id.total_progress));
        day.itemView.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("not yet", ShadowToast.getTextOfLatestToast());

        // The only rank entry, at position 0, shows rank 4, and its win count is shown with a
        // suffix after the number.
        List<RankingEntity.DataBean.RankListBean> ranks = parse("[{nick_name:'n',win_game_count:12}]",
                new TypeToken<List<RankingEntity.DataBean.RankListBean>>() { });
        RecyclerView.ViewHolder rank = row(new RankingListAdapter(activity, ranks), 0);
        assertEquals("4", text(rank, R.id.tv_ranking));
        assertEquals("12题", text(rank, R.id.tv_count));
    }
}
