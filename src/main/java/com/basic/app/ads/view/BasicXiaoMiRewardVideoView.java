/*
 * Loads a MiMo RewardVideoAd by the model's code and plays it as soon as it loads, with m_show
 * allowing only one in flight. show_ads recycles the previous ad and starts the load.
 * onAdLoadSuccess calls show_ads_view, which plays the video on m_activity. A dismissal, a show
 * failure or a load failure clears m_show and calls start_next, handing this view and m_model to
 * BasicAdManager.start_once. No container is created; the SDK presents the video itself.
 */
package com.basic.app.ads.view;

import android.app.Activity;
import android.util.Log;

import com.basic.app.ads.BasicAdManager;
import com.basic.app.ads.model.BasicAdsModel;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class BasicXiaoMiRewardVideoView implements BasicAdsView {
    public static final String TAG = "BasicXiaoMiRewardVideoView";
    /**
     * 主启动页
     */
    protected Activity m_activity;
    /**
     * The latest reward video. It is recycled at the start of the next accepted show_ads call.
     */
    private RewardVideoAd mRewardVideoAd;
    private boolean m_start_timer;
    private boolean m_show;
    private BasicAdsModel m_model;

    /**
     * m_activity keeps the activity given here, because set_main_activity ignores its argument and
     * show_ads never replaces it.
     */
    public BasicXiaoMiRewardVideoView(Activity a_activity) {
        mRewardVideoAd = null;
        m_activity = null;
        m_start_timer = false;
        m_show = false;
        m_model = null;

        m_activity = a_activity;
    }

    @Override
    public void set_main_activity(Activity a_activity) {

    }

    @Override
    public void set_tt_ad_native(TTAdNative a_nt) {

    }

    @Override
    public void show_ads(BasicAdsModel model) {
        // A call while a video is loading or playing is dropped, until one of the reset callbacks
        // clears m_show.
        if (m_show) {
            return;
        }

        // The previous ad is recycled before a new one is created, so only one stays alive.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.recycle();
            mRewardVideoAd = null;
        }

        // Both are set before the load, whose listener may answer at once.
        m_show = true;
        m_model = model;

        load_ad(model.get_code());
    }

    /**
     * Called from the reset callbacks; passes the stored model back to BasicAdManager for the next
     * ad.
     */
    protected void start_next() {
        BasicAdManager.getInstance().start_once(this, m_model);
    }

    /**
     * The video plays as soon as it loads. A failed load is logged, frees the slot and requests the
     * next ad.
     */
    protected void load_ad(String id) {
        // The field is set before loadAd, so show_ads_view shows this instance once it loads.
        mRewardVideoAd = new RewardVideoAd();
        mRewardVideoAd.loadAd(id, new RewardVideoAd.RewardVideoLoadListener() {
            // A successful request alone shows nothing; playback waits for onAdLoadSuccess.
            @Override
            public void onAdRequestSuccess() {

            }

            @Override
            public void onAdLoadSuccess() {
                show_ads_view();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                Log.e("", "errorcode = " + errorCode + ", errorMsg = " + errorMsg);
                m_show = false;
                start_next();
            }
        });
    }

    /**
     * Plays on the activity given to the constructor.
     */
    protected void show_ads_view() {
        mRewardVideoAd.showAd(m_activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                Log.i(TAG, "onAdPresent");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
            }

            // Dismissal and onAdFailed clear m_show and ask BasicAdManager for the next ad.
            @Override
            public void onAdDismissed() {
                Log.i(TAG, "onAdDismissed");
                m_show = false;
                start_next();
            }

            @Override
            public void onAdFailed(String errorMsg) {
                Log.i(TAG, "onAdFailed");
                m_show = false;
                start_next();
            }

            @Override
            public void onVideoStart() {
                Log.i(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.i(TAG, "onVideoPause");
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");
            }

            @Override
            public void onPicAdEnd() {
                Log.i(TAG, "onPicAdEnd");
            }

            // The reward is only logged, not passed anywhere else.
            @Override
            public void onReward() {
                Log.i(TAG, "onReward");
            }
        });
    }
}
