/*
 * Shows customer-service contact details and links to the common-questions screen. onCreate sets
 * the layout, and initViews looks up the four contact text views before starting a
 * CustomerInfoProcess with this screen's handler. Code 114 brings a CustomerInfo whose WeChat, QQ,
 * LINE and Facebook values fill the text views; code 115 brings a message that is toasted before
 * the screen closes. Tapping the FAQ row opens MCCommonProblemActivity on top of this screen.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.R;
import com.weldatra.paysdk.entity.CustomerInfo;
import com.weldatra.paysdk.net.game.CustomerInfoProcess;

public class MCCustomerServiceCenterActivity extends MCBaseActivity {

    /**
     * Written only by the handler's code-114 branch; all four views must be assigned in initViews
     * before loadCustomerService runs.
     */
    private TextView wechatText;
    private TextView qqText;
    private TextView lineText;
    private TextView facebookText;
    private RelativeLayout faqLayout;

    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 114 :
                    CustomerInfo customerInfo = (CustomerInfo) msg.obj;
                    wechatText.setText(customerInfo.getWechat());
                    qqText.setText(customerInfo.getQq());
                    lineText.setText(customerInfo.getLine());
                    facebookText.setText(customerInfo.getFacebook());
                    break;
                case 115 :
                    // The application context keeps the toast showing after finish() closes this
                    // activity.
                    Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadCustomerService() {
        // A new process object is made per call, and each one reports back to the same shared
        // handler.
        new CustomerInfoProcess().post(handler);
    }

    private void initViews(){
        TextView title = findViewById(getViewId("tv_mch_header_title"));
        title.setText(getResources().getString(R.string.switch_customer));

        ImageView back = findViewById(getViewId("iv_mch_header_back"));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(backListener);

        ImageView close = findViewById(getViewId("iv_mch_header_close"));
        close.setVisibility(View.GONE);
        wechatText = findViewById(getViewId("tv_customer_wechat"));
        qqText = findViewById(getViewId("tv_customer_qq"));
        lineText = findViewById(getViewId("tv_customer_line"));
        facebookText = findViewById(getViewId("tv_customer_facebook"));

        faqLayout = findViewById(getViewId("rl_mch_kf_FAQ"));
        faqLayout.setOnClickListener(faqListener);

        // Called last so every view the handler writes to already exists.
        loadCustomerService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(getLayoutId("activity_mch_customer_service_center"));
        initViews();
    }

    View.OnClickListener faqListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No finish() here, so going back from the questions list returns to this screen.
            Intent intent =new Intent(MCCustomerServiceCenterActivity.this,MCCommonProblemActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
