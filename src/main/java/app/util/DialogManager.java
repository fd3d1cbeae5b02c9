/*
 * Builds and shows the app's modal dialogs through static methods: permission and notice prompts,
 * a privacy consent screen, a download prompt with progress, a WeChat login flow, reward-video
 * offers, clock-in and withdrawal results, and a word-collection screen. Most methods load a
 * layout into a Dialog with the BaseDialog style. Many also stretch its window to fill the screen,
 * wire the button clicks and call show. Reward flows chain an AdManager2 reward video into a POST
 * whose JSON reply updates AccountManager, then post an EventBus event or call a listener. Static
 * fields share one countdown timer and the two round dialogs, so dismissAllDialogs can close those
 * two from anywhere.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.message.LottieRedMessageEvent;
import com.lannevel.box.x5Webview.WebViewActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.callevex.video.home.me.withdraw.WithdrawSuccessEntity;
import com.callevex.video.home.play.adapter.WordDialogAdapter;
import com.callevex.video.home.play.entity.BlessingEntity;
import com.callevex.video.home.play.entity.WordListEntry;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DialogManager {
    /**
     * Read only by showBlessingWordDialog, as the context for its list's layout manager. Every
     * method takes its own context parameter, which hides this field inside that method.
     */
    private static Context context;
    /**
     * Holds the timer started by showGoldVideoDialog, so that cancelCountDown can stop it. Each
     * call to that method replaces the reference.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Dialog built by showRoundVideoDialog. While it is showing, that method returns early, so a
     * second round dialog cannot stack on top. It is public and static so that dismissAllDialogs
     * and outside callers can close it.
     */
    public static Dialog roundDialog;
    /**
     * Same role as roundDialog, but for showRoundVideoWordDialog. It is checked by that method's
     * guard and closed by dismissAllDialogs.
     */
    public static Dialog roundWordDialog;

    /**
     * Called by showDownloadDialog after the left button has already dismissed the dialog.
     */
    public interface LeftButtonListener {
        public void onLeftClick();
    }

    /**
     * Called when the cancel text of the info-protection dialog is tapped. That dialog does not
     * dismiss itself on cancel, so the implementer decides what follows.
     */
    public interface CancelClickListener {
        void onCancelClick();
    }

    /**
     * Receives the outcome of the round reward dialogs. onRewardSkipped fires when the video was
     * not watched to the end, or when the cash option is tapped without a finished round.
     * onRewardResult fires after a completed video.
     */
    public interface RoundRewardListener {
        void onRewardSkipped();
        /**
         * The arguments are the ad callback's provider values, passed through unchanged. The guide
         * path in showRoundVideoWordDialog passes "0", two empty strings and two false flags
         * instead, without playing any ad.
         */
        void onRewardResult(String providerDic, String providerWeight,String adSource,boolean adClosed,boolean isBidding);
    }

    /**
     * Called by showGoldVideoDialog only after the server answered with code 1 and the local coin
     * balance and count were updated.
     */
    public interface RewardGrantedListener {
        void onRewardGranted();
    }

    /**
     * onBlessingGranted follows each applied word reward. onCashClick fires only when the reward
     * area is tapped while every word is full.
     */
    public interface BlessingListener {
        void onBlessingGranted();
        void onCashClick();
    }

    /**
     * Delegates with null tips, so the layout's own text stays in place. Like the delegate, it
     * returns the dialog without showing it, so the caller must call show.
     */
    public static Dialog createPermissionDialog(final Context context) {
        return createPermissionNeverAskDialog(context, null);
    }

    /**
     * Reports the shown event with the cash amount, then fills a full-screen dialog pinned to the
     * top. The title gets the cash number styled by TextHighlighter, and the second line gets the
     * next level styled when the text contains it. The right button posts the answer-page key and
     * the left one only dismisses. The dialog is shown before it is returned.
     */
    public static Dialog showWithdrawSuccessDialog(final Context context, WithdrawSuccessEntity entity) {

        if (entity != null) {
            String money = entity.getCash_num() + "";
            Map<String, String> params = new HashMap<>();
            params.put("money", money);
            Tracker.reportEvent("u_show_withdraw_success_dialog", params);
        }
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_reward_cash);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽高
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // With MATCH_PARENT width and height, TOP gravity keeps the window anchored at the top
        // edge of the screen.
        dialogWindow.setGravity(Gravity.TOP);

        // The unit label is hidden, so only the highlighted number carries the amount.
        dialog.findViewById(R.id.tv_reward_cash_unit).setVisibility(View.GONE);
        TextView okBtn = (TextView) dialog.findViewById(R.id.right);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        String title = entity.getTitle();

        List<TextHighlighter.Segment> list = new ArrayList<>();
        // One segment that marks the cash number inside the title. It is sized by
        // DisplayHelper.toPx(context, 20) and styled by TextHighlighter.build.
        list.add(new TextHighlighter.Segment("" + entity.getCash_num(), DisplayHelper.toPx(context, 20), Color.parseColor(""), true));

        contentTv.setText(TextHighlighter.build(context, title, list));

        TextView content2Tv = (TextView) dialog.findViewById(R.id.content_2);
        String content = entity.getContent();
        // Plain substring test. For example, a next level of 5 and content containing "5" takes
        // the highlighted branch. A level number that appears only inside a longer number still
        // matches.
        if (content.contains("" + entity.getNext_level())) {
            List<TextHighlighter.Segment> list2 = new ArrayList<>();
            list2.add(new TextHighlighter.Segment("" + entity.getNext_level(), DisplayHelper.toPx(context, 20), Color.parseColor(""), true));
            content2Tv.setText(TextHighlighter.build(context, content, list2));
        } else {
            content2Tv.setText(content);
        }

        dialog.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the answer-page key through EventPoster so that a subscriber can switch
                // pages, then closes the dialog.
                EventPoster.postMessage("key_answer_page");
                dialog.dismiss();

            }
        });

        dialog.show();
        return dialog;
    }


    /**
     * Not cancelable, so back presses and outside taps do nothing; only the two buttons close it.
     * The dialog is returned unshown.
     */
    public static Dialog createPermissionNeverAskDialog(final Context context, String tips) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_permission_never_ask);
        dialog.setCancelable(false);
        TextView textTV = (TextView) dialog.findViewById(R.id.tv_permisstion_content);
        TextView closeBtn = (TextView) dialog.findViewById(R.id.btn_close);
        TextView okBtn = (TextView) dialog.findViewById(R.id.btn_ok);
        // Null or empty tips keep the layout's default message.
        if(!TextUtils.isEmpty(tips)){
            textTV.setText(tips);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app settings through PermissionHelper so the user can grant the
                // permission there, then closes the prompt.
                PermissionHelper.openSettings(context);
                dialog.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * Shows a full-screen notice that the user cannot back out of. With a positive restoreTime, in
     * seconds, the close icon is hidden and the dialog dismisses itself later. Otherwise the close
     * icon finishes the activity and ends the process.
     */
    public static void showNoticeDialog(final Context context, String notice, long restoreTime) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_notice_content_dialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽高
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        dialog.setCancelable(false);
        // Returning true consumes every key event, back included. Together with
        // setCancelable(false), this leaves only the branches below able to close the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        ImageView close = dialog.findViewById(R.id.dialog_exist);
        TextView message = dialog.findViewById(R.id.tv_notice);
        message.setText(notice);
        // Example: restoreTime 5 hides the close icon and schedules the dismiss after 5 * 1000 =
        // 5000 ms on the icon's handler.
        if (restoreTime > 0) {
            close.setVisibility(View.GONE);
            close.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The dismiss is skipped once the activity is destroyed, so no window is
                        // touched after its owner is gone. Any exception is swallowed.
                        if (context != null && context instanceof Activity && !((Activity) context).isDestroyed()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }, restoreTime * 1000);

        } else {
            // A restoreTime of zero or less means the notice never lifts on its own; the only way
            // out is to leave the app.
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (context != null && context instanceof Activity && !((Activity) context).isDestroyed()) {
                            ((Activity) context).finish();
                        }
                        // Runs whether or not the context was a live Activity, so the process is
                        // ended in both cases.
                        System.exit(0);
                    } catch (Exception e) {

                    }
                }
            });

        }
        dialog.show();

    }

    /**
     * Builds the consent dialog and returns it unshown. OK reports and dismisses. Cancel reports
     * and calls the listener but leaves the dialog open. The description is assembled from five
     * spans, two of which are tappable links to the privacy policy and the user agreement.
     */
    public static Dialog showOpenInfoProtectedDialog(final Context context, final DialogManager.CancelClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_open_info_protected_layout);
        TextView ok = dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five nulls leave every tracking field unset.
                Tracker.reportEvent("b_click_enter", TrackParams.buildTrackMap(null, null, null, null, null));
                dialog.dismiss();
            }
        });
        TextView cancel = dialog.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.reportEvent("b_click_cancel", TrackParams.buildTrackMap(null, null, null, null, null));

                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });

        TextView desc1 = dialog.findViewById(R.id.dialog_description9);
        SpannableString s1 = new SpannableString(context.getResources().getString(R.string.info_protected_desc9));
        SpannableString and = new SpannableString(context.getResources().getString(R.string.and_1));
        SpannableString s2 = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        SpannableString s5 = new SpannableString(context.getResources().getString(R.string.info_protected_desc10));

        // Privacy link. It records the first URL in AppConfig.pendingPrivacyUrl, reports rule_type
        // privacy, and opens that URL in WebViewActivity.
        s2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppConfig.pendingPrivacyUrl = AppKeys.getFirstUrl();
                Map<String, String> map = new HashMap<>();
                map.put("rule_type", "privacy");
                Tracker.reportEvent("u_watch_rule", map);

                Logger.log("bobge", "close openPop " + AppKeys.getFirstUrl());
                WebViewActivity.startWebViewActivity(context, AppKeys.getFirstUrl(), new WebViewActivity.IntentInitializer() {
                    @Override
                    public void initIntent(Intent intent) {
                        // These extras are read by the web activity to decide where it came from,
                        // its empty title and its black title color.
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setFakeBoldText(true);
            }
        }, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString s4 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        // Agreement link, mirroring the privacy link but using the second URL. It stores that URL
        // in AppConfig.pendingCancelUrl and reports rule_type agreement.
        s4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppConfig.pendingCancelUrl = AppKeys.getSecondUrl();

                Map<String, String> map = new HashMap<>();
                map.put("rule_type", "agreement");
                Tracker.reportEvent("u_watch_rule", map);

                Logger.log("bobge", "close openPop " + AppKeys.getSecondUrl());
                WebViewActivity.startWebViewActivity(context, AppKeys.getSecondUrl(), new WebViewActivity.IntentInitializer() {
                    @Override
                    public void initIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setFakeBoldText(true);
            }
        }, 0, s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The append order forms the sentence: lead text, privacy link, connector, agreement link,
        // closing text.
        desc1.append(s1);
        desc1.append(s2);
        desc1.append(and);
        desc1.append(s4);
        desc1.append(s5);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        desc1.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes the long press, so the text view's default long-click handling
        // never runs.
        desc1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Outside taps cannot close it, which forces a choice between OK and cancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a two-button prompt. The right button starts an UpdateManager download and shows its
     * progress in place. The dialog closes when the download completes, after raising
     * AppConfig.pendingCount when finishFlag is 1. Empty content or description hides that line,
     * and a resId of 0 or -1 hides the icon.
     */
    public static Dialog showDownloadDialog(final Context context, final String downLoadUrl, final String fileName,
                                            final int finishFlag, final String contentText, final String descText,
                                            final String leftText, final String rightText, final int resId,
                                            DialogInterface.OnDismissListener onDismissListener, final LeftButtonListener listener) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_show_left_and_right_btn);
        final TextView content = dialog.findViewById(R.id.content_text);
        final TextView leftBtn = dialog.findViewById(R.id.btn_left);
        final TextView rightBtn = dialog.findViewById(R.id.btn_right);
        final RelativeLayout progressRl = dialog.findViewById(R.id.rl_progress);
        final ProgressBar progress = dialog.findViewById(R.id.progress);
        final TextView progressTv = dialog.findViewById(R.id.tv_progress);

        if (TextUtils.isEmpty(contentText)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(contentText);
        }
        leftBtn.setText(leftText);
        rightBtn.setText(rightText);
        final TextView desc = dialog.findViewById(R.id.desc);
        if (TextUtils.isEmpty(descText)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(descText);
        }
        // The icon id is taken from the cn.jzvd R class, not from the app's own R.
        ImageView icon = dialog.findViewById(cn.jzvd.R.id.icon);
        // Both 0 and -1 mean that no icon was supplied.
        if (resId == -1 || resId == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resId);
        }

        // A null listener keeps the Dialog's default behavior of doing nothing on dismiss.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the progress row and relabels the button. Tapping again would call
                // download again with the same arguments.
                progressRl.setVisibility(View.VISIBLE);
                rightBtn.setText(context.getResources().getString(R.string.downloading));
                UpdateManager.getInstance().download(downLoadUrl, fileName, new UpdateManager.DownloadListener() {
                    @Override
                    public void onProgress(int progress2, int max) {
                        progress.setMax(max);
                        progress.setProgress(progress2);
                        // The float cast avoids integer division. Example: progress2 40 and max
                        // 200 give 40 / 200f * 100 = 20, shown as "20%". If max is 0, the division
                        // yields NaN or infinity, which Math.round turns into 0 or
                        // Integer.MAX_VALUE.
                        progressTv.setText(Math.round(progress2 / (float) max * 100) + "%");
                    }

                    @Override
                    public void onComplete() {
                        rightBtn.setText(context.getResources().getString(R.string.finish));
                        // A finishFlag of 1 sets AppConfig.pendingCount to 1 for code elsewhere to
                        // act on. Any other value leaves it unchanged.
                        if(finishFlag == 1){
                            AppConfig.pendingCount = 1;
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Login prompt. canBack decides whether back presses and outside taps close it. The consent
     * box starts unchecked. The login button always dismisses; unchecked it opens the consent
     * reminder, checked it sends a WeChat auth request. The rule links are appended below.
     */
    public static Dialog showWxLoginDialog(final Context context, boolean canBack) {
        Tracker.reportEvent("login_dialog_show", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_dialog);
        dialog.setCanceledOnTouchOutside(canBack);
        dialog.setCancelable(canBack);
        // While AppConfig.reviewing is 1, the WeChat tips line is hidden.
        if (AppConfig.reviewing == 1) {
            dialog.findViewById(R.id.wx_tips).setVisibility(View.GONE);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // A one-element array lets the anonymous listeners change a value that Java requires to be
        // effectively final.
        final boolean[] checked = {false};
        dialog.findViewById(R.id.check_box).setVisibility(View.VISIBLE);
        checked[0] = false;
        final ImageView checkBox = dialog.findViewById(R.id.check_box);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the state and swaps the drawable to match.
                checked[0] = !checked[0];
                if (checked[0]) {
                    checkBox.setImageResource(R.drawable.login_check_select);
                } else {
                    checkBox.setImageResource(R.drawable.login_check_normal);
                }

            }
        });
        //开启微信登录
        dialog.findViewById(R.id.ib_wx_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without consent, no request is sent. The reminder dialog either comes back here
                // or logs in directly.
                if (!checked[0]) {
                    showWxLoginCheckDialog(context);
                    return;
                }

                Tracker.reportEvent("login_dialog_wx_click", null);

                Logger.log("WXTest", "dialog show");
                FileConstants.emptyText = "login_weChat";
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // Appends the current millisecond time, so each request carries a different state
                // value.
                req.state = "state" + System.currentTimeMillis();
                boolean result = new WeChatShare(context).getApi().sendReq(req);
                // A false result from sendReq means the request was not dispatched; a toast is
                // shown in that case.
                if (!result) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
            }
        });
        setUserRulesText(context, (TextView) dialog.findViewById(R.id.tv_user_rules));
        // A freshly built dialog is never showing yet, so this condition is always true and the
        // dialog is always shown.
        if (!dialog.isShowing() || !AccountManager.getInstance().isUserLogin()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Consent reminder shown when login is tapped without the box checked. Its text links to the
     * privacy policy and the user agreement in X5WebViewActivity. Cancel reopens the login dialog
     * with canBack true. OK sends the same auth request as the login button, with no further
     * check.
     */
    private static void showWxLoginCheckDialog(final Context context) {
        Tracker.reportEvent("login_dialog_check_show", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_check_dialog);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        SpannableString andSpan = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString privacySpan = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));

        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.log("bobge", "close openPop");

                X5WebViewActivity.startWebViewActivity(context, AppKeys.getFirstUrl(), new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void initIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                // Removes the default link underline while keeping the custom color.
                ds.setUnderlineText(false);//  去掉下划线
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s4 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        s4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.log("bobge", "close openPop");


                X5WebViewActivity.startWebViewActivity(context, AppKeys.getSecondUrl(), new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void initIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Opaque orange in ARGB form, making the agreement link stand out.
                ds.setColor(Color.parseColor("#fffa6400"));
                ds.setUnderlineText(false);//  去掉下划线
            }
        }, 0, s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Order gives: privacy link, connector, agreement link, appended after whatever text the
        // layout already holds.
        tv_title.append(privacySpan);
        tv_title.append(andSpan);
        tv_title.append(s4);
        tv_title.setMovementMethod(LinkMovementMethod.getInstance());
        tv_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });


        dialog.findViewById(R.id.lay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The login dialog returns as dismissible, whatever canBack was for the first one.
                showWxLoginDialog(context, true);
            }
        });
        //开启微信登录

        dialog.findViewById(R.id.lay_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the request, the same as the login button. The auth result
                // arrives asynchronously.
                dialog.dismiss();
                Tracker.reportEvent("login_dialog_wx_click", null);

                Logger.log("WXTest", "dialog show");
                FileConstants.emptyText = "login_weChat";
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "state" + System.currentTimeMillis();
                boolean result = new WeChatShare(context).getApi().sendReq(req);
                if (!result) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
            }
        });


        dialog.show();

    }

    /**
     * Appends the intro text and the two links, each opening its URL in X5WebViewActivity, to the
     * given view. It appends rather than sets, so the view's existing text stays in front. Calling
     * it twice on one view would repeat the text.
     */
    private static void setUserRulesText(final Context context, TextView userText) {
        SpannableString startDescSpan = new SpannableString(context.getResources().getString(R.string.login_protected_desc));
        SpannableString andSpan = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString privacySpan = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));

        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.log("bobge", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppKeys.getFirstUrl(), new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void initIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);//  去掉下划线
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s4 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        s4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.log("bobge", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppKeys.getSecondUrl(), new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void initIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#fffa6400"));
                ds.setUnderlineText(false);//  去掉下划线
            }
        }, 0, s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Order gives: intro, privacy link, connector, agreement link.
        userText.append(startDescSpan);
        userText.append(privacySpan);
        userText.append(andSpan);
        userText.append(s4);
        userText.setMovementMethod(LinkMovementMethod.getInstance());
        userText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Shows a short centered toast with HTML-formatted text, but only while ActivityHolder's
     * current activity is alive. The layout is inflated from that activity, while the Toast itself
     * uses the application context. Any exception is swallowed, so a failure shows nothing.
     */
    public static void showCenterToast(String text) {
        try{
            if(ActivityHolder.getInstance().getActivity() != null && !ActivityHolder.getInstance().getActivity().isDestroyed()&& !ActivityHolder.getInstance().getActivity().isFinishing()){
                Toast toast = new Toast(com.lannevel.box.BaseApplication.getContext());
                LayoutInflater mInflater = (LayoutInflater) LayoutInflater.from(ActivityHolder.getInstance().getActivity());
                View view = mInflater.inflate(R.layout.center_toast, null);
                TextView descTv = view.findViewById(R.id.tv_desc);
                descTv.setText(Html.fromHtml(text));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        }catch (Exception e){

        }

    }

    /**
     * Plays the opening sound and shows a full-screen, non-cancelable offer with a countdown.
     * Tapping the button closes the offer and plays a reward video. A finished video is posted to
     * the reward endpoint. A code-1 reply uses one main count, credits the returned coins, posts a
     * LottieRedMessageEvent and calls the listener.
     */
    public static void showGoldVideoDialog(Context context, long countDown, RewardGrantedListener listener) {

        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);

        Tracker.reportEvent("u_show_gold_video_dialog",null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_home_gold_video);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高

        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final TextView timeTv = dialog.findViewById(R.id.tv_time);
        TextView countTv = dialog.findViewById(R.id.tv_count);
        // Shows the remaining main count from AccountManager inside an HTML color tag.
        countTv.setText(Html.fromHtml("仅剩<font color=#E96218>"+AccountManager.getInstance().getMainSsCount()+""));
        // countDown is in milliseconds, with ticks every 1000 ms. Example: 65000 starts at 65
        // seconds left, and onFinish closes the dialog when it reaches zero.
        countDownTimer = new CountDownTimer(countDown, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, so 64999 ms left displays as 64 seconds.
                long time = millisUntilFinished / 1000;
                timeTv.setText(TimeFormatter.formatDuration(time) + "");
            }

            @Override
            public void onFinish() {
                // Stops the shared timer before closing the dialog.
                cancelCountDown();
                dialog.dismiss();

            }
        }.start();


        dialog.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offer closes at once. The ad and the reward request then run without it.
                dialog.dismiss();
                Tracker.reportEvent("b_click_video_reward",null);
                AdManager2.getInstance().showRewardVideo(new AdManager2.RewardCallback() {
                    @Override
                    public void onRewardShow(String adId) {
                        Map<String, String> map = new HashMap<>();
                        map.put("dialogType","gold");
                        Tracker.reportEvent("b_show_video", map);
                    }
                    @Override
                    public void onRewardClose(String adId,boolean isFinish,String provider_dic,String provider_weight,String adSource,boolean adClosed,boolean isBidding) {
                        //获取奖励
                        if (!isFinish) {
                            //视频未播放完成
                            ToastUtils2.show(com.lannevel.box.BaseApplication.getHostContext(), "", Toast.LENGTH_LONG);
                        } else {
                            HashMap<String,Object> map = new HashMap<>();
                            //播放完成获取奖励
                            map.put("is_video",true);
                            // Reward type main_ss, alongside the ad provider details from the
                            // callback.
                            map.put("type","main_ss");
                            map.put("",provider_dic);
                            map.put("",provider_weight);
                            map.put("ad_source",adSource);
                            map.put("ad_close",adClosed);
                            map.put("is_app",isBidding);

                            // When AppConfig.encryptEnabled is set, the JSON is encrypted with
                            // AesUtils before it is sent as business_data. Otherwise the plain
                            // JSON is sent.
                            String data = AppConfig.encryptEnabled ? AesUtils.encrypt(new Gson().toJson(map)) : new Gson().toJson(map);
                            RetrofitHttpManager.post("https://reward.example/game/public_reward").params("business_data", data).execute(new HttpCallback() {
                                @Override
                                public void onSuccess(Object s) {
                                    super.onSuccess((String) s);
                                    Logger.log("round", "getReward=" + s);
                                    try {
                                        JSONObject object = new JSONObject((String) s);
                                        // Only code 1 applies the reward. Other codes, JSON errors
                                        // and a missing data object all end silently.
                                        int code = object.optInt("code");
                                        if (code == 1) {
                                            JSONObject data = object.optJSONObject("data");
                                            long goldCoin = data.optLong("gold_coin");
                                            AccountManager accountManager = AccountManager.getInstance();
                                            // Uses one count. Example: 3 remaining becomes 2.
                                            accountManager.setMainSsCount(accountManager.getMainSsCount() - 1);
                                            //获取金币奖励
                                            accountManager.addGoldCoinBalance(goldCoin);
                                            // Type 1 with zero cash and the granted coins, for
                                            // EventBus subscribers.
                                            EventBus.getDefault().post(new LottieRedMessageEvent(1, 0.0, goldCoin));
                                            if (listener != null) {
                                                listener.onRewardGranted();
                                            }
                                        }

                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onError(ApiException e) {
                                    //服务器返回异常
                                }
                            });
                        }
                    }
                    @Override
                    public void onRewardFailed(String adId) {

                    }
                    @Override
                    public void onRewardComplete(String adId) {

                    }
                }, AdManager2.getNormalSlotId(),null,"看视频得元宝，立即提现");
            }
        });

        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Safe to call before any timer exists. Cancelling an already finished timer has no effect.
     */
    private static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Shows the coin balance and its cash value, from the shared AccountManager, in a full-screen,
     * non-cancelable dialog. The button sends a logged-out user to the login dialog and a
     * logged-in user to the my-page key.
     */
    public static void showGoldWithdrawDialog(Context context) {
        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);

        Tracker.reportEvent("u_show_gold_video_dialog",null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_gold_with);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高

        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView goldTv = dialog.findViewById(R.id.tv_gold);
        TextView cashTv = dialog.findViewById(R.id.tv_cash);
        TextView descTv = dialog.findViewById(R.id.tv_desc);
        DecimalFormat df = new DecimalFormat("0.00");
        AccountManager accountManager = AccountManager.getInstance();
        // Balances above 10000 are shown in units of 10000 with two decimals, and smaller ones as
        // the raw count. Example: 25000 shows "+2.50" and 8000 shows "+8000".
        if(accountManager.getGoldCoinBalance() > 10000){
            goldTv.setText("+"+df.format((float)accountManager.getGoldCoinBalance()/10000)+"");
        }else{
            goldTv.setText("+"+accountManager.getGoldCoinBalance());
        }

        // Always the balance divided by 10000 to two decimals. Example: 8000 gives "0.80". The
        // float cast loses exact integers above 16,777,216.
        cashTv.setText(""+df.format((float)accountManager.getGoldCoinBalance()/10000)+"");
        descTv.setText(Html.fromHtml(context.getResources().getString(R.string.gold_with_desc)));

        dialog.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isUserLogin()) {
                    showWxLoginDialog(context, true);
                } else {
                    EventPoster.postMessage("key_my_page");
                }
                // Runs on both branches, so the dialog closes whether login or navigation follows.
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Plays the sound, then does nothing if the round dialog is already showing. tag must not be
     * null, since equals is called on it; "round" picks the round artwork and events, and anything
     * else picks the task ones. The video button always plays an ad. The cash text plays a forced
     * ad only when isFinish is true and otherwise reports a skip.
     */
    public static void showRoundVideoDialog(Context context, String tag,boolean isFinish,double cashBonus,long goldCoinBonus,double redBonus,RoundRewardListener rewardListener) {
        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);

        // The sound plays even when this guard returns early.
        if (roundDialog != null && roundDialog.isShowing()) {
            return;
        }
        roundDialog = new Dialog(context, R.style.BaseDialog);
        roundDialog.setContentView(R.layout.dialog_home_round_video);

        Window win = roundDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高

        roundDialog.setCanceledOnTouchOutside(false);
        roundDialog.setCancelable(false);

        // A dim of 0.8 darkens the screen behind the dialog strongly.
        roundDialog.getWindow().setDimAmount(0.8f);

        ImageView bgImageView = roundDialog.findViewById(R.id.iv_bg);

        if(tag.equals("round")){
            Tracker.reportEvent("u_show_round_reward_dialog", null);
            bgImageView.setBackgroundResource(R.drawable.dialog_round_title_bg);
        }else{
            Tracker.reportEvent("u_show_task_reward_dialog", null);
            bgImageView.setBackgroundResource(R.drawable.dialog_task_title_bg);
        }
        TextView descTv = roundDialog.findViewById(R.id.tv_end_desc);
        descTv.setText(Html.fromHtml("<font color=#E84A5E>元宝</font>可无门槛<font color=#E84A5E>提现</font>哦~"));

        TextView cashTv = roundDialog.findViewById(R.id.tv_cash);
        TextView goldTv = roundDialog.findViewById(R.id.tv_gold);
        TextView redTv = roundDialog.findViewById(R.id.tv_only_cash);
        RelativeLayout allLl = roundDialog.findViewById(R.id.btn_video);

        // Bonuses above 1 get size 25 so that longer numbers fit; smaller ones get size 30.
        if(cashBonus > 1 || redBonus > 1){
            cashTv.setTextSize(25);
            goldTv.setTextSize(25);
        }else{
            cashTv.setTextSize(30);
            goldTv.setTextSize(30);
        }
        // Converts to whole units by multiplying by 10000 and truncating. Example: 0.0125 becomes
        // "+125", and 0.00009 becomes "+0".
        cashTv.setText("+"+ new Double(cashBonus * 10000).intValue());
        goldTv.setText("+"+goldCoinBonus);
        redTv.setText("" + new Double(redBonus * 10000).intValue() + "");


        allLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tag.equals("round")){
                    Tracker.reportEvent("b_click_round_reward_all", null);
                }else{
                    Tracker.reportEvent("b_click_task_reward_all", null);
                }
                // The isFinish parameter of this callback hides the outer isFinish, so the branch
                // below tests whether the video finished.
                AdManager2.getInstance().showRewardVideo(new AdManager2.RewardCallback() {
                    @Override
                    public void onRewardShow(String adId) {
                        Map<String, String> map = new HashMap<>();
                        map.put("dialogType","gold");
                        Tracker.reportEvent("b_show_video", map);
                    }
                    @Override
                    public void onRewardClose(String adId,boolean isFinish, String provider_dic, String provider_weight, String adSource, boolean adClosed, boolean isBidding) {
                        //获取奖励
                        if (!isFinish) {
                            //视频未播放完成
                            ToastUtils2.show(com.lannevel.box.BaseApplication.getHostContext(), "跳过视频,获取大额奖励失败", Toast.LENGTH_LONG);
                            if (rewardListener != null) {
                                rewardListener.onRewardSkipped();
                            }
                        }else{
                            if (rewardListener != null) {
                                rewardListener.onRewardResult(provider_dic,provider_weight,adSource, adClosed, isBidding);
                            }
                        }
                    }

                    @Override
                    public void onRewardFailed(String adId) {

                    }

                    @Override
                    public void onRewardComplete(String adId) {

                    }
                },AdManager2.getNormalSlotId(),null,"观看完整视频<br>获得大额<font color=#E84A5E>奖励</font>");
                // Dismisses right after starting the ad; the outcome arrives through the listener,
                // not this dialog.
                roundDialog.dismiss();
            }
        });

        redTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a finished round unlocks the forced full-slot video. An unfinished one
                // reports a skip at once.
                if(isFinish){
                    AdManager2.getInstance().showRewardVideoForce(new AdManager2.RewardCallback() {
                        @Override
                        public void onRewardShow(String adId) {
                            Map<String, String> map = new HashMap<>();
                            map.put("dialogType","gold");
                            Tracker.reportEvent("b_show_video", map);
                        }
                        @Override
                        public void onRewardClose(String adId,boolean isFinish, String provider_dic, String provider_weight, String adSource, boolean adClosed, boolean isBidding) {
                            //获取奖励
                            if (!isFinish) {
                                //视频未播放完成
                                ToastUtils2.show(com.lannevel.box.BaseApplication.getHostContext(), "跳过视频,获取大额奖励失败", Toast.LENGTH_LONG);
                                if (rewardListener != null) {
                                    rewardListener.onRewardSkipped();
                                }
                            }else{
                                if (rewardListener != null) {
                                    rewardListener.onRewardResult(provider_dic,provider_weight,adSource, adClosed, isBidding);
                                }
                            }
                        }

                        @Override
                        public void onRewardFailed(String adId) {

                        }

                        @Override
                        public void onRewardComplete(String adId) {

                        }
                    },AdManager2.getFullSlotId(),null,"观看完整视频<br>获得大额<font color=#E84A5E>奖励</font>");
                }else{
                    if (rewardListener != null) {
                        rewardListener.onRewardSkipped();
                    }
                }
                // Runs for both branches, so the dialog never stays open after a tap.
                roundDialog.dismiss();
            }
        });
        roundDialog.show();
    }

    /**
     * Word variant of the round dialog. entityList, when non-empty, fills in the word line. In
     * guide mode, either button clears the guide flag and reports a result without playing an ad;
     * rewardListener must not be null there. Otherwise it follows the same ad paths as
     * showRoundVideoDialog.
     */
    public static void showRoundVideoWordDialog(Context context, List<BlessingEntity> entityList,boolean isFinish,long goldCoinBonus,double redBonus,RoundRewardListener rewardListener) {
        Tracker.reportEvent("u_show_round_reward_dialog", null);

        // The sound plays even when the guard below returns early.
        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);

        if (roundWordDialog != null && roundWordDialog.isShowing()) {
            return;
        }
        roundWordDialog = new Dialog(context, R.style.BaseDialog);
        roundWordDialog.setContentView(R.layout.dialog_home_round_video_word);

        Window win = roundWordDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高

        roundWordDialog.setCanceledOnTouchOutside(false);
        roundWordDialog.setCancelable(false);
        roundWordDialog.getWindow().setDimAmount(0.8f);

        RelativeLayout allLl = roundWordDialog.findViewById(R.id.btn_video);
        TextView goldTv = roundWordDialog.findViewById(R.id.tv_gold);
        TextView redTv = roundWordDialog.findViewById(R.id.tv_only_cash);

        goldTv.setText("+"+goldCoinBonus);
        // Same truncating conversion as the round dialog. Example: 0.0125 becomes "125".
        redTv.setText("" + new Double(redBonus * 10000).intValue() + "");

        TextView descTv = roundWordDialog.findViewById(R.id.tv_end_desc);
        descTv.setText(Html.fromHtml("<font color=#E84A5E>元宝</font>可无门槛<font color=#E84A5E>提现</font>哦~"));

        if((entityList !=null) && (entityList.size() > 0)){
            TextView wordTv = roundWordDialog.findViewById(R.id.tv_word);
            TextView contentTv = roundWordDialog.findViewById(R.id.tv_word_count);
            ImageView wordIv = roundWordDialog.findViewById(R.id.iv_word_2);
            if(AppConfig.blessingFlag.equals("")){
                wordTv.setVisibility(View.VISIBLE);
                wordIv.setVisibility(View.GONE);
                String[] word = AppConfig.blessingContent.split("");
                wordTv.setText(word[entityList.get(0).getId()]);
                contentTv.setText("  +"+entityList.get(0).getCount() +"  ");
            }else if(AppConfig.blessingFlag.equals("")){
                wordTv.setVisibility(View.GONE);
                wordIv.setVisibility(View.VISIBLE);
                // Sums all counts for the image variant. Example: counts 2 and 3 show "  +5  ".
                int count = 0;
                for(int i=0;i<entityList.size();i++){
                    count = count + entityList.get(i).getCount();
                }
                contentTv.setText("  +"+count +"  ");
            }
        }

        AccountManager accountManager = AccountManager.getInstance();
        allLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.reportEvent("b_click_round_reward_all", null);
                // Dismisses before the guide check, so both paths leave the dialog closed.
                roundWordDialog.dismiss();
                // The guide flag is cleared first, so only one reward in guide mode skips the ad.
                if(accountManager.isGuide()){
                    accountManager.setGuide(false);
                    rewardListener.onRewardResult("0","","", false, false);
                    return;
                }

                AdManager2.getInstance().showRewardVideo(new AdManager2.RewardCallback() {
                    @Override
                    public void onRewardShow(String adId) {
                        Map<String, String> map = new HashMap<>();
                        map.put("dialogType","gold");
                        Tracker.reportEvent("b_show_video", map);
                    }
                    @Override
                    public void onRewardClose(String adId,boolean isFinish, String provider_dic, String provider_weight, String adSource, boolean adClosed, boolean isBidding) {
                        //获取奖励
                        if (!isFinish) {
                            //视频未播放完成
                            ToastUtils2.show(com.lannevel.box.BaseApplication.getHostContext(), "跳过视频,获取大额奖励失败", Toast.LENGTH_LONG);
                            if (rewardListener != null) {
                                rewardListener.onRewardSkipped();
                            }
                        }else{
                            if (rewardListener != null) {
                                rewardListener.onRewardResult(provider_dic,provider_weight,adSource, adClosed, isBidding);
                            }
                        }
                    }

                    @Override
                    public void onRewardFailed(String adId) {

                    }

                    @Override
                    public void onRewardComplete(String adId) {

                    }
                },AdManager2.getNormalSlotId(),null,"观看完整视频<br>获得大额<font color=#E84A5E>奖励</font>");

            }
        });

        redTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, then the same guide check as the video button.
                roundWordDialog.dismiss();
                if(accountManager.isGuide()){
                    accountManager.setGuide(false);
                    rewardListener.onRewardResult("0","","", false, false);
                    return;
                }

                if(isFinish){
                    AdManager2.getInstance().showRewardVideoForce(new AdManager2.RewardCallback() {
                        @Override
                        public void onRewardShow(String adId) {
                            Map<String, String> map = new HashMap<>();
                            map.put("dialogType","gold");
                            Tracker.reportEvent("b_show_video", map);
                        }
                        @Override
                        public void onRewardClose(String adId,boolean isFinish, String provider_dic, String provider_weight, String adSource, boolean adClosed, boolean isBidding) {
                            //获取奖励
                            if (!isFinish) {
                                //视频未播放完成
                                ToastUtils2.show(com.lannevel.box.BaseApplication.getHostContext(), "跳过视频,获取大额奖励失败", Toast.LENGTH_LONG);
                                if (rewardListener != null) {
                                    rewardListener.onRewardSkipped();
                                }
                            }else{
                                if (rewardListener != null) {
                                    rewardListener.onRewardResult(provider_dic,provider_weight,adSource, adClosed, isBidding);
                                }
                            }
                        }

                        @Override
                        public void onRewardFailed(String adId) {

                        }

                        @Override
                        public void onRewardComplete(String adId) {

                        }
                    },AdManager2.getFullSlotId(),null,"观看完整视频<br>获得大额<font color=#E84A5E>奖励</font>");
                }else{
                    if (rewardListener != null) {
                        rewardListener.onRewardSkipped();
                    }
                }

            }
        });

        roundWordDialog.show();
    }

    /**
     * Closes only the two round dialogs held in the static fields. Each is checked for null and
     * showing, so it is safe to call when neither exists.
     */
    public static void dismissAllDialogs(){
        if(roundWordDialog != null && roundWordDialog.isShowing()){
            roundWordDialog.dismiss();
        }
        if(roundDialog != null && roundDialog.isShowing()){
            roundDialog.dismiss();
        }
    }

    //规则提示框
    public static void showClockInRuleDialog(Context context) {
        // Full-screen rule text that only the close button can dismiss, since back presses and
        // outside taps are disabled.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_clock_in_rule);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高

        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView descTv = dialog.findViewById(R.id.tv_rule);
        descTv.setText(context.getResources().getString(R.string.clock_in_rule));

        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    //打卡提示框
    public static void showClockInRewardDialog(Context context,int count,double cash) {
        // Plays the sound and shows the clock-in reward. The cash uses Java's default double text,
        // so 0.3 shows "+0.3". The button posts the answer-page key and closes the dialog; close
        // only dismisses.
        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_clock_in_reward);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高

        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView titleTv = dialog.findViewById(R.id.tv_title);
        TextView cashTv = dialog.findViewById(R.id.tv_reward);
        // The count is placed inside an HTML color tag after the fixed lead text.
        titleTv.setText(Html.fromHtml("恭喜获得<font color=#E96218>"+count+""));
        cashTv.setText("+"+cash+"");
        dialog.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.postMessage("key_answer_page");
                dialog.dismiss();

            }
        });

        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Plays the sound and shows the withdrawal result, returning the shown dialog. type must not
     * be null. Exactly "cash" picks the red icon and the clock-in hint, and any other value picks
     * the gold icon. The reward uses default double text, so 2.0 shows "2.0".
     */
    public static Dialog showWithdrawResultDialog(Context context, double reward,String type) {
        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw_success);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高
        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView cash = dialog.findViewById(R.id.tv_reward);
        TextView desc = dialog.findViewById(R.id.tv_desc);
        ImageView icon = dialog.findViewById(R.id.red_icon);

        cash.setText(reward+"");
        if(type.equals("cash")){
            icon.setBackgroundResource(R.drawable.task_red_icon);
            desc.setText("完成更多打卡,继续提现哦~");
        }else{
            icon.setBackgroundResource(R.drawable.task_gold_icon);
            desc.setText("看广告得元宝，无门槛提现哦~");
        }

        dialog.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button also jumps to the answer page.
                EventPoster.postMessage("key_answer_page");
                dialog.dismiss();

            }
        });

        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows the cash balance in a non-cancelable dialog. Its button may post a
     * LottieRedMessageEvent carrying that balance, depending on AppConfig.blessingFlag, and then
     * dismisses.
     */
    public static Dialog showNewUserGuideDialog(Context context) {
        Tracker.reportEvent("u_show_new_guide_dialog", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.guide_new_user_dialog);

        TextView reward = dialog.findViewById(R.id.tv_reward);
        reward.setText(""+AccountManager.getInstance().getCashBalance());


        dialog.findViewById(R.id.iv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.blessingFlag.equals("")){
                    // Type 1 with the cash balance and no coins.
                    EventBus.getDefault().post(new LottieRedMessageEvent(1, AccountManager.getInstance().getCashBalance(), 0L));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Non-cancelable, with no click handlers and no returned reference, so nothing in this class
     * can close it.
     */
    public static void showRunningVirtualDialog(Context context){
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.running_virtual_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    //集字弹框
    public static Dialog showBlessingWordDialog(Context context,List<WordListEntry> dataList,TimeSource timeSource,BlessingListener listener) {
        // Plays the sound and shows the word-collection screen. It draws the next level as digit
        // images and lists the words through WordDialogAdapter. A word that is still short can be
        // tapped to watch a video that requests one more of it. When all words are full, a guide
        // image pulses and the reward area calls onCashClick.
        Tracker.reportEvent("u_show_blessing_dialog", null);
        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_blessing_word);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高
        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        int[] resIds = new int[]{R.drawable.blessing_zero,R.drawable.blessing_one,R.drawable.blessing_two,R.drawable.blessing_three,R.drawable.blessing_four,R.drawable.blessing_five,R.drawable.blessing_six,R.drawable.blessing_seven,R.drawable.blessing_eight,R.drawable.blessing_nine};
        // Shows the level after the current one. Example: current level 6 displays 7.
        int level = AccountManager.getInstance().getLevel() + 1;
        ImageView guideIv = dialog.findViewById(R.id.iv_guide);
        TextView cashView = (TextView) dialog.findViewById(R.id.tv_cash);
        cashView.setText(""+AppConfig.blessingCash);
        ImageView levelOneIv = (ImageView) dialog.findViewById(R.id.iv_one);
        ImageView levelTwoIv = (ImageView) dialog.findViewById(R.id.iv_two);
        // One digit below 10 and two digits below 100. Example: 37 shows resIds[3] and resIds[7].
        // From 100 up, neither image is set.
        if(level < 10){
            levelOneIv.setBackgroundResource(resIds[level]);
        }else if(level < 100){
            levelOneIv.setBackgroundResource(resIds[level/10]);
            levelTwoIv.setBackgroundResource(resIds[level%10]);
        }

        AccountManager accountManager = AccountManager.getInstance();
        RecyclerView wordRv = (RecyclerView) dialog.findViewById(R.id.recycler_word);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DialogManager.context, LinearLayoutManager.VERTICAL, false);
        wordRv.setLayoutManager(layoutManager);
        WordDialogAdapter adapter = new WordDialogAdapter(context,dataList,timeSource);
        adapter.setClickListener(new WordDialogAdapter.WordClickListener() {
            @Override
            public void onWordClick(int position, int currentCount, int allCount) {

                Tracker.reportEvent("u_click_get_word", null);

                // Only words below their target play an ad; a full word only records the click.
                if(currentCount < allCount){
                    String msg1 = "";
                    msg1 = msg1 + dataList.get(position).getContent()+"</font>“字<font color=#E84A5E>+5</font>";
                    String msg2 = msg1;
                    // Depending on AppConfig.blessingFlag, the ad prompt switches to a message
                    // with +1 for this word.
                    if(AppConfig.blessingFlag.equals("")){
                        msg2 = "观看完整视频<br>“<font color=#E84A5E>"+dataList.get(position).getContent()+"</font>“字<font color=#E84A5E>+1</font>";
                    }
                    AdManager2.getInstance().showRewardVideo(new AdManager2.RewardCallback() {
                        @Override
                        public void onRewardShow(String adId) {
                            Map<String, String> map = new HashMap<>();
                            map.put("dialogType","gold");
                            Tracker.reportEvent("b_show_video", map);
                        }
                        @Override
                        public void onRewardClose(String adId,boolean isFinish, String provider_dic, String provider_weight, String adSource, boolean adClosed, boolean isBidding) {
                            //获取奖励
                            if (!isFinish) {
                                //视频未播放完成
                                ToastUtils2.show(com.lannevel.box.BaseApplication.getHostContext(), "", Toast.LENGTH_LONG);
                            }else{
                                // Stores the completion time for positions 0 to 3 in timeSource.
                                // Later positions get no timestamp.
                                if(position == 0){
                                    timeSource.setFirstTime(System.currentTimeMillis());
                                }else if(position == 1){
                                    timeSource.setSecondTime(System.currentTimeMillis());
                                }else if(position == 2){
                                    timeSource.setThirdTime(System.currentTimeMillis());
                                }else if(position == 3){
                                    timeSource.setFourthTime(System.currentTimeMillis());
                                }

                                HashMap<String,Object> map = new HashMap<>();
                                // The position is sent 1-based. Example: position 2 is sent as
                                // "3".
                                map.put("",""+(position + 1));
                                map.put("type","blessing");
                                map.put("",provider_dic);
                                map.put("",provider_weight);
                                map.put("ad_source",adSource);
                                map.put("ad_close",adClosed);
                                map.put("is_app",isBidding);

                                String data = AppConfig.encryptEnabled ? AesUtils.encrypt(new Gson().toJson(map)) : new Gson().toJson(map);
                                RetrofitHttpManager.post("https://reward.example/game/public_reward").params("business_data",data).execute(new HttpCallback() {
                                    @Override
                                    public void onSuccess(Object s) {
                                        super.onSuccess((String) s);
                                        Logger.log("getWordReward", "getWordReward=" + s);
                                        try {
                                            JSONObject object = new JSONObject((String) s);
                                            int code = object.optInt("code");
                                            if (code == 1) {
                                                JSONObject data = object.optJSONObject("data");
                                                // The reply's blessing array is parsed with
                                                // fastjson. Only its first entry is applied.
                                                List<BlessingEntity> list = com.alibaba.fastjson.JSONObject.parseArray(data.optJSONArray("blessing").toString(),BlessingEntity.class);
                                                // The entity id is 1-based. Example: id 2 updates
                                                // dataList index 1, adding the returned count to its
                                                // current count.
                                                WordListEntry entry = dataList.get(list.get(0).getId() - 1);
                                                entry.setCurrentCount(entry.getCurrentCount() + list.get(0).getCount());
                                                dataList.set(list.get(0).getId()-1,entry);
                                                // Redraws every row so the new count and the full
                                                // state show.
                                                adapter.notifyDataSetChanged();

                                                // Ids 1 to 4 are added to the matching
                                                // AccountManager counter; other ids change no
                                                // counter.
                                                if((list!=null) && (list.size() > 0)){
                                                    if(list.get(0).getId() == 1){
                                                        accountManager.addBlessing1(list.get(0).getCount());
                                                    }else if(list.get(0).getId() == 2){
                                                        accountManager.addBlessing2(list.get(0).getCount());
                                                    }else if(list.get(0).getId() == 3){
                                                        accountManager.addBlessing3(list.get(0).getCount());
                                                    }else if(list.get(0).getId() == 4){
                                                        accountManager.addBlessing4(list.get(0).getCount());
                                                    }
                                                }
                                                //判断是否可以提现
                                                if(isAllWordsCollected(dataList)){
                                                    guideIv.setVisibility(View.VISIBLE);
                                                    AnimatorSet animatorSet = new AnimatorSet();
                                                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(guideIv, "scaleX", 1.0f, 1.15f, 1.0f);
                                                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(guideIv, "scaleY", 1.0f, 1.15f, 1.0f);
                                                    // -1 means infinite repeats, so the pulse runs until
                                                    // the view goes away.
                                                    scaleX.setRepeatCount(-1);
                                                    scaleY.setRepeatCount(-1);
                                                    // The set's duration applies to both animators. Each
                                                    // pulse grows to 1.15 and back in 500 ms, slowing
                                                    // toward its end.
                                                    animatorSet.setDuration(500);
                                                    //设置变速运动
                                                    animatorSet.setInterpolator(new DecelerateInterpolator());

                                                    //同时执行
                                                    animatorSet.play(scaleX).with(scaleY);
                                                    guideIv.bringToFront();
                                                    animatorSet.start();
                                                }
                                                if(listener != null){
                                                    listener.onBlessingGranted();
                                                }
                                            }

                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        //服务器返回异常
                                    }
                                });
                            }
                        }

                        @Override
                        public void onRewardFailed(String adId) {

                        }

                        @Override
                        public void onRewardComplete(String adId) {

                        }
                    },AdManager2.getNormalSlotId(),null,msg2);
                }
            }
        });
        wordRv.setAdapter(adapter);
        // Opening state: a screen that is already complete pulses at once, and one that is not
        // hides the guide image.
        if(isAllWordsCollected(dataList)){
            guideIv.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(guideIv, "scaleX", 1.0f, 1.15f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(guideIv, "scaleY", 1.0f, 1.15f, 1.0f);
            scaleX.setRepeatCount(-1);
            scaleY.setRepeatCount(-1);
            animatorSet.setDuration(500);
            //设置变速运动
            animatorSet.setInterpolator(new DecelerateInterpolator());

            //同时执行
            animatorSet.play(scaleX).with(scaleY);
            guideIv.bringToFront();
            animatorSet.start();
        }else{
            guideIv.clearAnimation();
            guideIv.setVisibility(View.GONE);
        }

        RelativeLayout rewardLl = dialog.findViewById(R.id.rl_reward);
        rewardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always closes; only a full set with a listener triggers the cash step.
                dialog.dismiss();
                Tracker.reportEvent("u_click_blessing_get_cash", null);

                if (listener != null && isAllWordsCollected(dataList)) {
                    listener.onCashClick();
                }
            }
        });


        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Returns false for a null or empty list. Otherwise it returns true only when every entry's
     * current count has reached its target. Example: (3 of 3, 5 of 4) gives true, and (2 of 3)
     * gives false.
     */
    private static boolean isAllWordsCollected(List<WordListEntry> dataList){
        if((dataList == null) || (dataList.size() == 0)){
            return false;
        }

        for(int i=0;i<dataList.size();i++) {
            WordListEntry item = dataList.get(i);
            if (item.getCurrentCount() < item.getAllCount()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Plays the sound and shows a level-reward dialog. Three text views use the asset font,
     * showing the current level, the title and the reward in HTML. The event is reported with the
     * level. The button posts a type 1 LottieRedMessageEvent with the reward as cash and no coins,
     * then closes.
     */
    public static Dialog showReceiveBlessingDialog(Context context,String title, double reward) {
        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_receive_blessing);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高
        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        AccountManager accountManager = AccountManager.getInstance();
        TextView levelTv = dialog.findViewById(R.id.tv_blessing_lv);
        TextView descTv = dialog.findViewById(R.id.tv_title);
        TextView rewardTv = dialog.findViewById(R.id.tv_reward);
        // Typeface.createFromAsset throws if fonts/blessing_word.TTF is not in the assets.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/blessing_word.TTF");
        levelTv.setTypeface(typeface);
        levelTv.setText(accountManager.getLevel() + "");
        descTv.setTypeface(typeface);
        descTv.setText(""+title);
        rewardTv.setTypeface(typeface);
        rewardTv.setText(Html.fromHtml("获得<font color=#E96218>"+reward+"元</font>"));

        Map<String, String> map = new HashMap<>();
        map.put("level", "" + accountManager.getLevel());
        Tracker.reportEvent("u_show_level_belssing_dialog", map);

        dialog.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LottieRedMessageEvent(1, reward, 0L));
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Credits each entity's count to AccountManager by id 1 to 4 as soon as the dialog is built,
     * before any tap. It then shows the total and returns the dialog. The button posts a type 2
     * event with the list and the total. Example: counts 2 and 1 show "+3".
     */
    public static Dialog showUpLevelBlessingDialog(Context context,List<BlessingEntity> entityList) {
        Tracker.reportEvent("b_show_up_blessing_dialog", null);
        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_up_level_blessing);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高
        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        AccountManager accountManager = AccountManager.getInstance();
        int count = 0;
        if((entityList != null) && (entityList.size() > 0)){
            for(int i=0;i<entityList.size();i++){
                if(entityList.get(i).getId() == 1){
                    accountManager.addBlessing1(entityList.get(i).getCount());
                }else if(entityList.get(i).getId() == 2) {
                    accountManager.addBlessing2(entityList.get(i).getCount());
                }else if(entityList.get(i).getId() == 3) {
                    accountManager.addBlessing3(entityList.get(i).getCount());
                }else if(entityList.get(i).getId() == 4) {
                    accountManager.addBlessing4(entityList.get(i).getCount());
                }
                // Every entity adds to the shown total, including ids outside 1 to 4 that change
                // no counter.
                count = count + entityList.get(i).getCount();
            }
        }
        TextView countTv = dialog.findViewById(R.id.tv_word_count);
        countTv.setText("+"+count);

        final int finalCount = count;
        dialog.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LottieRedMessageEvent(2, 0L, entityList, finalCount));

                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Plays the sound and shows a full-screen withdrawal prompt. Close only dismisses. The button
     * reports the click, posts the my-page key and closes.
     */
    public static Dialog showWithdrawGuideDialog(Context context) {
        Tracker.reportEvent("u_show_guide_withdraw_dialog", null);

        DualMediaPlayer.getInstance().playRawResource(context, R.raw.open_round);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw_guide);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高
        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView descTv = (TextView) dialog.findViewById(R.id.tv_desc);
        descTv.setText(Html.fromHtml("恭喜完成<font color=#E96218>1级祝福</font><br>获得<font color=#F15331>提现</font>机会"));
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.reportEvent("u_click_guide_withdraw", null);

                EventPoster.postMessage("key_my_page");
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

}
