/*
 * A small centered badge on a fixed background with white text that shows either a count or an
 * empty dot. Callers pick the mode with showNumber, showNumberStr or showPoint. Each of these sets
 * the typeface, text, padding and visibility, and records the mode in isPoint. onMeasure reads
 * isPoint to force a fixed dot size or to measure to the text. A count of zero or less hides the
 * view.
 */
package com.rendator.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.rendator.common.R;
import com.rendator.common.utils.DensityUtils;
import com.rendator.common.utils.ResourceUtils;

public class BadgeView extends AppCompatTextView {
    /**
     * True only after showPoint; both number methods reset it so the view measures to its text
     * again.
     */
    private boolean isPoint = false;
    public BadgeView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.common_bg_badge_view);
        setGravity(Gravity.CENTER);
        setTextColor(ResourceUtils.getColor(R.color.white));
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.common_bg_badge_view);
        setGravity(Gravity.CENTER);
        setTextColor(ResourceUtils.getColor(R.color.white));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In dot mode the parent's specs are ignored and both sides are forced to exactly 10dp, so
        // the empty dot keeps a fixed square size whatever the layout params say.
        if (isPoint) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(10), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(10), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void showNumber(int num){
       // Caps the count at 99, so 150 shows "99+" and 99 shows "99".
       showNumber(num,99);
    }

    public void showNumberStr(int num) {
         setTypeface(Typeface.DEFAULT);
        if (num <= 0) {
            setVisibility(View.GONE);
        } else {
            // Above 99 the count becomes a bold ellipsis instead of a capped number: 100 shows
            // "···", 99 shows "99" in the default typeface.
            if(num > 99){
                setTypeface(Typeface.DEFAULT_BOLD);
                setText("···");
            }else{
                setText(String.valueOf(num));
            }

            setVisibility(View.VISIBLE);
        }
        // The 5dp horizontal padding is reapplied on every call because showPoint zeroes it; it is
        // set even when the view has just been hidden.
        int padding = (int) dpToPx(5);
        setPadding(padding, 0, padding, 0);
        isPoint = false;
    }

    private float dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public void showNumber(int num,int max){
        setTypeface(Typeface.DEFAULT);
        if (num <= 0) {
            setVisibility(View.GONE);
        } else {
            // With num 12 and max 9 this shows "9+"; num equal to max shows the plain number.
            if(num > max){
                setText(String.valueOf(max)+"+");
            }else{
                setText(String.valueOf(num));
            }
            setVisibility(View.VISIBLE);
        }
        int padding = (int) dpToPx(5);
        setPadding(padding, 0, padding, 0);
        isPoint = false;
    }

    public void showPoint() {
        setTypeface(Typeface.DEFAULT);
        setVisibility(View.VISIBLE);
        setText("");
        setPadding(0, 0, 0, 0);
        isPoint = true;
    }
}
