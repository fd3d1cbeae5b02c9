// Stand-in for the DP content SDK's widget factory (not served): its own widgets, and the ones whose code the app
// carries (live cards, text chain, bubble).
package com.bytedance.sdk.dp.core;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.bunews.DPNewsTabsWidget;
import com.bytedance.sdk.dp.core.bunews.DPNewsWidget;
import com.bytedance.sdk.dp.core.draw.DPDrawWidget;

import app.util.BubbleWidgetFactory;
import app.util.LiveCardFragment;
import app.util.TextChainFactory;

public class DPWidgetFactoryImpl implements IDPWidgetFactory {

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new DPDrawWidget(params, null);
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new DPNewsWidget(params);
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return new DPNewsTabsWidget(params);
    }

    @Override
    public IDPWidget createLiveCard(DPWidgetLiveCardParams params) {
        LiveCardFragment fragment = new LiveCardFragment();
        fragment.setCardParams(params);
        return fragment;
    }

    @Override
    public void loadTextChain(DPWidgetTextChainParams params, Callback callback) {
        TextChainFactory.create().load(params, callback);
    }

    @Override
    public void loadBubble(DPWidgetBubbleParams params, Callback callback) {
        BubbleWidgetFactory.getInstance().createBubbleWidget(params, callback);
    }
}
