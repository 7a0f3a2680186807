/*
 * Tests the EntryActivity callbacks through WXEntryActivity and WXPayEntryActivity. In the first
 * test, a SendAuth response is packed and sent the way the WeChat SDK does it, and the resulting
 * intent is logged under EntryActivity.TAG and closes the activity. In the second, a plain intent
 * closes the activity and nothing is logged.
 */
package com.galrolia.qzxs.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Test
    public void weChatResponseReachesOnRespAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The message targets WXEntryActivity in this app's own package.
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // WeChat sends from its own package.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric records the started activity without launching it, so the recorded intent is
        // taken and used to build the activity.
        Intent sent = shadowOf(app).getNextStartedActivity();

        // create alone runs onCreate, which handles the intent and finishes, so isFinishing is
        // already true.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, sent).create().get();
        assertTrue(activity.isFinishing());
        // type=1 is what SendAuth.Resp reports, and errStr is null because it was never set.
        assertEquals("onResp type=1 errCode=0 errStr=null", ShadowLog.getLogsForTag(EntryActivity.TAG).get(0).msg);
    }

    @Test
    public void plainIntentCloses() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
        // An empty log shows that neither onReq nor onResp ran.
        assertTrue(ShadowLog.getLogsForTag(EntryActivity.TAG).isEmpty());
    }
}
