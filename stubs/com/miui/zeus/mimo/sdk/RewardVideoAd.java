// Stand-in for the Xiaomi Mimo (com.miui.zeus.mimo) ad SDK, which no registry serves: written from the app's calls only.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/** A reward video whose "video" is the placeholder box in a dialog. */
public class RewardVideoAd {
    private Dialog dialog;

    /** Answers synchronously on the caller's thread: request, then load. */
    public void loadAd(String code, RewardVideoLoadListener listener) {
        if (TextUtils.isEmpty(code)) {
            listener.onAdLoadFailed(Placeholder.NO_CODE, Placeholder.NO_CODE_MSG);
            return;
        }
        listener.onAdRequestSuccess();
        listener.onAdLoadSuccess();
    }

    public void showAd(Activity activity, final RewardVideoInteractionListener listener) {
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
                listener.onAdPresent();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
    }

    /** Closes a dialog still up (which reports onAdDismissed). */
    public void recycle() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();
    }
}
