/*
 * Drives BasicAdManager and the ad views under Robolectric, where main-thread work posted with a
 * delay runs only when a test advances the clock with idle. Each test feeds a JSON array of ad
 * entries (type, sdk, code, size, placement, and first and interval times in seconds). It then
 * counts dialogs shown and looks for views whose text is AD in the activity's content frame or in
 * a dialog's window. Banners live in FrameLayout containers added to that content frame, dialog
 * ads come back a set interval after dismissal, failed loads are retried, and bad input is
 * skipped. The last test checks BasicAdsModel's layout arithmetic directly.
 */
package com.basic.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.basic.app.ads.model.BASIC_AD_TYPE;
import com.basic.app.ads.model.BasicAdsModel;
import com.basic.app.ads.view.BasicAdsView;
import com.basic.app.ads.view.BasicInteractionExpress;
import com.basic.app.ads.view.BasicNativeBanner;
import com.basic.app.ads.view.BasicRewardVideo;
import com.basic.app.ads.view.BasicXiaoMiInterstitialView;
import com.basic.app.ads.view.BasicXiaoMiRewardVideoView;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The gravity that both the top and the left show types map to.
     */
    private static final int TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    private Activity activity;

    @Before
    public void setUp() {
        // A fresh activity for each test, on which every ad is placed.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void shippedConfigShowsEachAdAtItsFirstTime() throws Exception {
        // The \A delimiter makes next() return the whole asset as one string.
        String config = new Scanner(activity.getAssets().open("data/ads.json"), "UTF-8").useDelimiter("\\A").next();
        BasicAdManager.getInstance().start_ads(activity, config);
        // Each until call checks that nothing new appears before the last half second, so the six
        // ads land at 30, 60, 90, 120, 150 and 180 s.
        until(30_000); // tt interstitial
        assertAdDialog(1);
        until(30_000); // tt banner
        FrameLayout banner = lastContainer();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(banner));
        assertEquals(1, find(banner, "AD").size());
        until(30_000); // tt reward video
        assertAdDialog(2);
        until(30_000); // mimo interstitial
        assertAdDialog(3);
        until(30_000); // mimo banner: its container first, the ad 5 s after the load
        FrameLayout mimo = lastContainer();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(mimo));
        idle(4_500);
        assertEquals(0, mimo.getChildCount());
        idle(500);
        assertEquals(1, find(mimo, "AD").size());
        // The 25 s wait plus the 5 s already spent on the banner puts the reward video 30 s after
        // the mimo banner's container.
        until(25_000); // mimo reward video
        assertAdDialog(4);
    }

    @Test
    public void closedDialogAdsComeBackAfterTheirInterval() throws Exception {
        // Four dialog entries, each first shown at 1 s and repeating every 10 s.
        start(entry("INTERACTION", "tt", "a", 1, 10), entry("REWARDVIDEO", "tt", "b", 1, 10),
                entry("INTERACTION", "mimo", "c", 1, 10), entry("REWARDVIDEO", "mimo", "d", 1, 10));
        idle(1_000);
        assertEquals(4, dialogs());
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            d.dismiss();
        }
        // The next round is timed from the dismiss, not from the first show: nothing new 9.5 s
        // after it, and all four again 10.5 s after it.
        idle(9_500);
        assertEquals(4, dialogs());
        idle(1_000); // the dismiss listeners run a few ms after dismiss()
        assertEquals(8, dialogs());
        // The four new dialogs sit at positions 4 to 7 of the shown list, each showing and each
        // holding its own AD view.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(4, 8)) {
            assertTrue(d.isShowing());
            assertEquals(1, find(d.getWindow().getDecorView(), "AD").size());
        }
    }

    @Test
    public void clickedBannerIsRebuiltByTheTimer() throws Exception {
        // One banner, due at once and on a 1 s timer; idle(0) runs only what is already due.
        start(entry("BANNER", "tt", "b", 0, 1));
        idle(0);
        FrameLayout first = lastContainer();
        View ad = find(first, "AD").get(0);
        // Clicking the ad removes it from its container.
        ad.performClick();
        assertEquals(0, first.getChildCount());
        // the timer ticks in real time, then posts the show with a 50 ms delay
        Thread.sleep(1_300);
        idle(100);
        // The rebuild adds a new container and drops the old one, so the content frame holds
        // exactly one, and the AD view inside it is new too.
        FrameLayout again = lastContainer();
        assertNotSame(first, again);
        assertEquals(1, content().getChildCount());
        List<TextView> ads = find(again, "AD");
        assertEquals(1, ads.size());
        assertNotSame(ad, ads.get(0));
    }

    @Test
    public void failedLoadsAreTriedAgainAfterTheirInterval() throws Exception {
        // Every view gets the same TTAdNative and its own model, and the empty code set first
        // makes every initial load fail.
        TTAdNative tt = TTAdSdk.getAdManager().createAdNative(activity);
        BasicAdsView[] views = {new BasicInteractionExpress(activity), new BasicRewardVideo(activity),
                new BasicXiaoMiInterstitialView(activity), new BasicXiaoMiRewardVideoView(activity),
                new BasicNativeBanner(activity)};
        String[] types = {"INTERACTION", "REWARDVIDEO", "INTERACTION", "REWARDVIDEO", "BANNER"};
        BasicAdsModel[] models = new BasicAdsModel[views.length];
        for (int i = 0; i < views.length; i++) {
            models[i] = new BasicAdsModel(BASIC_AD_TYPE.valueOf(types[i]));
        }
        code(models, "");
        for (int i = 0; i < views.length; i++) {
            views[i].set_tt_ad_native(tt);
            views[i].show_ads(models[i]);
        }
        // Codes become valid only after the failed loads, so anything shown later comes from a
        // retry.
        code(models, "c");
        assertEquals(0, dialogs());
        Thread.sleep(1_300); // the banner's timer ticks in real time
        // One more second of retry interval brings all four dialog views, plus the banner's single
        // AD in the content frame.
        idle(1_000);
        assertEquals(4, dialogs());
        assertEquals(1, find(content(), "AD").size());

        // a failure after a shown ad: the next round still shows
        code(models, "");
        // Dismissing while the codes are empty makes the next loads fail. The 1.1 s wait lets them
        // fail, then valid codes and another second bring four more dialogs, 8 in all.
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            d.dismiss();
        }
        idle(1_100);
        code(models, "c");
        idle(1_000);
        assertEquals(8, dialogs());
    }

    // an empty code makes the load fail
    private static void code(BasicAdsModel[] models, String code) throws JSONException {
        for (BasicAdsModel m : models) {
            m.param_model(entry(m.get_ad_type().name(), "tt", code, 0, 1));
        }
    }

    @Test
    public void badEntriesAndConfigsAreSkippedWithoutACrash() throws Exception {
        // Of the six entries, only the mimo reward video at 2 s is well formed. The others lack
        // ad_height, name an unknown sdk or carry an empty code.
        JSONObject noHeight = entry("INTERACTION", "tt", "a", 1, 10);
        noHeight.remove("ad_height");
        start(noHeight, entry("INTERACTION", "admob", "a", 1, 10), entry("REWARDVIDEO", "mimo", "b", 2, 10),
                entry("INTERACTION", "tt", "", 3, 10), entry("BANNER", "tt", "", 4, 10),
                entry("INTERACTION", "mimo", "", 5, 10));
        until(2_000); // nothing at 1 s; the next valid entry still shows
        assertEquals(1, dialogs());
        for (int toasts = 1; toasts <= 2; toasts++) { // both tt views report the failed load
            idle(1_000);
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("xxm load error"));
        }
        idle(1_000); // mimo only logs it
        assertEquals(1, ShadowLog.getLogsForTag(BasicXiaoMiInterstitialView.TAG).size());
        assertEquals(1, dialogs());
        // None of the failures adds a dialog or an AD view.
        assertTrue(find(content(), "AD").isEmpty());
        BasicAdManager.getInstance().start_ads(activity, "not json"); // logged, nothing scheduled
        // The dialog shown at 2 s is never dismissed, so it does not return, and the empty-code
        // entries can only fail again. The count staying at 1 over 60 s shows the bad config added
        // nothing.
        idle(60_000);
        assertEquals(1, dialogs());
    }

    @Test
    public void modelPlacesAdsByViewTypeAndShowType() throws Exception {
        // View type 0 takes width and height as pixels, centred. The top margin is (800 − 100) / 2
        // = 350, the bottom is 450 (that plus the height), and the left is (360 − 200) / 2 = 80.
        BasicAdsModel abs = model(200, 100, 0, "center");
        assertEquals(200f, abs.get_view_width(360), 0);
        assertEquals(100f, abs.get_view_heigth(800), 0);
        assertEquals(Gravity.CENTER, abs.get_gravity());
        assertEquals(350, abs.get_margin_top(800));
        assertEquals(450, abs.get_margin_bottom(800));
        assertEquals(80, abs.get_margin_left(360));
        // View type 1 takes percentages of the screen: 50% of 360 = 180 wide and 10% of 800 = 80
        // high.
        BasicAdsModel percent = model(50, 10, 1, "bottom");
        assertEquals(180f, percent.get_view_width(360), 0);
        assertEquals(80f, percent.get_view_heigth(800), 0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, percent.get_gravity());
        assertEquals(TOP, model(50, 10, 1, "top").get_gravity());
        assertEquals(TOP, model(50, 10, 1, "left").get_gravity());
        // A 500 px ad on a 360 px screen would centre at (360 − 500) / 2 = −70, but the margin
        // comes out as 0.
        assertEquals(0, model(500, 100, 0, "top").get_margin_left(360));
    }

    // an entry with all seven placement keys
    private static JSONObject entry(String type, String sdk, String code, int first, int interval) throws JSONException {
        // The times are seconds, as the tests read them: a first time of 1 is shown after 1 s, and
        // an interval of 10 returns 10 s after dismissal.
        return new JSONObject().put("ad_type", type).put("ad_sdk", sdk).put("ad_code", code).put("ad_width", 80)
                .put("ad_height", 40).put("ad_view_type", 1).put("ad_show_type", "center")
                .put("ad_first_time", first).put("ad_interval_time", interval);
    }

    private static BasicAdsModel model(int w, int h, int viewType, String show) throws JSONException {
        // Starts from a valid banner entry and overrides size and placement, and param_model must
        // accept the result.
        BasicAdsModel model = new BasicAdsModel(BASIC_AD_TYPE.BANNER);
        assertTrue(model.param_model(entry("BANNER", "tt", "c", 0, 1).put("ad_width", w).put("ad_height", h)
                .put("ad_view_type", viewType).put("ad_show_type", show)));
        return model;
    }

    private void start(JSONObject... entries) {
        // Serialises the entries into the array string that start_ads parses.
        BasicAdManager.getInstance().start_ads(activity, new JSONArray(Arrays.asList(entries)).toString());
    }

    private static void idle(long ms) {
        // Advances the main looper's clock and runs every task due by then. Timers running on
        // their own threads are not advanced by this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // advances ms, checking that nothing new shows until the last 0.5 s
    private void until(long ms) {
        int shown = dialogs();
        int views = content().getChildCount();
        idle(ms - 500);
        assertEquals(shown, dialogs());
        assertEquals(views, content().getChildCount());
        idle(500);
    }

    private static int dialogs() {
        // Counts every dialog shown since the test began, dismissed ones included.
        return ShadowDialog.getShownDialogs().size();
    }

    private static void assertAdDialog(int count) {
        assertEquals(count, dialogs());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, find(dialog.getWindow().getDecorView(), "AD").size());
    }

    private FrameLayout content() {
        return activity.findViewById(android.R.id.content);
    }

    private FrameLayout lastContainer() {
        // The most recently added child of the content frame, where banner containers go.
        return (FrameLayout) content().getChildAt(content().getChildCount() - 1);
    }

    private static int gravity(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    /**
     * Searches the view and all its descendants, depth first, for TextViews whose text equals the
     * given text exactly.
     */
    private static List<TextView> find(View view, String text) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }
}
