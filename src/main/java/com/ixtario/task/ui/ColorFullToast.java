package com.ixtario.task.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtario.task.core.XPandTaskAgent;

/**
 * Toast drawn with the resource package's xpand_toast layout, whose root is the TextView that
 * shows the text; without that layout it is a plain toast.
 */
public class ColorFullToast {

    /**
     * @param longDuration Toast.LENGTH_LONG when true, else LENGTH_SHORT
     * @param xOffset      horizontal offset from the centre; with both offsets 0 the toast keeps
     *                     the system position
     * @param yOffset      vertical offset from the centre
     */
    public static void showToast(Context context, String text, boolean longDuration, int xOffset, int yOffset) {
        if (context == null) {
            return;
        }
        int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        int layout = XPandTaskAgent.getXpand_toast();
        if (layout != 0) {
            View view = LayoutInflater.from(context).inflate(layout, null);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            toast = new Toast(context.getApplicationContext());
            toast.setView(view);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(context, text, duration);
        }
        if (xOffset != 0 || yOffset != 0) {
            toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        }
        toast.show();
    }
}
