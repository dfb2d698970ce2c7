/*
 * Shows interstitial express ads from the ad SDK. show_ads tears down any earlier ad and
 * container, attaches a fresh container to the current foreground activity and starts a load with
 * the model's code and size; the load callback binds listeners and renders, and a successful
 * render shows the ad as an interstitial over the activity rather than inside the container.
 * Dismissal, load error or render failure each call start_next, which hands the same model back to
 * BasicAdManager.start_once. set_tt_ad_native must be called before show_ads, since the loader is
 * used without a null check.
 */
package com.basic.app.ads.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

// 插屏模板广告
public class BasicInteractionExpress implements BasicAdsView {
    /**
     * Interstitial express ad. m_show blocks further shows until the ad is dismissed or fails to
     * load or render, and then start_next asks BasicAdManager for the next round.
     */
    private FrameLayout        mExpressContainer;
    protected Context mContext;
    protected Activity m_activity = null;
    protected TTAdNative m_mTTAdNative = null;
    private BasicAdsModel m_model = null;
    private boolean m_start_timer = false;
    /**
     * Last loaded ad; kept so the next show_ads can detach its view and destroy it.
     */
    private TTNativeExpressAd m_ad = null;
    private boolean m_show = false;
    public BasicInteractionExpress(Activity activity) {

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

    // 开始下一次显示任务
    protected  void start_next()
    {
        BasicAdManager.getInstance().start_once(this,m_model);
    }
    // 展示广告
    @Override
    public   void show_ads( BasicAdsModel m) {
        // Nothing happens without an activity (the constructor leaves it null when given null) or
        // a model.
        if(m_activity == null || m == null){
            return;
        }
        m_model = m;
        float screen_width = UIUtils.getScreenWidthDp(m_activity);
        float screen_height = UIUtils.getHeight(m_activity);

        int view_width = (int)(m_model.get_view_width(screen_width));
        int view_height = (int)(m_model.get_view_heigth(screen_height));

        if(m_show){
            return;
        }

        // The previous ad's view is removed from its parent before destroy, and m_ad is cleared so
        // this step runs once per ad.
        if(m_ad != null){
            ((ViewGroup)m_ad.getExpressAdView().getParent()).removeView(m_ad.getExpressAdView());
            m_ad.destroy();
            m_ad = null;
        }

        // The old container is detached so repeated rounds do not stack containers in the content
        // view.
        if(mExpressContainer != null){
            mExpressContainer.removeAllViews();
            ((ViewGroup)mExpressContainer.getParent()).removeView(mExpressContainer);
        }

        // Re-read from the application each round, so the container and the interstitial go to
        // whatever activity is in front now, not the one given to the constructor.
        m_activity = BasicApplication.getApplication().getCurrentActivity();
        // The local shadows the field until it is stored below; its size comes from the model, and
        // its gravity is top-centre whatever the show type.
        FrameLayout mExpressContainer = new FrameLayout(m_activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view_width,view_height);
        this.mExpressContainer = mExpressContainer;
        layoutParams.topMargin = 0;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        m_activity.addContentView(mExpressContainer, layoutParams);
        //加载广告到固定布局中
        m_show = true;
        // m_show is set before the load starts, so a call arriving while the load is pending
        // returns early.
        load_interaction_ad(m.get_code());
    }


    /**
     * 加载插屏广告
     */
    public void load_interaction_ad(String codeId) {
        // Guards direct calls made before show_ads has stored a model.
        if (m_model == null) {
            return;
        }


        float screen_width = UIUtils.getScreenWidthDp(m_activity);
        float screen_height = UIUtils.getHeight(m_activity);

        float expressViewWidth = m_model.get_view_width(screen_width);
        float expressViewHeight = m_model.get_view_heigth(screen_height);

        // One ad is requested at the model's computed size; the native ad type is 2 here, where
        // the banner view passes 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setNativeAdType(2)
                .build();
        m_mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load ends the round and still schedules the next one, so the cycle
                // continues after errors.
                TToast.show(m_activity, "xxm load error : " + code + ", " + message);
                m_show = false;
                start_next();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TToast.show(mContext, " xxm load success!");
                // Only the first ad is used, matching the count of 1 in the slot; 30 * 1000 gives
                // a 30000 ms slide interval.
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                bind_ad_listener(mTTAd);
                mTTAd.render();
                m_ad = mTTAd;

            }
        });

    }

    private void bind_ad_listener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                // Dismissal ends the round: the container is emptied, m_show cleared and the next
                // round requested.
                mExpressContainer.removeAllViews();
                m_show = false;
                start_next();

            }

            @Override
            public void onAdClicked(View view, int type) {
                // A click only empties the container; m_show stays set, so no new round starts
                // until the dismiss callback.
                mExpressContainer.removeAllViews();
            }

            // 广告展现
            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failure ends the round like a load error.
                m_show = false;
                start_next();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The container is emptied and the ad is shown as an interstitial on m_activity,
                // not added to the container.
                TToast.show(mContext, "渲染成功");
                mExpressContainer.removeAllViews();
                ad.showInteractionExpressAd(m_activity);
            }
        });
    }

    /**
     * 使用完了每一个TTNativeExpressAd广告都需要绑定监听
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Custom style binds a DislikeDialog only when the ad supplies filter words, otherwise
        // nothing is bound; picking a reason empties the container.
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

}
