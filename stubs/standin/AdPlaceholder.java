// Shared by the ad SDK stand-ins (Pangle, Mimo), which no registry serves: the placeholder ad
// they answer loads with, and the dialog that shows it.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class AdPlaceholder {
    public static final int NO_CODE = 1;
    public static final String NO_CODE_MSG = "no ad code given";

    protected AdPlaceholder() {
    }

    /** A solid box with a centred white bold "AD"; w and h are layout sizes (px or MATCH_PARENT). */
    protected static View view(Context context, int w, int h, int color, View.OnClickListener click) {
        TextView box = new TextView(context);
        box.setBackgroundColor(color);
        box.setTextColor(Color.WHITE);
        box.setTypeface(Typeface.DEFAULT_BOLD);
        box.setGravity(Gravity.CENTER);
        box.setText("AD");
        box.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        box.setOnClickListener(click);
        return box;
    }

    /** Express sizes are dp; 0 (not asked) fills whatever holds the view. */
    public static int px(Context context, float dp) {
        if (dp <= 0) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Shows view in a dialog; onShow runs once it is up, onClose when it goes (back, outside tap, dismiss). */
    public static Dialog dialog(Activity activity, View view, final Runnable onShow, final Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, view.getLayoutParams());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                onShow.run();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClose.run();
            }
        });
        dialog.show();
        return dialog;
    }
}
