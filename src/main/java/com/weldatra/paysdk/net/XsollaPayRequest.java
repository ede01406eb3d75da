/*
 * Builds the Xsolla payment-item request for the current order and derives the pay-station URL:
 * pay reads the order from PayModel, assembles UI settings and custom parameters as JSON, and
 * posts them with a bearer token through RequestSender; getPaystationUrl turns an access token
 * into the sandbox or live checkout link.
 */
package com.weldatra.paysdk.net;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.account.PayModel;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.utils.LogUtils;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class XsollaPayRequest {
    private static String TAG = "XsollaPayAPI";

    private static int merchantId = 360680;
    private static int projectId = 204715;
    private static String accessToken = "";

    /**
     * These URLs are built once when the class loads, so UrlConfig must already hold its base URLs
     * before this class is first touched.
     */
    private static String tokenUrl = UrlConfig.getInstance().getXsollaApiUrl() + "merchant/v2/merchants/" +
            XsollaPayRequest.merchantId + "/token";

    private static String itemUrl = UrlConfig.getInstance().getXsollaStoreUrl() + "api/v2/project/"
            + XsollaPayRequest.projectId
            + "/payment/item/";

    private static String payUrl = UrlConfig.getInstance().getXsollaSecureUrl() + "paystation2/?access_token=";

    private static String sandboxPayUrl = UrlConfig.getInstance().getXsollaSandboxUrl() + "paystation2/?access_token=";

    // 获取支付链接,需先获取access_token
    public static String getPaystationUrl(String accessToken) {
        // The order's sandbox flag picks the base URL, and the token is appended as the query
        // value.
        String baseUrl = PayModel.getInstance().getOrderInfo().isSandbox() ?
                sandboxPayUrl : payUrl;
        return new StringBuilder().append(baseUrl).append(accessToken).toString();
    }

    // 根据key value数组返回json,key时string，value时基本类型或json object
    private static JSONObject toJson(Object... keyValue) throws JSONException {
        JSONObject json = new JSONObject();
        int i = 0;
        // Reads arguments as key, value pairs; an odd trailing key is dropped, so ("a", 1, "b")
        // gives {"a":1}, and a non-String key throws ClassCastException.
        while (i + 1 < keyValue.length) {
            json.put((String) keyValue[i], keyValue[i + 1]);
            i = i + 2;
        }
        return json;
    }

    /**
     * The accessToken parameter shadows the static field, so the caller's token is what goes into
     * the header.
     */
    public static void pay(String accessToken, String returnUrl, String orderId, RequestCallBack callBack) {
        try {

            OrderInfo orderInfo = PayModel.getInstance().getOrderInfo();
            boolean isSandbox = orderInfo.isSandbox();

            JSONObject json = new JSONObject();
            JSONObject settings = new JSONObject();
            JSONObject ui = new JSONObject();
            JSONObject mobile = new JSONObject();
            // On mobile the footer is shown and the header has no close button.
            mobile.put("footer", toJson("is_visible", true));
            mobile.put("header", toJson("close_button", false));
            ui.put("mobile", mobile);
            ui.put("size", "large");
            ui.put("theme", "default");
            ui.put("version", "mobile");
            settings.put("ui", ui);
            // Redirects to the return URL at once, whatever the payment status.
            JSONObject redirectPolicy = new JSONObject();
            redirectPolicy.put("delay", 0);
            redirectPolicy.put("redirect_button_caption", "Back to the Game");
            redirectPolicy.put("redirect_conditions", "any");
            redirectPolicy.put("status_for_manual_redirection", "any");
            settings.put("redirect_policy", redirectPolicy);

            settings.put("return_url", returnUrl);
            // character_id takes the role name and order_id ties the payment back to the SDK
            // order.
            json.put("custom_parameters", toJson(
                    "character_id", orderInfo.getRoleName(),
                    "order_id", orderId,
                    "project_id", projectId));
            json.put("quantity", 1);
            json.put("sandbox", isSandbox);
            json.put("settings", settings);
            RequestParams params = new RequestParams();
            String jsonString = json.toString();
            LogUtils.info(TAG, jsonString);
            params.setBodyEntity(new StringEntity(jsonString, "UTF-8"));
            params.setContentType("application/json");
            params.setHeader("Authorization", "Bearer " + accessToken);
            // The product id is appended to the item URL as its last path segment.
            RequestSender.send(itemUrl + orderInfo.getProductId(), params, callBack);
        } catch (Exception e) {
            // Any exception while building, including JSON or encoding errors, reaches onFailure
            // with a null HttpException.
            callBack.onFailure(null, e.toString());
        }
    }
}
