/*
 * Shows banner express ads inside a container placed by the model's gravity. show_ads detaches the
 * previous container, destroys the previous ad, attaches a new container to the current foreground
 * activity and loads an ad sized from the model; a successful render puts the ad view into that
 * container. The first show_ads call that passes its guards also starts BasicAdManager's timer
 * with the model, and later calls never start another. Unlike the interstitial view, the end of a
 * banner round never requests a next one itself. set_tt_ad_native must be set before showing, as
 * the loader is used without a null check.
 */
package com.basic.app.ads.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.basic.app.BasicApplication;
import com.basic.app.ads.BasicAdManager;
import com.basic.app.ads.model.BasicAdsModel;
import com.basic.app.util.DislikeDialog;
import com.basic.app.util.TToast;
import com.basic.app.util.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BasicNativeBanner implements BasicAdsView {
    private FrameLayout        mExpressContainer;
    private FrameLayout        mBannerContainer;
    private Button mCreativeButton;
    protected Context mContext;
    protected Activity m_activity = null;
    protected TTAdNative m_mTTAdNative = null;
    private BasicAdsModel m_model = null;
    private boolean m_start_timer = false;
    private TTNativeExpressAd m_ad = null;
    private boolean m_show = false;
    public BasicNativeBanner(Activity activity) {


        if(activity == null)
            return;

        m_activity = activity;
        this.mContext = m_activity.getApplicationContext();
    }

    @Override
    public void set_main_activity(Activity activity){
        m_activity = activity;
    }

    @Override
    public void set_tt_ad_native(TTAdNative tt){m_mTTAdNative = tt;}

    /**
     * Loads straight into the existing container, skipping the m_show check; m_model must already
     * be set by show_ads, since load_banner_ad reads it unguarded.
     */
    public void show_ad(String code){
        load_banner_ad(code);
    }

    // 展示广告
    @Override
    public      void show_ads( BasicAdsModel m) {
        if(m_activity == null || m == null){
            return;
        }
        m_model = m;

        float screen_width = UIUtils.getScreenWidthDp(m_activity);
        float screen_height = UIUtils.getHeight(m_activity);

        int view_width = (int)(m_model.get_view_width(screen_width));
        int view_height = (int)(m_model.get_view_heigth(screen_height));

        // m_show is cleared by a click or a failed load or render, so repeated calls are ignored
        // until then.
        if(m_show){
            return;
        }


        // The previous container is detached from its parent so rounds do not stack containers.
        if(mExpressContainer != null){
            mExpressContainer.removeAllViews();
             ((ViewGroup)mExpressContainer.getParent()).removeView(mExpressContainer);
        }

        // The previous ad is destroyed before a new one is requested.
        if(m_ad != null){
            m_ad.destroy();
        }



        // Re-read from the application so the new container goes into the activity currently in
        // front.
        m_activity = BasicApplication.getApplication().getCurrentActivity();

        FrameLayout mExpressContainer = new FrameLayout(m_activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view_width,view_height);
        this.mExpressContainer = mExpressContainer;
        layoutParams.topMargin = 0;
        // Vertical placement follows the show type via get_gravity, e.g. bottom gives BOTTOM |
        // CENTER_HORIZONTAL, while the top margin stays 0.
        layoutParams.gravity = m_model.get_gravity();
        m_activity.addContentView(mExpressContainer, layoutParams);
        //加载广告到固定布局中
        m_show = true;
        // m_show was set just before this call, so calls during the pending load return early.
        load_banner_ad(m.get_code());

        // m_start_timer is never cleared, so the timer is started on the first call that reaches
        // this point only.
        if(!m_start_timer) {
            m_start_timer = true;
            BasicAdManager.getInstance().start_timer(this,m_model);
        }

    }


    /**
     * 加载Banner广告
     */
    public void load_banner_ad(String codeId) {

        // Sizes come from the same model methods as the container, so the requested slot matches
        // the container size.
        float screen_width = UIUtils.getScreenWidthDp(m_activity);
        float screen_height = UIUtils.getHeight(m_activity);

        float expressViewWidth = m_model.get_view_width(screen_width);
        float expressViewHeight = m_model.get_view_heigth(screen_height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setNativeAdType(1)
                .build();
        m_mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error only clears m_show, so the next show_ads call can try again.
                TToast.show(m_activity, "xxm load error : " + code + ", " + message);
                m_show = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TToast.show(mContext, " xxm load success!");
                // Only the first ad is used; the slide interval is 30 * 1000 = 30000 ms.
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                bind_ad_listener(mTTAd);
                mTTAd.render();
                // Kept so the next show_ads can destroy it.
                m_ad = mTTAd;
            }
        });

    }

    private void bind_ad_listener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // A click removes the banner and clears m_show, so the next show_ads builds a new
                // one.
                mExpressContainer.removeAllViews();
                m_show = false;
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failure clears m_show but leaves the empty container attached.
                m_show = false;
         }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                TToast.show(mContext, "渲染成功");
                // The rendered view replaces anything already in the container.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
             }
        });
        //使用Banner广告dislike评价弹窗
        bindDislike(ad, false);

    }

    /**
     * 使用完了每一个TTNativeExpressAd广告都需要绑定监听
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // bind_ad_listener passes customStyle false, taking the default-template path; the custom
        // path binds a DislikeDialog only when filter words exist.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(m_activity, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    mExpressContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                    TToast.show(mContext, "点击了为什么看到此广告");
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹窗
        ad.setDislikeCallback(m_activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                TToast.show(mContext, "点击 " + value);
                // Picking a dislike reason removes the banner view, but m_show stays set.
                mExpressContainer.removeAllViews();
                if (enforce) {
                    TToast.show(mContext, "模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            @Override
            public void onCancel() {
                TToast.show(mContext, "点击取消 ");
            }
        });
    }

    protected void on_destroy(){
    }

}
