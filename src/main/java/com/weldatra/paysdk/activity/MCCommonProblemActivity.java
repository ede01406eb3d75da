/*
 * Shows a list of common questions fetched in the background. onCreate sets the layout, then
 * initViews wires the header and list view and calls loadCommonProblems, which picks "zh" or "en"
 * from the device's first locale and hands this screen's handler to a CommonProblemProcess.
 * Replies come back as Messages: code 116 carries the list, which replaces the problems field and
 * gets a new adapter; code 117 carries text that is toasted before the screen closes.
 */
package com.weldatra.paysdk.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.R;
import com.weldatra.paysdk.adapter.ProblemAdapter;
import com.weldatra.paysdk.entity.CommonProblem;
import com.weldatra.paysdk.net.game.CommonProblemProcess;
import com.weldatra.paysdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MCCommonProblemActivity extends MCBaseActivity {

    private ListView problemListView;

    /**
     * Starts empty and is replaced wholesale, not appended to, when the list arrives; the adapter
     * is rebuilt on the new list each time.
     */
    private List<CommonProblem> problems = new ArrayList<>();

    private ProblemAdapter adapter;

    /**
     * A Handler built without a Looper binds to the thread constructing the activity, normally the
     * main thread, so setting the adapter and showing the toast happen there.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 116:
                    problems = (List<CommonProblem>) msg.obj;
                    adapter = new ProblemAdapter(MCCommonProblemActivity.this,problems);
                    problemListView.setAdapter(adapter);
                    break;
                case 117:
                    Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadCommonProblems() {
        Configuration config=getResources().getConfiguration();
        Locale locale=null;
        // From API level 24 (N) the configuration holds a locale list whose first entry is the
        // preferred one; older versions expose a single locale field.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N) {
            locale=config.getLocales().get(0);
        } else {
            locale=config.locale;
        }
        String language = locale.getLanguage();
        LogUtils.debug("MCCustomerServiceCenterActivity","语言类型："+language);
        CommonProblemProcess process =new CommonProblemProcess();
        // getLanguage drops the region, so both zh-CN and zh-TW give "zh"; any other language,
        // such as "fr" or "ja", falls back to "en".
        if (language.equals("zh")) {
            process.setLanguageType("zh");
        } else {
            //英文
            process.setLanguageType("en");
        }
        process.post(handler);
    }

    private void initViews(){
        TextView title = findViewById(getViewId("tv_mch_header_title"));
        title.setText(getResources().getString(R.string.switch_customer_question));

        ImageView back = findViewById(getViewId("iv_mch_header_back"));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(backListener);

        ImageView close = findViewById(getViewId("iv_mch_header_close"));
        close.setVisibility(View.GONE);

        // Must be assigned before loadCommonProblems, since the handler's code-116 branch sets its
        // adapter.
        problemListView = findViewById(getViewId("lv_common_problems"));
        loadCommonProblems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Layout and view ids are resolved by name through the base class; setContentView has to
        // run before initViews or findViewById returns null.
        setContentView(getLayoutId("activity_mch_common_problem"));
        initViews();
    }
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
