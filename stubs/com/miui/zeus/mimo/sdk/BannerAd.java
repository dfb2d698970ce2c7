// Stand-in for the Xiaomi Mimo (com.miui.zeus.mimo) ad SDK, which no registry serves: written from the app's calls only.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/** A banner whose creative is the placeholder box filling the container it is shown in. */
public class BannerAd {
    private View view;

    /** Answers synchronously on the caller's thread. */
    public void loadAd(String code, BannerLoadListener listener) {
        if (TextUtils.isEmpty(code)) {
            listener.onAdLoadFailed(Placeholder.NO_CODE, Placeholder.NO_CODE_MSG);
            return;
        }
        listener.onBannerAdLoadSuccess();
    }

    public void showAd(Activity activity, ViewGroup container, final BannerInteractionListener listener) {
        view = Placeholder.view(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
        container.addView(view);
        listener.onRenderSuccess();
        listener.onAdShow();
    }

    /** Takes the banner out of its container. */
    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public interface BannerLoadListener {
        void onAdLoadFailed(int errorCode, String errorMsg);

        void onBannerAdLoadSuccess();
    }

    public interface BannerInteractionListener {
        void onAdShow();

        void onRenderFail(int errorCode, String errorMsg);

        void onAdClick();

        void onAdDismiss();

        void onRenderSuccess();
    }
}
