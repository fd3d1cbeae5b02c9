/*
 * Shows a two-layer scratch card for one card number, fetches its prize details from the server
 * and, once both layers are scratched away, submits the card and announces the reward. onCreate
 * reads the card number, reward amount and reward type from the launching Intent, finds the views,
 * then requests the card page. The response fills the texts, icons and element grid. Each layer's
 * completion listener hides that layer and raises a shared erase count, and the submit request
 * goes out only when that count reaches two. A successful submit shows the bonus in a toast,
 * refreshes account info and sends one home-update broadcast, guarded by a flag that onDestroy
 * also checks.
 */
package com.callevex.video.home.joy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.callevex.video.home.joy.adapter.LotteryScratchAdapter;
import com.callevex.video.home.joy.entry.LotteryScatchEntry;
import com.callevex.video.home.joy.views.ScratchView;

import app.util.AccountManager;
import app.util.ConfigUtils;
import app.util.LotteryDialogUtils;
import app.util.Logger;
import app.util.ToastUtils2;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class LotteryScratchActivity extends AppBoxBaseActivity implements View.OnClickListener {

    private TextView rewardText,nameText,flashCoinText;
    private ImageView hintImage;
    private ScratchView topScratch;
    private ScratchView bottomScratch;
    private ImageView coinImage;
    private RecyclerView recyclerView;
    private ImageView coinIconImage;
    private Dialog dialog;
    private LotteryScratchActivity self;
    /**
     * Card identifier from the Intent, sent as the card_num parameter of both the page request and
     * the submit request.
     */
    private String cardNum;
    /**
     * Reward amount shown in the headline text; it is 0 when the Intent has no such extra.
     */
    private int reward;
    /**
     * Any value other than gold, including null, is displayed as cash.
     */
    private String rewardType; // gold/cash
    /**
     * Raised by both scratch listeners; submit fires only when it equals 2, and onDestroy treats
     * anything below 2 as an early exit.
     */
    private int erasedCount = 0; // 已擦完成的区域计数
    /**
     * Set on the first notifyHomeUpdate call and never reset for this instance.
     */
    private boolean rewarded = false; // 防止重复发送首页更新广播
    private int targetCount = 3;

    /**
     * Packs the three values into extras under the keys onCreate reads back, so the keys in both
     * places must match.
     */
    public static void startLotteryActivity(Context context,String cardNum,int reward,String rewardType){
        Intent intent = new Intent(context,LotteryScratchActivity.class);
        intent.putExtra("card_num",cardNum);
        intent.putExtra("reward",reward);
        intent.putExtra("reward_type",rewardType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_scratch_activity);
        cardNum = getIntent().getStringExtra("card_num");
        reward = getIntent().getIntExtra("reward", 0);
        rewardType= getIntent().getStringExtra("reward_type");
        // Views are looked up before the request is issued, so showPrize can write to them
        // whenever the response arrives.
        initViews();
        loadScratchCard();
        self = this;
    }

    /**
     * 调用刮刮卡奖励页面接口
     */
    private void loadScratchCard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("card_num", cardNum);
        // Requests the card's page data; on error a network-error toast is shown and the prize
        // views stay unfilled.
        RetrofitHttpManager.post("https://api.example/lottery/scratch_card_page")
                .params(params)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        parseScratchResponse((String) s);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils2.show(BaseApplication.getHostContext(),"网络异常，请稍后再试",1);
                    }

                    // Parses with Gson into LotteryScatchEntry; only code 1 reaches showPrize, any
                    // other code or a null result shows the network-error toast, and a parse
                    // exception is only logged.
                    public void parseScratchResponse(String s){
                        Logger.log("LotteryScratchActivity",s);
                        try {
                            Gson gson = new Gson();
                            LotteryScatchEntry scatchEntry  = gson.fromJson(s,LotteryScatchEntry.class);
                            if(scatchEntry != null){
                                if(scatchEntry.getCode() == 1){
                                    showPrize(scatchEntry.getData());
                                } else{
                                    ToastUtils2.show(BaseApplication.getHostContext(),"网络异常，请稍后再试",1);
                                }
                            }else{
                                ToastUtils2.show(BaseApplication.getHostContext(),"网络异常，请稍后再试",1);
                            }
                        }catch (Exception e){
                            Logger.log("LotteryScratchActivity",e.getMessage());
                        }
                    }
                });
    }

    /**
     * 显示从服务器获取的奖励信息
     */
    private void showPrize(LotteryScatchEntry.DataBean data) {
        // A missing data block leaves the page unfilled without any message.
        if(data == null){
            return;
        }
        nameText.setText("集齐3个"+data.getWin_element_name()+"即可赢得大奖！");
        // The headline follows the Intent's reward type, while the secondary prize below follows
        // the server's reward_type, so the two can differ.
        if (Objects.equals(rewardType, "gold")) {
            rewardText.setText(reward + "金币");
            coinImage.setImageResource(R.drawable.lottery_flash_coin);
        } else {
            rewardText.setText(reward + "元现金");
            coinImage.setImageResource(R.drawable.lottery_crash);
        }
        if(ConfigUtils.isEqual("cash",data.getReward_type())){
            flashCoinText.setText(data.getSlave_prize()+"元现金");
            coinIconImage.setImageResource(R.drawable.cash_icon);
        }else{
            // The int cast drops any fraction of the gold amount, so 12.7 shows as 12.
            flashCoinText.setText((int)data.getSlave_prize()+"金币");
            coinIconImage.setImageResource(R.drawable.coin_icon);
        }

        // The master elements fill the three-column grid set up in initViews.
        LotteryScratchAdapter lotteryScratchAdapter = new LotteryScratchAdapter(this,data.getMaster_element());
        recyclerView.setAdapter(lotteryScratchAdapter);
    }


    private void initViews() {
        Logger.log("bob", "initView ");
        rewardText = findViewById(R.id.tv_reward);
        nameText = findViewById(R.id.tv_name);
        flashCoinText=findViewById(R.id.tv_flash_coin);
        hintImage = findViewById(R.id.img_hint);
        topScratch = findViewById(R.id.scratch_top);
        coinIconImage = findViewById(R.id.coin_img);
        // Both layers get the same eraser size and erase threshold, and each listener hides its
        // own layer before counting it.
        topScratch.setEraserSize(80f);
        topScratch.setMaxPercent(50);
        topScratch.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onCompleted(View view) {
                topScratch.setVisibility(View.GONE);
                erasedCount++;
                submitScratchResult();
            }
        });
        topScratch.setWatermark(R.drawable.lottery_scratch_top);
        bottomScratch = findViewById(R.id.scratch_bottom);
        bottomScratch.setMaxPercent(50);
        bottomScratch.setEraserSize(80f);
        bottomScratch.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onCompleted(View view) {
                bottomScratch.setVisibility(View.GONE);
                erasedCount++;
                submitScratchResult();
            }
        });
        bottomScratch.setWatermark(R.drawable.lottery_scratch_bottom);
        coinImage = findViewById(R.id.img_coin);

        hintImage.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyvlerview);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    /**
     * Only the second completed layer triggers the submit: the first completion raises the count
     * to 1 and returns here, the second raises it to 2 and posts.
     */
    private void submitScratchResult() {
        if(erasedCount != 2){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("card_num", cardNum);
        RetrofitHttpManager.post("https://api.example/lottery/scratch_card_submit")
                .params(params)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        parseScratchResponse((String) s);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils2.show(BaseApplication.getHostContext(),"网络异常，请稍后再试",1);
                    }

                    public void parseScratchResponse(String s){
                        Logger.log("bob", "showReward  onSuccess s " + s);
                        try {
                            // Parsed as a raw JSONObject; codes other than 1 show nothing, and any
                            // exception is only logged.
                            JSONObject response = new JSONObject(s);
                            int code = response.optInt("code", 0);
                            if (code == 1) {
                                JSONObject data = response.optJSONObject("data");
                                int bonusGold = data.optInt("bonus_gold", 0);
                                double bonusCash = data.optDouble("bonus_cash", 0);
                                // Cash is formatted with two decimals, so 1.5 becomes 1.50.
                                String cashStr = String.format("%.2f",bonusCash);
                                String message;
                                // Picks the toast text: gold 50 and cash 0 give +50金币, gold 0 and
                                // cash 1.5 give +1.50元, and both nonzero give +50金币=1.50元.
                                if (bonusCash == 0) {
                                    message = "+" + bonusGold + "金币";
                                } else if (bonusGold == 0) {
                                    message = "+" + cashStr + "元";
                                } else {
                                    message = "+" + bonusGold + "金币=" + cashStr + "元";
                                }
                                ToastUtils2.show(BaseApplication.getHostContext(), message, Toast.LENGTH_LONG);
                                // Refreshes account info, then sends the home-update broadcast;
                                // the rewarded flag keeps onDestroy from sending it a second time.
                                AccountManager.getInstance().refreshUserInfo();
                                notifyHomeUpdate();

                            }
                        }catch (Exception e){
                            Logger.log("LotteryScratchActivity",e.getMessage());
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        }else if(id == R.id.img_hint){
            LotteryDialogUtils.showScratchRuleDialog(this);
        }
    }

    @Override
    public String getPageId() {
        return "p_lottery_scratch";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        self = null;
        dialog = null;
        // The null checks skip release for views that were never assigned.
        if (topScratch != null) {
            topScratch.release();
        }
        if (bottomScratch != null) {
            bottomScratch.release();
        }
        // With both layers scratched the broadcast is sent here unless the submit callback already
        // sent it; fewer than two goes to onEarlyExit.
        if (erasedCount < 2) {
            onEarlyExit();
        } else {
            notifyHomeUpdate();
        }
    }

    /**
     * Sends the update_home local broadcast at most once per activity instance, through the
     * application host context rather than this activity.
     */
    private void notifyHomeUpdate() {
        if (!rewarded) {
            rewarded = true;
            LocalBroadcastManager.getInstance(BaseApplication.getHostContext())
                    .sendBroadcast(new Intent("update_home"));
        }
    }

    private void onEarlyExit() {
        // 提前退出不触发领奖
    }
}
