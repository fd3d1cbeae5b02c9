/*
 * Fetches lottery rule data from the server and shows it in dialogs. fetchRules and
 * fetchGuessRules post a request, parse the string body with Gson, and pass the data to
 * showRulesDialog or showGuessRulesDialog only when the code is 1 and data is present; a network
 * error shows a long toast. Each dialog fills its text views only from non-empty fields, so the
 * layout's own text stays otherwise, and puts a header row at the front of the server's list
 * before binding the adapter. showScratchRuleDialog shows a fixed layout with a close button.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.callevex.video.home.joy.adapter.LotteryGuessRulesAdapter;
import com.callevex.video.home.joy.adapter.LotteryRuleAdapter;
import com.callevex.video.home.joy.entry.LotteryGuessRulesEntry;
import com.callevex.video.home.joy.entry.LotteryRuleEntry;

import java.util.List;

public class LotteryDialogUtils {
    private static String TAG = "LotteryDialogUtils";

    /**
     * The success result is cast to String, so a raw JSON body is expected. A code other than 1 or
     * missing data shows nothing, and parse or dialog errors inside handleRules are caught and
     * only logged.
     */
    public static void fetchRules(final Context context) {

        RetrofitHttpManager.post("http://app-server.example/lottery/get_ggk_rules").execute(new SimpleCallBack() {

            @Override
            public void onSuccess(Object o) {
                handleRules((String) o);
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils2.show(BaseApplication.getHostContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
            }

            public void handleRules(String json){
                Logger.log(TAG,json);
                try {
                    LotteryRuleEntry lotteryRuleEntry = new Gson().fromJson(json, LotteryRuleEntry.class);
                    if (lotteryRuleEntry != null && lotteryRuleEntry.getCode() == 1) {
                        LotteryRuleEntry.DataBean data = lotteryRuleEntry.getData();
                        if (data != null) {
                            showRulesDialog(context, data);
                        }
                    }
                } catch (Exception e) {
                    Logger.log(TAG, e.getMessage());
                }
            }

        });
    }

    /**
     * The context is cast to Activity to check isFinishing, so callers must pass an Activity; a
     * finishing one gets no dialog. With back and outside touches disabled, only tv_button closes
     * this dialog.
     */
    public static void showRulesDialog(final Context context, LotteryRuleEntry.DataBean data) {
        if (context == null || ((Activity) context).isFinishing()) return;
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.lottery_rule_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView mTitle = dialog.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(data.getTitle())) {
            mTitle.setText(data.getTitle());
        }
        TextView mDesc = dialog.findViewById(R.id.tv_desc);
        if (!TextUtils.isEmpty(data.getTop_desc())) {
            mDesc.setText(data.getTop_desc());
        }
        TextView mBottom = dialog.findViewById(R.id.tv_bottom);
        if (!TextUtils.isEmpty(data.getBottom_desc())) {
            mBottom.setText(data.getBottom_desc());
        }
        RecyclerView mRecyvlerview = dialog.findViewById(R.id.recyvlerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyvlerview.setLayoutManager(linearLayoutManager);

        // The header row (cards issued, time period, status 1) is inserted at index 0 of the
        // server's own list, so the adapter's first row shows column titles and the list grows by
        // one. A null list skips the header and the adapter receives null.
        List<LotteryRuleEntry.DataBean.ItemsBean> items = data.getItems();
        if (items != null) {
            LotteryRuleEntry.DataBean.ItemsBean itemsBean = new LotteryRuleEntry.DataBean.ItemsBean();
            itemsBean.setDesc(" 派发卡数 ");
            itemsBean.setTime("时间段");
            itemsBean.setStatus(1);
            items.add(0, itemsBean);
        }
        LotteryRuleAdapter lotteryRuleAdapter = new LotteryRuleAdapter(context, items);
        mRecyvlerview.setAdapter(lotteryRuleAdapter);
        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // process for the "scroll_to_top" action get it.
        dialog.findViewById(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //滚动至顶部
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("scroll_to_top"));
                //关闭弹窗
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The listener is attached after show; the content view already exists once setContentView has
     * run, so findViewById finds the button either way.
     */
    public static void showScratchRuleDialog(Context context) {
        if (context == null || ((Activity) context).isFinishing()) return;
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.lottery_scratch_rule_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private static int counter = 0;
    /**
     * When ClickThrottle.checkRepeat returns true the method returns without sending a request.
     */
    public static void fetchGuessRules(final Context context) {
        if (ClickThrottle.checkRepeat()) {
            return;
        }

        RetrofitHttpManager.post("http://app-server.example/lottery/lucky_guess_rules").execute(new SimpleCallBack() {


            @Override
            public void onSuccess(Object o) {
                handleGuessRules((String) o);
            }

            @Override
            public void onError(ApiException e) {
                Log.d("devlog", "onError: "+e.getMessage());
                ToastUtils2.show(BaseApplication.getHostContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
            }

            public void handleGuessRules(String json){
                Logger.log("devlog",json);
                // Unlike fetchRules, there is no try/catch here, so bad JSON throws inside the
                // callback; an empty body is ignored.
                LotteryGuessRulesEntry entry = new Gson().fromJson(json, LotteryGuessRulesEntry.class);
                if (entry == null) return;
                if(entry.getCode()==1){
                    if(entry.getData()!=null){
                        showGuessRulesDialog(context,entry.getData());
                    }
                } else {
                    // Any code other than 1 shows the server's message in a short toast, whereas
                    // fetchRules stays silent in that case.
                    ToastUtils2.show(BaseApplication.getHostContext(), entry.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Unlike showRulesDialog, the cancel flags keep the dialog's defaults, and a tap anywhere on
     * the rules layout dismisses it.
     */
    public static void showGuessRulesDialog(final Context context, LotteryGuessRulesEntry.DataBean data) {
        if (context == null || ((Activity) context).isFinishing()) return;
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.lottery_guess_rules_dialog);

        TextView tvGuide = dialog.findViewById(R.id.tv_guide);
        TextView tvGuideDesc = dialog.findViewById(R.id.tv_guide_desc);
        TextView tvInstructions = dialog.findViewById(R.id.tv_instructions);
        RecyclerView recyclerView = dialog.findViewById(R.id.lucky_guess_rules);
        TextView tvDesc = dialog.findViewById(R.id.desc);
        RelativeLayout layoutRules = dialog.findViewById(R.id.layout_rules);
        layoutRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!TextUtils.isEmpty(data.getGuide())) {
            tvGuide.setText(data.getGuide());
        }
        if (!TextUtils.isEmpty(data.getGuide_desc())) {
            tvGuideDesc.setText(data.getGuide_desc());
        }
        if (!TextUtils.isEmpty(data.getInstructions())) {
            tvInstructions.setText(data.getInstructions());
        }

        if (!TextUtils.isEmpty(data.getDesc())) {
            tvDesc.setText(data.getDesc());
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A row with type "title" and no other fields is inserted at index 0 of the server's list,
        // so the adapter receives it as its first row; a null list skips it.
        List<LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean> status_alert = data.getLucky_guess_rules();
        if (status_alert != null) {
            LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean rulesBean = new LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean();
            rulesBean.setType("title");
            status_alert.add(0, rulesBean);
        }
        LotteryGuessRulesAdapter lotteryGuessRulesAdapter = new LotteryGuessRulesAdapter(context, status_alert);
        recyclerView.setAdapter(lotteryGuessRulesAdapter);
        dialog.show();
    }

}
