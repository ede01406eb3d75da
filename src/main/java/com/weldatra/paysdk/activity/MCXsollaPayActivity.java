package com.weldatra.paysdk.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.open.GPGGPayResult;
import com.weldatra.paysdk.R;
import com.weldatra.paysdk.account.PayModel;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.net.XsollaPayRequest;
import com.weldatra.paysdk.net.game.XsollaOrderRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCXsollaPayActivity extends MCBaseActivity {
    private static final String TAG = "MCXsollaPayActivity";
    /**
     * Receives the reply to the order request posted in onCreate. msg.obj is read as a JSONObject
     * for 129 and as a String for 130, and any other what value is ignored.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // order created
                case 129:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        // The order reply's token goes in as the access token and its return_msg
                        // as the order id. If either key is missing, getString throws and the
                        // payment ends as failed with the exception text.
                        requestPageToken(jsonObject.getString("token"), jsonObject.getString("return_msg"));
                    } catch (JSONException e) {
                        LogUtils.error(TAG, "payHandler Constant.PAY_INSERT_SUCCESS", e);
                        finish();
                        finishWithResult(false, "" + e);
                    }
                    break;
                // order creation failed
                case 130:
                    LogUtils.error(TAG,  (String) msg.obj);
                    // The failure toast text is looked up by resource name at run time, not
                    // through R.
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_request_failed")));
                    finish();
                    finishWithResult(false,  "" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    private WebView webView;
    /**
     * Stays null until requestPageToken succeeds, so getPageUrl only gives a usable address once
     * showPage has run.
     */
    private String pageToken;
    private MCTipDialog tipDialog;

    private String getPageUrl() {
        return XsollaPayRequest.getPaystationUrl(pageToken);
    }
    private String getStringRes(String name) {
        return context.getString(ResourceUtils.getIdByName(context, "string", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(TAG, "onCreate");
        // The order request is sent before the dialog is built; its reply reaches payHandler,
        // which drives every later step.
        new XsollaOrderRequest().post("11", UrlConfig.getInstance().getBaseUrl() + "pay/xsolla_pay_insert_order", payHandler);
        // The dialog can't be cancelled, so the user can't leave it while the order and token
        // requests are running; showPage or finishWithResult dismisses it and sets the field to
        // null.
        tipDialog = new MCTipDialog.TipDialogBuilder().setMessage(getStringRes("loading")).setCancelable(false).show(context, getFragmentManager());
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void requestPageToken(String accessToken, String orderId) {
        // The return URL is built from the app's package name; it is the same prefix
        // handleRedirect looks for. On success, the body is parsed as JSON and its token is kept
        // before showPage runs.
        XsollaPayRequest.pay(accessToken, "app://xpayment." + getApplication().getPackageName(), orderId, new RequestCallBack() {
            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtils.error(TAG, "requestPageToken:" + msg + ":"
                        + e.getExceptionCode(), e);
                finish();
                // The failure info joins the HTTP exception code and message with a colon, for
                // example "404:Not Found".
                finishWithResult(false,   e.getExceptionCode() + ":" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                LogUtils.debug(TAG, "requestPageToken:" + responseInfo.result);
                try {
                    JSONObject json = new JSONObject((String) responseInfo.result);
                    MCXsollaPayActivity.this.pageToken = json.getString("token");
                    showPage();
                } catch (Exception e) {
                    LogUtils.error(TAG, "requestPageToken", e);
                    finish();
                    finishWithResult(false,  e.toString());
                }

            }

        });
    }

    /**
     * true maps to PAY_SUCCESS and false to PAY_FAIL, with info passed through as the pay result
     * text. PayModel must already hold a pay callback, because getPayCallback() is used without a
     * null check.
     */
    private void finishWithResult(boolean result, String info) {
        LogUtils.debug(TAG, "result:" + result + "," + info);
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        GPGGPayResult payResult = new GPGGPayResult();
        payResult.setmErrCode(result ? GPGGPayResult.PAY_SUCCESS : GPGGPayResult.PAY_FAIL);
        payResult.setPay_result(info);
        PayModel.getInstance().getPayCallback().callback(payResult);
    }

    private void showPage() {
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_mch_pay);
        findViewById(R.id.iv_mch_header_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                finishWithResult(false, "User Cancel");
            }
        });
        findViewById(R.id.iv_mch_header_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload builds the URL again from the current pageToken, so it always goes back
                // to the paystation start page instead of reloading whatever page is showing.
                webView.loadUrl(getPageUrl());
            }
        });
        webView = findViewById(R.id.mch_pay_webview);
        // The client must be installed before the first loadUrl so that a redirect from the very
        // first page is caught.
        initWebView();
        webView.loadUrl(getPageUrl());
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    // Handles the return URL the payment page redirects to after payment: the one requestPageToken sends.
    private boolean handleRedirect(String url) {
        if (url.startsWith("app://xpayment." + getApplication().getPackageName())) {
            Map<String, String> par = parseQuery(url);
            if ("done".equals(par.get("status")) || "delivering".equals(par.get("status"))) {
                finishWithResult(true, par.get("invoice_id"));
            } else {
                finishWithResult(false,  par.get("status"));
            }
            finish();
            return true;
        }
        return false;
    }

    // Splits the query part of the URL into name/value pairs.
    private Map<String, String> parseQuery(String url) {
        // Values are not URL-decoded, a repeated name keeps its last value, and parsing stops when
        // no further '=' follows. Trace for "a?x=1&y=2": '?' is at 1; '=' at 3 gives name "x"; '&'
        // at 5 gives value "1". The next pass starts at 6, finds '=' at 7 and no '&', so "y" maps
        // to "2" and the loop ends at the string's length.
        Map<String, String> m = new HashMap();
        int indexq = url.indexOf("?");
        if (indexq == -1) {
            return m;
        }
        int startIndex = indexq;
        int parIndex;
        while (startIndex < url.length()) {
            int strt = startIndex + 1;
            int index = url.indexOf("=", strt);
            if (index == -1) {
                break;
            }
            String name = url.substring(strt, index);
            parIndex = index + 1;
            index = url.indexOf("&", parIndex);
            if (index == -1) {
                index = url.length();
            }
            String value = url.substring(parIndex, index);
            m.put(name, value);
            startIndex = index;
        }
        return m;
    }

    private void initWebView() {
        // JavaScript is on for the paystation page, and wide viewport plus overview mode fit the
        // page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);// 显示放大缩小的按钮
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, WebResourceRequest request) {
                // Both overloads send the URL to handleRedirect, so the return URL is caught
                // whichever overload the WebView calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtils.debug(TAG, "request=" + request.getUrl());
                    String url = request.getUrl().toString();
                    return handleRedirect(url);
                } else {
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug(TAG, "url=" + url);
                return handleRedirect(url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancellation is reported before the default back handling finishes the activity.
        finishWithResult(false,   "User Cancel");
        super.onBackPressed();
    }
}
