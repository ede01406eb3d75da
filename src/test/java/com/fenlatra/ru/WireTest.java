/*
 * Robolectric tests of the request wire format and the code countdown. They check that a parameter
 * map comes out as Base64 JSON signed with MD5, and that two check requests each keep their own
 * code. They also check that a reply decodes to the same text whether or not it is Base64, and
 * that the countdown ticks from 60 to 0 and is stopped by refresh.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.account.ChannelManager;
import com.weldatra.paysdk.net.Md5Util;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.request.check.CheckRequest;
import com.weldatra.paysdk.view.util.SdkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WireTest extends SdkTestBase {

    @Test
    public void aBodyIsSignedOverItsSortedValuesAndEncoded() throws Exception {
        ChannelManager.getInstance().init(RuntimeEnvironment.getApplication());
        Map<String, String> params = new TreeMap<>();
        params.put("game_id", "7");
        params.put("account", "alice");
        // encodeParams is expected to return Base64 text, which is decoded here as UTF-8 and
        // parsed as one JSON object holding both the plain values and md5_sign.
        JSONObject body = new JSONObject(new String(Base64.getDecoder().decode(RequestParamUtil.encodeParams(params)), StandardCharsets.UTF_8));
        assertEquals("alice", body.getString("account"));
        // The expected signature is the MD5 of the values joined in key order, then the fixed
        // suffix. TreeMap puts account before game_id, so the input is "alice" + "7" +
        // "fenlatra-sign-key".
        assertEquals(Md5Util.md5("alice7fenlatra-sign-key"), body.getString("md5_sign"));
        // Pins Md5Util to the standard MD5 of "hello", written as 32 lowercase hex digits.
        assertEquals("5d41402abc4b2a76b9719d911017c592", Md5Util.md5("hello"));
    }

    @Test
    public void eachCheckKeepsItsOwnCodeWhileAnotherIsUnderWay() {
        ChannelManager.getInstance().init(RuntimeEnvironment.getApplication());
        CheckRequest account = new CheckRequest();
        account.context = RuntimeEnvironment.getApplication();
        account.checkAccount(uniqueName());
        CheckRequest email = new CheckRequest();
        email.verifyEmail("1234", "player@mail.test", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
        // Both requests are sent before either code is read. The account check must still report 1
        // and the email check 2, so a code shared between requests would make the first one fail.
        assertEquals(1, RequestParamUtil.codeOf(account.request));
        assertEquals(2, RequestParamUtil.codeOf(email.request));
    }

    @Test
    public void aReplyThatIsNotBase64IsReadAsPlainJson() throws Exception {
        String plain = "{\"status\":\"1\"}";
        // A string starting with "{" is not valid Base64, so decodeResponse must give it back
        // unchanged rather than fail.
        assertEquals(plain, RequestParamUtil.decodeResponse(new ResponseInfo<>(plain)));
        String encoded = Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
        // The same JSON sent as Base64 must decode to identical text.
        assertEquals(plain, RequestParamUtil.decodeResponse(new ResponseInfo<>(encoded)));
    }

    @Test
    public void theCodeCountdownTicksSixtySecondsAndRefreshStopsIt() {
        List<String> ticks = new ArrayList<>();
        SdkManager manager = SdkManager.getInstance(2);
        manager.getCountDownTimer().addListener(ticks::add);
        manager.startCountDown();
        // The first tick comes at once and then one per second, so 59 idle seconds give 60
        // entries, "60" down to "1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("60", ticks.get(0));
        assertEquals("1", ticks.get(ticks.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0", ticks.get(ticks.size() - 1));
        // Five more seconds add only "0", making 61 entries in all, so the timer stops at zero
        // instead of running on.
        assertEquals(61, ticks.size());

        manager.startCountDown();
        manager.refresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0", ticks.get(ticks.size() - 1));
        // The restart and refresh add just two entries, ending in "0", to the 61. No tick follows
        // in the five idle seconds, which shows refresh stopped the timer.
        assertEquals(63, ticks.size());
        // getInstance with another argument must hand back a manager with a different timer.
        assertNotSame(SdkManager.getInstance(3).getCountDownTimer(), manager.getCountDownTimer());
    }
}
