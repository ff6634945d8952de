/*
 * A toolbar that inflates its own layout of back, title, share and report controls, applies XML
 * attributes to them and wires the back button. The constructor calls initViews, initAttrs and
 * initListeners in that order, because the later two steps use the view fields found during
 * inflation. By default the back button triggers the hosting Activity's back handling. The share
 * and report icons become visible only once a non-null listener is supplied, and passing null
 * hides them. Every click handler also reports the click to the analytics tracking helper.
 */
package com.rendator.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.common.R;

public class NavigationBar extends Toolbar implements IWidget {

    ImageView ivBack;
    TextView tvTitle;
    ImageView ivShare;
    ImageView ivReport;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
        initListeners();
    }

    @Override
    public void initViews() {
        // Inflating with this toolbar as root attaches the layout's children to it, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_navigation_bar, this);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivShare = findViewById(R.id.iv_share);
        ivReport = findViewById(R.id.iv_report);
    }

    @Override
    public void initAttrs(AttributeSet attris) {
        // Construction from code passes null attrs, which leaves the layout's own defaults in
        // place.
        if (attris != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attris, R.styleable.NavigationBar);
            // A missing nav_title gives null, which setNavTitle(String) turns into an empty title.
            setNavTitle(typedArray.getString(R.styleable.NavigationBar_nav_title));
            // -1 marks a missing attribute; setNavTitleTextColor and setNavBackResId skip any work
            // for it.
            setNavTitleTextColor(typedArray.getResourceId(R.styleable.NavigationBar_nav_title_text_color, -1));
            setNavBackResId(typedArray.getResourceId(R.styleable.NavigationBar_nav_back_res, -1));
            // The TypedArray is released once all three values are read, so it must not be used
            // after this line.
            typedArray.recycle();
        }
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When the view's context is not an Activity, nothing navigates and only the click
                // is tracked.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface OnShareListener{
        void onShare();
    }

    public interface OnReportListener{
        void report();
    }

    /**
     * Each call replaces the previous share click handler; passing null hides the icon but does
     * not detach the earlier handler.
     */
    public void setOnShareListener(OnShareListener listener){
        if(listener != null){
            ivShare.setVisibility(VISIBLE);
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onShare();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else{
            ivShare.setVisibility(GONE);
        }
    }

    /**
     * Behaves like setOnShareListener, but for the report icon and its report callback.
     */
    public void setOnReportListener(OnReportListener listener){
        if(listener != null){
            ivReport.setVisibility(VISIBLE);
            ivReport.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.report();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else{
            ivReport.setVisibility(GONE);
        }
    }

    public void setShareImageResource(int resId){
        ivShare.setImageResource(resId);
    }

    public void setReportImageResource(int resId){
        ivReport.setImageResource(resId);
    }

    /**
     * Resolves a string resource id; getText may return styled text, which the CharSequence
     * overload turns into a plain String.
     */
    public void setNavTitle(int nav_title) {
        setNavTitle(getContext().getText(nav_title));
    }

    public void setNavTitle(CharSequence nav_title) {
        if (nav_title != null) {
            // A null CharSequence is ignored and the current title stays, unlike the String
            // overload, which clears the title on null.
            setNavTitle(nav_title.toString());
        }
    }

    public void setNavTitle(String nav_title) {
        if (nav_title == null) {
            nav_title = "";
        }
        tvTitle.setText(nav_title);
    }

    /**
     * resId is a color resource id, not a color value; -1 leaves the current color unchanged.
     */
    public void setNavTitleTextColor(int resId) {
        if (resId != -1) {
            if (tvTitle != null) {
                tvTitle.setTextColor(ContextCompat.getColor(getContext(), resId));
            }
        }
    }

    public void setNavBackResId(int resId) {
        if (resId != -1) {
            if (ivBack != null) {
                ivBack.setImageResource(resId);
            }
        }
    }

    /**
     * Replaces the default handler entirely, so the back press on the Activity and its click
     * tracking no longer run unless the new listener does them.
     */
    public void setNavBackListener(OnClickListener listener) {
        if (ivBack != null) {
            ivBack.setOnClickListener(listener);
        }
    }
}
