// Stand-in for the DP content SDK (not served): the related list under a detail page. A tap on an item opens it (its from_gid is
// this page's item) and closes this page; "look more" lifts the cap on shown items.
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.util.NewsDetailInfo;
import app.util.RelatedCallback;
import app.util.VideoItem;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

public class DPNewsRelatedView extends LinearLayout {

    private final List<Object> items = new ArrayList<>();
    private int maxShow = -1;
    private RelatedCallback.Listener listener;

    public DPNewsRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** At most this many items show; -1 shows all. */
    public void setMaxShow(int max) {
        maxShow = max;
        render();
    }

    public void setListener(RelatedCallback.Listener listener) {
        this.listener = listener;
    }

    /** Sets the items (VideoItem, or an ad's place, which this list leaves out as no ad fills it). */
    public void a(List list) {
        items.clear();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof VideoItem) {
                    items.add(o);
                }
            }
        }
        render();
    }

    /** Removes the item at this position. */
    public void a(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            render();
        }
    }

    /** Whether items are held back by the cap. */
    public boolean a() {
        return maxShow >= 0 && items.size() > maxShow;
    }

    private void render() {
        removeAllViews();
        int count = maxShow < 0 ? items.size() : Math.min(maxShow, items.size());
        for (int i = 0; i < count; i++) {
            final VideoItem item = (VideoItem) items.get(i);
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextColor(Color.parseColor("#222222"));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void open(VideoItem item) {
        if (listener == null) {
            return;
        }
        NewsDetailInfo current = listener.getNewsInfo();
        NewsDetailInfo info = NewsDetailInfo.create().setArticle(item);
        if (current != null) {
            info.setCategory(current.category).setParams(current.params);
        }
        info.hasFromGid = true;
        info.fromGid = listener.getGroupId();
        DPNewsDetailActivity.start(info);
        listener.onFinish();
    }
}
