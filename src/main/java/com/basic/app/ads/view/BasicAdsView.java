/*
 * Contract for ad views: given a host activity and ad SDK loader, show_ads displays the ad a model
 * describes.
 */
package com.basic.app.ads.view;

import android.app.Activity;

import com.basic.app.ads.model.BasicAdsModel;
import com.bytedance.sdk.openadsdk.TTAdNative;

public interface BasicAdsView {
    void show_ads( BasicAdsModel m);
    void set_main_activity(Activity activity);
    void set_tt_ad_native(TTAdNative tt);

}
