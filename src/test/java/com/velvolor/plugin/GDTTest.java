package com.velvolor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrolia.qzxs.Host;
import com.galrolia.qzxs.MainActivity;
import com.galrolia.qzxs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDTTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Host.start("http://127.0.0.1:1/api/getAdvCtr");
        // The splash's 5 s timer takes it down, so only the ads under test are on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /**
     * Ad views found under the window's decor view; the banner test expects either one of them or
     * none.
     */
    private List<ViewGroup> shownAds() {
        return Host.shownAds(activity.getWindow().getDecorView());
    }

    @Test
    public void actionsAsWritten() throws Exception {
        Host page = new Host(activity);
        for (String action : new String[]{"init", "showBanner", "closeBanner"}) {
            assertNull(action, page.exec("GDT", action, "[]"));
        }
        assertNull(page.exec("GDT", "showReward", "[]"));
        // showReward is the fourth exec on this page and is expected to hold callback id cb4, so
        // these ids follow call order. Adding an action above shifts this id and the cb5 below.
        assertEquals("cb4", GDT.getCurrentCallbackContext().getCallbackId());
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        // loadInter is not dispatched as an action here, so exec gives a non-null error string.
        assertEquals("23 F07 cb5 sInvalid action", page.exec("GDT", "loadInter", "[]"));
    }

    @Test
    public void bannerShowsHidesAndReloadsAfterItsClose() {
        GDTBanner banner = GDTBanner.getInstance(activity);
        banner.showBanner();
        // loadAD runs in a post to the main looper, so the view exists only after idling.
        Host.idle();
        View view = banner.mAd;
        assertEquals(1, shownAds().size());
        assertTrue(((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);

        banner.closeBanner();
        assertTrue(shownAds().isEmpty());
        banner.showBanner();
        assertSame(view, banner.mAd);
        assertEquals(1, shownAds().size());

        // Child 1 is the close mark, which the plain ad adds after its text. Clicking it makes the
        // ad close itself rather than just hiding it.
        shownAds().get(0).getChildAt(1).performClick();
        assertEquals(AdState.close, banner.state);
        banner.showBanner();
        Host.idle();
        // After the ad's own close, a show loads a fresh view, so mAd changes once the posted load
        // has run.
        assertNotSame(view, banner.mAd);
        assertEquals(1, shownAds().size());
    }

    @Test
    public void interShowsWithOverlayAndClosesIt() {
        GDTInter inter = GDTInter.getInstance(activity);
        inter.showInter();
        // The container appears only after the posted load succeeds and the ad is shown.
        assertNull(activity.findViewById(R.id.inter_container));
        Host.idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        View overlay = (View) activity.findViewById(R.id.inter_container).getParent();
        assertTrue(overlay.isShown());
        ad.dismiss();
        Host.idle();
        assertFalse(overlay.isShown());

        inter.loadInter();
        Host.idle();
        inter.showInter();
        // Loading again before showing gives a new dialog, and the same overlay comes back.
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(overlay.isShown());
    }
}
