/*
 * Sizes a container from the model, adds it to the current activity, and requests one reward video
 * from TTAdNative under the model's code. show_ads builds and attaches the container, then calls
 * load_reward_video_ad. That method requests an AdSlot of the same size. Its listener sets the
 * interaction and download listeners and shows the video once it is cached. set_tt_ad_native must
 * be called before any load, and m_model must already be set by show_ads, because
 * load_reward_video_ad reads both without checking them.
 */
package com.basic.app.ads.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.basic.app.BasicApplication;
import com.basic.app.ads.BasicAdManager;
import com.basic.app.ads.model.BasicAdsModel;
import com.basic.app.util.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Plays one reward video at a time through TTAdNative. m_show blocks new requests until the ad is
 * closed, its bar is clicked or the load fails, and then start_next hands the same model back to
 * BasicAdManager.
 */
public class BasicRewardVideo implements BasicAdsView{

    /**
     * 主启动页
     */
    protected Activity m_activity;
    /**
     * Null until set_tt_ad_native is called; load_reward_video_ad calls it directly.
     */
    protected TTAdNative m_mTTAdNative;

    /**
     * The model from the last accepted show_ads call. load_reward_video_ad reads it for sizes, and
     * start_next passes it back to BasicAdManager.
     */
    private BasicAdsModel m_model;
    /**
     * The container attached to the activity content by the latest show_ads call; the next call
     * detaches it before adding a new one.
     */
    private FrameLayout mExpressContainer;
    private boolean m_start_timer;
    /**
     * Holds the cached ad after it is shown; the next show_ads call clears it.
     */
    private TTRewardVideoAd m_ad;

    private boolean m_show;

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * With a null activity, m_activity stays null and show_ads returns at once until
     * set_main_activity supplies one. mContext is the application context, not the activity.
     */
    public BasicRewardVideo(Activity a_activity) {
        m_activity = null;
        m_mTTAdNative = null;
        m_model = null;

        m_start_timer = false;

        m_ad = null;
        m_show = false;

        if(a_activity == null)
            return;

        m_activity = a_activity;
        mContext = a_activity.getApplicationContext();
    }

    @Override
    public void set_main_activity(Activity a_activity) {
        m_activity = a_activity;
    }

    @Override
    public void set_tt_ad_native(TTAdNative a_nt) {
        m_mTTAdNative = a_nt;
    }

    /**
     * Loads directly, with no busy check and no new container. It still needs m_model from an
     * earlier show_ads call, because load_reward_video_ad reads its sizes.
     */
    public void show_ad(String id){
        load_reward_video_ad(id);
    }

    @Override
    public void show_ads(BasicAdsModel model) {
        if(m_activity == null || model == null)
            return;

        m_model = model;

        // The model turns the screen width in dp and the height from UIUtils into the container
        // size. The casts truncate, so 360.7 becomes 360.
        float ex_wid = UIUtils.getScreenWidthDp(m_activity);
        float ex_hei = UIUtils.getHeight(m_activity);

        int w = (int)m_model.get_view_width(ex_wid);
        int h = (int)m_model.get_view_heigth(ex_hei);

        // m_show is true from the moment the container is added until onAdClose,
        // onAdVideoBarClick or onError clears it, so any call in between is ignored.
        if (m_show) {
            return;
        }

        // Taking the previous container out of its parent keeps at most one container from this
        // view on screen.
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) mExpressContainer.getParent();
            parent.removeView(mExpressContainer);
        }

        if (m_ad != null) {
            m_ad = null;
        }

        // The container goes onto whichever activity is current now, not the one given to the
        // constructor.
        m_activity = BasicApplication.getApplication().getCurrentActivity();

        FrameLayout layout = new FrameLayout(m_activity);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(w, h);
        mExpressContainer = layout;

        para.topMargin = 0;
        para.gravity = m_model.get_gravity();
        // addContentView places the container over the existing content, positioned by the model's
        // gravity.
        m_activity.addContentView(layout, para);
        m_show = true;

        // m_show is already true here, so a synchronous onError that clears it is not overwritten
        // afterwards.
        load_reward_video_ad(m_model.get_code());
    }

    protected void start_next() {
        BasicAdManager.getInstance().start_once(this, m_model);
    }

    /**
     * Recomputes the same sizes as show_ads but keeps them as floats, because
     * setExpressViewAcceptedSize takes dp values.
     */
    public void load_reward_video_ad(String id) {
        float ex_wid = UIUtils.getScreenWidthDp(m_activity);
        float ex_hei = UIUtils.getHeight(m_activity);

        float w = m_model.get_view_width(ex_wid);
        float h = m_model.get_view_heigth(ex_hei);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望的模板广告大小,单位dp
                .setExpressViewAcceptedSize(w,h)
                .setNativeAdType(1)
                .build();
        //请求广告
        m_mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                m_show = false;
                start_next();
            }

            // Nothing happens on load; the video is shown only in onRewardVideoCached.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Both listeners are set before showRewardVideoAd, so the close and click
                // callbacks reach this object.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    // A bar click ends the slot the same way a close does.
                    @Override
                    public void onAdVideoBarClick() {
                        m_show = false;
                        start_next();
                    }

                    @Override
                    public void onAdClose() {
                        m_show = false;
                        start_next();
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
                // Shows on m_activity, which show_ads has just set to the current activity. The ad
                // is kept in m_ad until the next show_ads call.
                ttRewardVideoAd.showRewardVideoAd(m_activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                m_ad = ttRewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }
}
