/*
 * Shows a list of day-based reward tiers in a RecyclerView, each row styled by its server-supplied
 * button status. Binding reads the shared dayList by position, sets the progress and description
 * text, restyles the withdraw button, replaces any earlier countdown, and installs a click
 * handler. Status-2 rows count down to expiry with a CountDownTimer owned by the holder. Clicks
 * are throttled by view id and reported to Tracker before acting on the status. A status-1 click
 * posts a reward request whose parsed result is announced over EventBus, and countdown expiry also
 * posts an EventBus event rather than restyling the row.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.box.R;
import com.lannevel.box.message.AnswerRefreshMessageEvent;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.callevex.video.home.play.entity.LuckListEntry;
import com.callevex.video.home.play.entity.LuckRewardEntry;

import app.util.AppConfig;
import app.util.AppContextHolder;
import app.util.ClickThrottle;
import org.greenrobot.eventbus.EventBus;
import app.util.HttpCallback;
import app.util.Logger;
import app.util.TimeFormatter;
import app.util.ToastUtils2;
import app.util.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LuckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "getRewardData";
    private Context context;
    /**
     * Held by reference and read by position on every bind, so changes made by the caller show
     * only after the usual RecyclerView notify call.
     */
    private List<LuckListEntry.DataBean.DayListBean> dayList;

    public LuckListAdapter(Context context, List<LuckListEntry.DataBean.DayListBean> dayList) {
        this.context = context;
        this.dayList = dayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.luck_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ViewHolder) viewHolder, i);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // A null entry returns before anything is touched, so a recycled holder keeps its old
        // text, style, timer and click listener.
        final LuckListEntry.DataBean.DayListBean dayBean = dayList.get(position);
        if (dayBean == null) {
            return;
        }


        // progressText gets day_level and totalProgressText gets reach_level after a slash, e.g.
        // reach_level "5" shows as "/5".
        holder.progressText.setText(dayBean.getDay_level());
        holder.totalProgressText.setText("/" + dayBean.getReach_level());
        holder.descText.setText(dayBean.getMiddle_desc());

        // Statuses 0 to 4 choose the button background, label, colors and whether the timer and
        // divider show; only status 2 shows the timer and only status 3 shows the divider, and any
        // other value changes none of them, leaving a recycled holder's previous look.
        switch (dayBean.getBtn_status()) {
            case 0:
                holder.withdrawButton.setBackgroundResource(R.drawable.btn_round_grey);
                holder.withdrawButton.setText("提现");
                holder.withdrawButton.setTextColor(context.getResources().getColor(R.color.luck_item_color));
                holder.timeText.setVisibility(View.GONE);
                holder.descText.setTextColor(context.getResources().getColor(R.color.luck_item_color));
                holder.lineView.setVisibility(View.GONE);
                break;
            case 1:
                holder.withdrawButton.setBackgroundResource(R.drawable.btn_round_red);
                holder.withdrawButton.setText("提现");
                holder.withdrawButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.timeText.setVisibility(View.GONE);
                holder.descText.setTextColor(context.getResources().getColor(R.color.luck_item_color));
                holder.lineView.setVisibility(View.GONE);
                break;
            case 2:
                holder.withdrawButton.setBackgroundResource(R.drawable.btn_round_red);
                holder.withdrawButton.setText("提现");
                holder.withdrawButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.timeText.setVisibility(View.VISIBLE);
                holder.descText.setTextColor(context.getResources().getColor(R.color.luck_with_color));
                holder.lineView.setVisibility(View.GONE);
                break;
            case 3:
                holder.withdrawButton.setBackgroundResource(R.drawable.btn_round_grey);
                holder.withdrawButton.setText("已超时");
                holder.withdrawButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.timeText.setVisibility(View.GONE);
                holder.descText.setTextColor(context.getResources().getColor(R.color.luck_with_color));
                holder.lineView.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.withdrawButton.setBackgroundResource(R.drawable.trasfrom_bg);
                holder.withdrawButton.setText("已提现");
                holder.timeText.setVisibility(View.GONE);
                holder.descText.setTextColor(context.getResources().getColor(R.color.luck_with_color));
                holder.lineView.setVisibility(View.GONE);
                break;
        }

        // Only status 2 makes timeText visible, so only those rows start a countdown. Each bind
        // cancels the holder's previous timer first, so a rebound row has at most one timer.
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        if (holder.timeText.getVisibility() == View.VISIBLE) {
            // expire_time is treated as seconds and scaled to milliseconds with one tick per
            // second, e.g. expire_time 90 gives a 90000 ms countdown whose ticks start near 90
            // seconds and count down.
            holder.timer = new CountDownTimer(dayBean.getExpire_time() * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // A tick with no time left posts the same refresh event that onFinish posts.
                    if (l <= 0){
                        EventBus.getDefault().post(new PersonRefreshMessageEvent(8));
                    }else {
                        String time = TimeFormatter.formatDuration(l / 1000);
                        holder.timeText.setText(time);
                    }
                }

                @Override
                public void onFinish() {
                    // The row does not restyle itself at expiry; it only posts
                    // PersonRefreshMessageEvent(8) and leaves any change to whoever handles that
                    // event.
                    EventBus.getDefault().post(new PersonRefreshMessageEvent(8));
                }
            }.start();
        }

        // The listener captures this bind's position and dayBean, so it reports and acts on the
        // data as it was bound, even if the list changes without a rebind.
        holder.withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickThrottle.checkRepeat flags as repeats for this view id are
                // dropped before tracking or any request.
                if (ClickThrottle.checkRepeat(view.getId())){
                    return;
                }
                // Every accepted tap is tracked with the row position and status, including
                // statuses 3 and 4, which have no further action below.
                Map<String, String> tracMap = new HashMap<>();
                tracMap.put("item_id", position + "");
                tracMap.put("status", dayBean.getBtn_status() + "");
                Tracker.reportEvent("u_click_reward_list", tracMap);

                switch (dayBean.getBtn_status()) {
                    case 1:
                        // reach_level is sent as the request's level parameter.
                        requestReward(dayBean.getReach_level());
                        break;
                    case 2:
                        // Only tx_type "tx_small" posts MessageEvent(2, "key_my_page"); any other
                        // type, including null, shows the fixed balance toast.
                        if (Objects.equals(dayBean.getTx_type(), "tx_small")) {
                            EventBus.getDefault().post(new MessageEvent(2, "key_my_page"));
                        } else {
                            ToastUtils2.show(AppContextHolder.getContext(), "余额不足，答题赚取余额吧～", Toast.LENGTH_LONG);
                        }
                        break;
                    case 0:
                        // Status 0 shows the server-supplied toast_desc.
                        Toast.makeText(context, dayBean.getToast_desc(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    /**
     * Builds {"level": value} as JSON, passes it through AesUtils.b when AppConfig.encryptEnabled
     * is set, and posts the result as the business_data form parameter.
     */
    private void requestReward(String float_cash) {
        Map<String, String> params = new HashMap<>();
        params.put("level", float_cash);
        String strParams;
        if (AppConfig.encryptEnabled) {
            strParams = AesUtils.b(new Gson().toJson(params));
        } else {
            strParams = new Gson().toJson(params);
        }
        PostRequest request = RetrofitHttpManager.post("http://api.example/reward/lucky_day").params("business_data", strParams);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The body arrives as an Object and is cast to String here, outside the try block
                // in handleRewardResponse.
                String json = (String) response;
                handleRewardResponse(json);
            }

            @Override
            public void onError(ApiException boxApiException) {
                // Errors get only the base HttpCallback handling; no toast or event is posted from
                // here.
                super.onError(boxApiException);
            }

            public void handleRewardResponse(String json) {
                // The base onSuccess runs before the body is parsed.
                super.onSuccess(json);
                try {
                    Logger.d(TAG, json);
                    LuckRewardEntry result = new Gson().fromJson(json, LuckRewardEntry.class);
                    // Code 1 counts as success and posts AnswerRefreshMessageEvent(2) without
                    // touching this list; any other code shows the server's message.
                    if (result.getCode() == 1) {
                        EventBus.getDefault().post(new AnswerRefreshMessageEvent(2));
                    } else {
                        ToastUtils2.show(AppContextHolder.getContext(), result.getMessage(), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a null result is only logged, so the user sees nothing.
                    Logger.d(TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return dayList == null ? 0 : dayList.size();
    }

    /**
     * Caches the row's views once per inflation and owns the row's countdown, which bindViewHolder
     * cancels and replaces on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView progressText;
        private TextView totalProgressText;
        private TextView descText;
        private TextView withdrawButton;
        private TextView timeText;
        private View lineView;
        /**
         * After a bind that gets past the null check, this is set only when timeText is visible
         * and is null otherwise.
         */
        private CountDownTimer timer;

        public ViewHolder(View view) {
            super(view);
            progressText = view.findViewById(R.id.progress);
            totalProgressText = view.findViewById(R.id.total_progress);
            descText = view.findViewById(R.id.tv_desc);
            withdrawButton = view.findViewById(R.id.tv_withdraw);
            timeText = view.findViewById(R.id.tv_time);
            lineView = view.findViewById(R.id.view_line);
        }

    }
}
