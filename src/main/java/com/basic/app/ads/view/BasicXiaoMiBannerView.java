/*
 * Shows a MiMo BannerAd inside a FrameLayout that is added to the current activity. show_ads
 * destroys the previous banner, removes the old container and attaches a new one sized from the
 * model. It then loads by the model's code; five seconds after a successful load, show_ads_view
 * places the banner in the container. There is no busy flag, so every call replaces the banner. A
 * failed load leaves the empty container attached. set_main_activity and set_tt_ad_native do
 * nothing.
 */
package com.basic.app.ads.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.basic.app.BasicApplication;
import com.basic.app.ads.model.BasicAdsModel;
import com.basic.app.util.UIUtils;
import com.basic.code.utility.util.BasicUtilHelper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.miui.zeus.mimo.sdk.BannerAd;

public class BasicXiaoMiBannerView implements BasicAdsView{
    /**
     * 主启动页
     */
    protected Activity m_activity;
    /**
     * The newest banner. The delayed show compares the instance it captured against this field to
     * decide whether it is still current.
     */
    private BannerAd bannerAd;
    private FrameLayout mExpressContainer;

    /**
     * A null activity makes show_ads return at once, and set_main_activity cannot supply one
     * later.
     */
    public BasicXiaoMiBannerView(Activity a_activity) {
        bannerAd = null;
        m_activity = null;
        mExpressContainer = null;
        m_activity = a_activity;
    }

    /**
     * Ignores its argument. The activity comes from the constructor and is then replaced by the
     * current activity in show_ads.
     */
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

        // Destroying and clearing the old banner first means any pending delayed show sees a
        // different bannerAd and skips itself.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) mExpressContainer.getParent();
            parent.removeView(mExpressContainer);
        }

        // The new container attaches to the activity that is current now.
        m_activity = BasicApplication.getApplication().getCurrentActivity();

        FrameLayout layout = new FrameLayout(m_activity);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(w, h);

        para.topMargin = 0;
        para.gravity = model.get_gravity();
        mExpressContainer = layout;
        m_activity.addContentView(layout, para);

        load_ad(model.get_code());
    }

    /**
     * The new BannerAd is stored in the field before loadAd, so the success callback captures this
     * instance as the current one.
     */
    protected void load_ad(String id) {
        bannerAd = new BannerAd();
        bannerAd.loadAd(id, new BannerAd.BannerLoadListener() {
            /**
             * 广告加载失败
             *
             * @param i      错误码
             * @param errMsg 错误信息
             */
            @Override
            public void onAdLoadFailed(int i,String errMsg) {
            }

            /**
             * 广告数据加载成功回调
             * 一般在该回调中调用 {@link BannerAd#showAd(Activity, ViewGroup, BannerAd.BannerInteractionListener)}
             */
            @Override
            public void onBannerAdLoadSuccess() {
                // Captures the instance that is current when the load succeeds, for the check
                // after the delay.
                final BannerAd loaded = bannerAd;
                //延迟5秒后展示
                BasicUtilHelper.basic_run_on_main_thread_ext(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 5000 ms after the load succeeds. A show_ads call within those 5
                        // seconds has replaced the banner, and its own load shows the new one.
                        if (loaded == bannerAd) {
                            show_ads_view();
                        }
                    }
                }, 5000);
            }
        });
    }

    /**
     * Shows bannerAd in mExpressContainer on m_activity. Every interaction callback is empty, so
     * nothing further is requested after a dismissal.
     */
    protected void show_ads_view() {
        bannerAd.showAd(m_activity, mExpressContainer, new BannerAd.BannerInteractionListener() {
            /**
             * 广告展示
             */
            @Override
            public void onAdShow() {
            }

            /**
             * 广告展示失败
             */
            @Override
            public void onRenderFail(int i, String s) {
            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClick() {
            }

            /**
             * 广告消失
             */
            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onRenderSuccess() {
            }
        });
    }
}
