/*
 * Shows the user's withdrawal history. onCreate binds the back button and the list and empty
 * views, then, if the network is available, posts to the record endpoint. A response with code 1
 * has its data.records array parsed with Gson into RecordEntity objects, which are handed to a
 * RecordAdapter in a vertical RecyclerView. The empty-state layout is shown when the device is
 * offline, the request fails, the code is not 1, parsing throws, or the parsed list is empty. The
 * adapter is attached only after a successful response, so until then the RecyclerView has none.
 */
package com.callevex.video.home.me.withdraw;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.callevex.video.home.me.entity.RecordEntity;

import app.util.Logger;
import app.util.NetworkUtils3;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CashingRecordActivity extends AppBoxBaseActivity {

    private RecordAdapter adapter;
    /**
     * Null until a code-1 response is parsed; trackLeavePage replaces a null value with an empty
     * list before use.
     */
    private List<RecordEntity> records;
    private RecyclerView recordList;
    private LinearLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashing_record);

        recordList = (RecyclerView) findViewById(R.id.reviewing_cashing_list);
        emptyView = (LinearLayout) findViewById(R.id.no_cashing_record);

        findViewById(R.id.btn_cashing_record_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        trackEnterPage();
    }

    /**
     * Checks the network first, so no request is sent while offline and the empty view appears at
     * once.
     */
    private void trackEnterPage() {
        if (!NetworkUtils3.isNetworkAvailable(this)) {
            emptyView.setVisibility(View.VISIBLE);

            return;
        }

        RetrofitHttpManager.post("https://api.example/behaviors/extract_cash_record").execute(new SimpleCallBack() {

            @Override
            public void onSuccess(Object t) {
                handleRecordResponse((String) t);
            }

            @Override
            public void onError(ApiException e) {
                emptyView.setVisibility(View.VISIBLE);
            }

            public void handleRecordResponse(String responseStr) {
                try {
                    JSONObject responseJson = new JSONObject(responseStr);
                    int code = responseJson.optInt("code");
                    // Only code 1 counts as success. optInt returns 0 for a missing code, so a
                    // response without one takes the empty-view branch.
                    if (code == 1) {
                        emptyView.setVisibility(View.GONE);
                        JSONObject data = responseJson.optJSONObject("data");
                        Type type = new TypeToken<ArrayList<RecordEntity>>(){}.getType();
                        // TypeToken keeps the generic ArrayList<RecordEntity> type that a plain
                        // Class cannot express. A missing "data" object or "records" array makes
                        // this line throw, and the catch below then shows the empty view.
                        records = new Gson().fromJson(data.optJSONArray("records").toString(), type);
                        trackLeavePage();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs only from the success path. The null guard lets records.size() below and the adapter's
     * count work on an empty list.
     */
    private void trackLeavePage() {
        if (records == null) {
            records = new ArrayList<>();
        }
        adapter = new RecordAdapter(this, records);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordList.setLayoutManager(linearLayoutManager);
        recordList.setAdapter(adapter);

        // The empty view was hidden as soon as code 1 arrived, so it must be shown again here when
        // the array turns out empty.
        if (records.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        Logger.log("CashingRecordActivity", "recordEntityList size = " + records.size());
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public String getPageId() {
        return "p_cashing_record";
    }
}
