/*
 * Loads a MiMo InterstitialAd by the model's code and shows it as soon as it loads, with m_show
 * allowing only one at a time. show_ads destroys any previous ad, switches to the current
 * activity, marks the slot busy, stores the model and starts the load. onAdLoadSuccess calls
 * show_ads_view. Closing, a render failure or a load failure each reset m_show and call
 * start_next. start_next hands this view and m_model to BasicAdManager.start_once.
 */
package com.basic.app.ads.view;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.basic.app.BasicApplication;
import com.basic.app.ads.BasicAdManager;
import com.basic.app.ads.model.BasicAdsModel;
import com.basic.app.util.UIUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.miui.zeus.mimo.sdk.InterstitialAd;

public class BasicXiaoMiInterstitialView implements BasicAdsView {
    /**
     * Tag used by every Log call in this class.
     */
    public static final String TAG = "BasicXiaoMiInterstitialView";
    /**
     * 主启动页
     */
    protected Activity m_activity;
    private boolean m_start_timer;
    private FrameLayout mExpressContainer;
    /**
     * The latest interstitial. It is destroyed at the start of the next accepted show_ads call.
     */
    private InterstitialAd mInterstitialAd;
    private boolean m_show;
    private BasicAdsModel m_model;

    /**
     * A null activity makes show_ads return at once. Both setters ignore their arguments, so an
     * activity cannot be supplied later.
     */
    public BasicXiaoMiInterstitialView(Activity a_activity) {
        m_activity = null;
        mExpressContainer = null;
        mInterstitialAd = null;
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
        if(m_activity == null || model == null)
            return;
        float ex_wid = UIUtils.getScreenWidthDp(m_activity);
        float ex_hei = UIUtils.getHeight(m_activity);
        int w = (int)model.get_view_width(ex_wid);
        int h = (int)model.get_view_heigth(ex_hei);
        // A show that is already running ignores new requests. onAdClosed, or a failed load or
        // render, sets m_show back to false.
        if (m_show) {
            return;
        }

        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) mExpressContainer.getParent();
            parent.removeView(mExpressContainer);
        }

        // The previous interstitial is destroyed before a new one is created, so only one stays
        // alive.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }

        // show_ads_view later shows the ad on this activity.
        m_activity = BasicApplication.getApplication().getCurrentActivity();

        m_show = true;
        // start_next passes m_model to BasicAdManager, so it must be set before the load, whose
        // listener may answer at once.
        m_model = model;

        load_ad(model.get_code());
    }

    /**
     * Called from load and close callbacks; lets BasicAdManager decide what to show next with the
     * same model.
     */
    protected void start_next() {
        BasicAdManager.getInstance().start_once(this, m_model);
    }

    /**
     * A failed load is logged, frees the slot and requests the next ad.
     */
    protected void load_ad(String id) {
        // The field is set before loadAd, so show_ads_view, called from onAdLoadSuccess, shows
        // this instance.
        mInterstitialAd = new InterstitialAd();
        mInterstitialAd.loadAd(id, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                // Shows at once, without the banner's delay.
                show_ads_view();
            }
            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                Log.e(TAG, "onAdLoadFailed errorMsg=" + errorMsg);
                m_show = false;
                start_next();
            }
        });
    }

    /**
     * Shows mInterstitialAd on m_activity as set by show_ads.
     */
    protected void show_ads_view() {
        mInterstitialAd.show(m_activity, new InterstitialAd.InterstitialAdInteractionListener() {
            // Click, show and the video callbacks only log, and leave m_show unchanged.
            @Override
            public void onAdClick() {
                Log.e(TAG, "onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "onAdShow");
            }

            // Closing, like a render failure, frees the slot and requests the next ad.
            @Override
            public void onAdClosed() {
                Log.e(TAG, "onAdClosed");
                m_show = false;
                start_next();
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                Log.e(TAG, "onRenderFail");
                m_show = false;
                start_next();
            }

            @Override
            public void onVideoStart() {
                Log.e(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.e(TAG, "onVideoPause");
            }

            @Override
            public void onVideoResume() {
                Log.e(TAG, "onVideoResume");
            }

            @Override
            public void onVideoEnd() {
                Log.e(TAG, "onVideoEnd");
            }
        });
    }
}
