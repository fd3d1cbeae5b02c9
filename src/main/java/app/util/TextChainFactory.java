/*
 * Entry point for loading a text chain: load builds a TextChainWidget with a fixed scene string
 * and starts its request, whose outcome arrives through the given callback.
 */
package app.util;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

/**
 * 说明 ：文本链组件的加载入口。
 */
public class TextChainFactory {
    /**
     * Private, so instances come only from create().
     */
    private TextChainFactory() {

    }

    public static TextChainFactory create() {
        return new TextChainFactory();
    }

    /**
     * 加载文本链（可进行文本链组件申请）
     *
     * @param params   文本链组件参数
     * @param callback 文本链请求回调
     */
    public void load(DPWidgetTextChainParams params, IDPWidgetFactory.Callback callback) {
        TextChainWidget textLinkWidget = new TextChainWidget("open_sv_daoliu_card", params, callback);
        textLinkWidget.start();
    }
}
