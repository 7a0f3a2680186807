/*
 * Drives the CSJ plugin the way the page does, through Host's bridge, after MainActivity has
 * started with an unreachable ad-config address. It checks the banner's show, hide, close and
 * dislike cycle, the two interstitial popup modes, and the reward video results sent back to the
 * page's callbacks. It also checks that an unknown action is refused and that CSJInter loads and
 * shows when called directly.
 */
package com.selrevan.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galrolia.qzxs.Host;
import com.galrolia.qzxs.MainActivity;
import com.galrolia.qzxs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSJTest {
    private MainActivity activity;
    private Host page;

    @Before
    public void start() {
        // Port 1 makes the config request fail, so the start runs without a fetched list.
        activity = Host.start("http://127.0.0.1:1/api/getAdvCtr");
        // The splash's 5 s timer takes it down, so only the ads under test are on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The bridge opens after the splash is gone, so each callback id starts at cb1 in every
        // test.
        page = new Host(activity);
    }

    private List<ViewGroup> shownAds() {
        return Host.shownAds(activity.getWindow().getDecorView());
    }

    @Test
    public void bannerShowHideCloseAndDislike() throws Exception {
        page.exec("CSJ", "showBanner", "[]");
        View ad = shownAds().get(0);
        assertEquals(1, shownAds().size());
        // A non-zero ALIGN_PARENT_BOTTOM rule means the banner sits at the bottom edge of its
        // parent.
        assertTrue(((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);

        page.exec("CSJ", "hideBanner", "[]");
        assertTrue(shownAds().isEmpty());
        page.exec("CSJ", "showBanner", "[]");
        // Hiding keeps the same ad view, so showing again brings that same view back.
        assertSame(ad, shownAds().get(0));

        page.exec("CSJ", "closeBanner", "[]");
        assertTrue(shownAds().isEmpty());
        page.exec("CSJ", "showBanner", "[]");
        ViewGroup reloaded = shownAds().get(0);
        // After closeBanner, showing again builds a new ad view.
        assertNotSame(ad, reloaded);

        // Child 1 of the banner is treated as the dislike control; clicking it hides the banner
        // and leaves its state at close.
        reloaded.getChildAt(1).performClick();
        assertTrue(shownAds().isEmpty());
        assertEquals(AdState.close, CSJBanner.getInstance(activity).state);
    }

    @Test
    public void interModesAndClosing() throws Exception {
        // Mode 0 and mode 1 differ in the popup's background colour and in whether iv_ad2 is
        // visible.
        page.exec("CSJ", "showInter", "[0]");
        View popup = (View) activity.findViewById(R.id.inter_container).getParent();
        assertTrue(popup.isShown());
        assertEquals(1, Host.shownAds(popup).size());
        assertEquals(0xFFC5B499, ((ColorDrawable) popup.getBackground()).getColor());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_ad2).getVisibility());
        // Clicking the popup view itself closes it.
        popup.performClick();
        assertFalse(popup.isShown());

        page.exec("CSJ", "showInter", "[1]");
        assertTrue(popup.isShown());
        assertEquals(0xFF000000, ((ColorDrawable) popup.getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ad2).getVisibility());
        page.exec("CSJ", "closeInter", "[]");
        assertFalse(popup.isShown());
    }

    @Test
    public void rewardResultsGoToTheirCallback() throws Exception {
        page.exec("CSJ", "showReward", "[]");
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // Waiting PLAY_TIME_MS before the dismiss counts as a finished video and is reported as
        // code 0, while an immediate dismiss below reports code 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTRewardVideoAd.PLAY_TIME_MS));
        video.dismiss();
        Host.idle();
        // Each message is its length and then its text; 18 is the length of the text that follows,
        // with S01 as the status and cb1 as the callback id.
        assertEquals("18 S01 cb1 {\"code\":0}", page.messages());

        page.exec("CSJ", "showReward", "[]");
        ShadowDialog.getLatestDialog().dismiss();
        Host.idle();
        assertEquals("18 S01 cb2 {\"code\":1}", page.messages());

        String pos = CSJConfig.REWARD_POS;
        // An empty reward position makes loading fail, which sends an F09 message with err_code
        // and err_msg, and the finally restores the static field.
        CSJConfig.REWARD_POS = "";
        try {
            page.exec("CSJ", "showReward", "[]");
        } finally {
            CSJConfig.REWARD_POS = pos;
        }
        assertTrue(page.messages().matches("\\d+ F09 cb3 \\{\"err_code\":\\d+,\"err_msg\":\".+\"}"));
    }

    @Test
    public void unknownActionIsRefused() throws Exception {
        // F07 comes back at once for an action the plugin does not handle; 23 is the length of the
        // text after it.
        assertEquals("23 F07 cb1 sInvalid action", page.exec("CSJ", "showSplash", "[]"));
    }

    @Test
    public void interstitialLoadsShowsAndDismisses() {
        CSJInter inter = CSJInter.getInstance(activity);
        // Called before any load, showInter still ends with a dialog showing after one idle.
        inter.showInter();
        Host.idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        View overlay = (View) activity.findViewById(R.id.inter_container).getParent();
        assertTrue(overlay.isShown());
        ad.dismiss();
        Host.idle();
        // Dismissing the ad dialog also hides the overlay around inter_container.
        assertFalse(overlay.isShown());

        inter.loadInter();
        Host.idle();
        // After a separate load the state reads loadSucess, and the next show opens a new dialog.
        assertEquals(AdState.loadSucess, inter.state);
        inter.showInter();
        Host.idle();
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(overlay.isShown());
    }
}
