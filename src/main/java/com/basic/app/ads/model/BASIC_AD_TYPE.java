/*
 * Enumerates the ad kinds a BasicAdsModel is constructed with.
 */
package com.basic.app.ads.model;

public enum BASIC_AD_TYPE {
    INTERACTION,
    BANNER,
    REWARDVIDEO
}
