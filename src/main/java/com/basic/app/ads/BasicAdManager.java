package com.basic.app.ads;

import android.app.Activity;
import android.util.Log;

import com.basic.app.ads.model.BASIC_AD_TYPE;
import com.basic.app.ads.model.BasicAdsModel;
import com.basic.app.ads.view.BasicAdsView;
import com.basic.app.ads.view.BasicInteractionExpress;
import com.basic.app.ads.view.BasicNativeBanner;
import com.basic.app.ads.view.BasicRewardVideo;
import com.basic.app.ads.view.BasicXiaoMiBannerView;
import com.basic.app.ads.view.BasicXiaoMiInterstitialView;
import com.basic.app.ads.view.BasicXiaoMiRewardVideoView;
import com.basic.code.utility.util.BasicUtilHelper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimerTask;

/**
 * Builds the ad views from the ads config and schedules their shows. Every show runs on the main
 * thread, because the views add layouts to the activity.
 */
public class BasicAdManager {
    private static final String TAG = "BasicAdManager";

    private static BasicAdManager m_instance = null;

    // synchronized because the timer thread's shows can chain back here
    public static synchronized BasicAdManager getInstance() {
        if (m_instance == null) {
            m_instance = new BasicAdManager();
        }
        return m_instance;
    }

    // 间隔时间后再显示一次
    public void start_once(final BasicAdsView view, final BasicAdsModel model) {
        BasicUtilHelper.basic_run_on_main_thread_ext(show_task(view, model), model.get_interval_time());
    }

    // 每隔间隔时间显示一次
    public void start_timer(final BasicAdsView view, final BasicAdsModel model) {
        BasicUtilHelper.basic_run_on_timer(new TimerTask() {
            @Override
            public void run() {
                // This is the timer thread; the view itself is touched on the main thread only.
                BasicUtilHelper.basic_run_on_main_thread(show_task(view, model));
            }
        }, model.get_interval_time());
    }

    /**
     * Starts every ad in config, a JSON array whose entries carry the model's keys plus ad_type
     * (a BASIC_AD_TYPE name) and ad_sdk ("tt" or "mimo"). A bad config or entry is logged and
     * skipped.
     */
    public void start_ads(Activity activity, String config) {
        JSONArray entries;
        try {
            entries = new JSONArray(config);
        } catch (JSONException e) {
            Log.e(TAG, "ads config is not a JSON array, no ads started", e);
            return;
        }

        // One loader serves every tt view of this call.
        TTAdNative tt_native = TTAdSdk.getAdManager().createAdNative(activity);

        for (int i = 0; i < entries.length(); i++) {
            try {
                JSONObject entry = entries.getJSONObject(i);
                BasicAdsModel model = new BasicAdsModel(BASIC_AD_TYPE.valueOf(entry.getString("ad_type")));
                if (!model.param_model(entry)) {
                    Log.w(TAG, "ads entry " + i + " lacks a placement key, skipped");
                    continue;
                }

                BasicAdsView view = make_view(activity, tt_native, model.get_ad_type(), entry.getString("ad_sdk"));
                model.set_view(view);
                BasicUtilHelper.basic_run_on_main_thread_ext(show_task(view, model), model.get_first_time());
            } catch (JSONException | IllegalArgumentException e) {
                // valueOf and make_view throw IllegalArgumentException for an unknown type or sdk.
                Log.e(TAG, "ads entry " + i + " skipped", e);
            }
        }
    }

    private BasicAdsView make_view(Activity activity, TTAdNative tt_native, BASIC_AD_TYPE type, String sdk) {
        boolean tt = sdk.equals("tt");
        if (!tt && !sdk.equals("mimo")) {
            throw new IllegalArgumentException("unknown ad_sdk: " + sdk);
        }
        BasicAdsView view;
        switch (type) {
            case INTERACTION:
                view = tt ? new BasicInteractionExpress(activity) : new BasicXiaoMiInterstitialView(activity);
                break;
            case BANNER:
                view = tt ? new BasicNativeBanner(activity) : new BasicXiaoMiBannerView(activity);
                break;
            default: // REWARDVIDEO
                view = tt ? new BasicRewardVideo(activity) : new BasicXiaoMiRewardVideoView(activity);
                break;
        }
        // Only the tt views load through a TTAdNative; the mimo ones ignore it.
        if (tt) {
            view.set_tt_ad_native(tt_native);
        }
        return view;
    }

    private static Runnable show_task(final BasicAdsView view, final BasicAdsModel model) {
        return new Runnable() {
            @Override
            public void run() {
                view.show_ads(model);
            }
        };
    }
}
