/*
 * Wraps a BubbleView as a BaseDpWidget. The view is created lazily on the first getView call,
 * reportShow adds a ComponentLogger show event after the base report, and destroy releases
 * AdManager state keyed by the params' hashCode.
 */
package app.util;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;

/**
 * 气泡组件：负责气泡视图的创建、展示上报和销毁。
 */
public class BubbleWidget extends BaseDpWidget {

    private DPWidgetBubbleParams params;
    private String sceneKey;
    private BubbleView bubbleView;

    public  BubbleWidget(String  sceneKey, DPWidgetBubbleParams params){
        this.sceneKey = sceneKey;
        this.params = params;
    }
    /**
     *
     * @return bubbleview
     */
    @Override
    public View getView(){
        // Later calls return the cached view, so create and bind run at most once per widget.
        if (bubbleView == null){
            bubbleView = BubbleView.create(params,sceneKey);
        }
        return bubbleView;
    }
    @Override
    public void reportShow() {
        super.reportShow();
        ComponentLogger.logShow("video_bubble", params.mComponentPosition, params.mScene, null);
    }
    @Override
    public void destroy() {
        // With null params nothing is released.
        if (params != null){
            AdManager.getInstance().release(params.hashCode());
        }
    }

}
