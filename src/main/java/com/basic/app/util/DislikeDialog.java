package com.basic.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

/**
 * The app's own dislike list for a TT ad: one row per filter word, and a row for the
 * personalization prompt when the ad has one. Built in code, so no layout XML is needed.
 */
public class DislikeDialog extends Dialog {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }

    private OnDislikeItemClick m_item_click = null;
    private OnPersonalizationPromptClick m_prompt_click = null;

    public DislikeDialog(Activity activity, DislikeInfo info) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);

        for (final FilterWord word : info.getFilterWords()) {
            // A chosen reason answers the dialog, so it closes.
            list.addView(make_row(activity, word.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_item_click != null) {
                        m_item_click.onItemClick(word);
                    }
                    dismiss();
                }
            }));
        }

        // The prompt only explains the ad, so the list stays open for a reason to be picked.
        final PersonalizationPrompt prompt = info.getPersonalizationPrompt();
        if (prompt != null) {
            list.addView(make_row(activity, prompt.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_prompt_click != null) {
                        m_prompt_click.onClick(prompt);
                    }
                }
            }));
        }

        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick click) {
        m_item_click = click;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick click) {
        m_prompt_click = click;
    }

    private static TextView make_row(Context context, String text, View.OnClickListener click) {
        TextView row = new TextView(context);
        // 12dp padding keeps rows big enough to tap.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(text);
        row.setOnClickListener(click);
        return row;
    }
}
