/*
 * Creates a BubbleWidget under the fixed scene key "open_sv_daoliu_card" and hands it to the
 * caller's callback.
 */
package app.util;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class BubbleWidgetFactory{

    private BubbleWidgetFactory() {
    }
    public static BubbleWidgetFactory getInstance() {
        // Returns a new stateless factory on every call.
        return new BubbleWidgetFactory();
    }

    /**
     * 根据传入的参数创建一个气泡组件，并通过回调返回
     * @param params 传入的参数
     * @param listener
     */
    public void createBubbleWidget(DPWidgetBubbleParams params, IDPWidgetFactory.Callback listener) {
        // With a null listener no widget is created at all.
        if (listener != null) {
            // 通过回调的 onSuccess 方法返回这个气泡组件对象
            listener.onSuccess(new BubbleWidget("open_sv_daoliu_card", params));
        }
    }

}
