// Stand-in for the Xiaomi Mimo (com.miui.zeus.mimo) ad SDK, which no registry serves: written from the app's calls only.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/** An interstitial: the placeholder box in a dialog. */
public class InterstitialAd {
    private Dialog dialog;

    /** Answers synchronously on the caller's thread. */
    public void loadAd(String code, InterstitialAdLoadListener listener) {
        if (TextUtils.isEmpty(code)) {
            listener.onAdLoadFailed(Placeholder.NO_CODE, Placeholder.NO_CODE_MSG);
            return;
        }
        listener.onAdLoadSuccess();
    }

    public void show(Activity activity, final InterstitialAdInteractionListener listener) {
        View view = Placeholder.view(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
        dialog = Placeholder.dialog(activity, view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }

    /** Closes a dialog still up (which reports onAdClosed). */
    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
