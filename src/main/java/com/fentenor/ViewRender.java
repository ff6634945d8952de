/*
 * Applies the property changes of a RenderItem to a matching view. renderView first checks that
 * the view's class name equals the class recorded in the item's last ViewPosition. It then sends
 * each PropertyItem through applyProperty, which records revert data, handles the generic
 * properties by numeric action code, and passes every property to the onRenderProperty hook for
 * subclasses. Values arrive as strings; sizes, padding and translations are given in dp and turned
 * into pixels with dpToPx. A throwable from any property is logged and ends the rest of that
 * item's properties.
 */
package com.fentenor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentenor.elrito.AdhocTracker;
import com.ixtario.ad.util.Logger2;

public class ViewRender {

	/**
	 * Set from the AdhocManager singleton each time a renderer is built, so the manager must exist
	 * before any ViewRender is created.
	 */
	ViewRevertManager hook = AdhocManager.getInstance().getRevertManager();

	/**
	 * Compares exact class names, so a subclass of the recorded view does not match; positions
	 * must be non-empty, and this call runs outside renderView's try block.
	 */
	private boolean matchesClass(View view, ViewPosition[] views) {
		final String classname = view.getClass().getName();
		return views[views.length - 1].getView().equals(classname);
	}

	/**
	 * Accepts every view; TextRender narrows this to TextViews so that its hook can cast.
	 */
	public boolean supports(View view) {
		return true;
	}

	// Hook for subclasses to apply view-type specific properties
	void onRenderProperty(View view, PropertyItem property, RenderItem item) {
	}

	/**
	 * Runs before each property is applied, so whatever saveRevertData records comes from the view
	 * before that change.
	 */
	private void dispatchToHook(View view, PropertyItem propertyBean,
			RenderItem item) {
		Activity activity = RenderManager.getInstance().getCurrentActivity();
		hook.saveRevertData(activity, view, item);
	}

    @TargetApi(11)
    public final void renderView(View view,
                                 RenderItem item) {
        if (view == null)
            return;
        if (!matchesClass(view, item.getPositions())) {
            return;
        }
        // A single try around the loop means one failing property skips every property after it in
        // the item.
        try {

            PropertyItem[] properties = item.getProperties();
            for (int i = 0; i < properties.length; i = i + 1) {
                PropertyItem property = properties[i];
                Logger2.logLongInfo(
                        "ViewRender",
                        "ready Rendering!Property = "
                                + property.getProperty() + "|Value = " + property.getValue()
                                + "view is :" + view.toString() + " "
                                + view.hashCode());
                applyProperty(view, property, item);
            }

        } catch (Throwable e) {
            Logger2.logThrowable(e);
            Logger2.logWarning("render error!");
        }
    }

	public void setWidth(View view, PropertyItem propertyBean) {

		String widthStr = propertyBean.getValue();
		if (AdhocUtils.isInteger(widthStr)) {

			ViewGroup.LayoutParams params = view.getLayoutParams();

			// Layout params are null while the view has no parent; the fallback uses the current
			// width and height, which are 0 before layout.
			if (params == null) {
				Logger2.logLongError("ViewRender",
						"setWidth -------- params is null width.");
				params = new ViewGroup.LayoutParams(view.getWidth(),
						view.getHeight());
			}

			int old_width = params.width;
			int width = AdhocUtils.dpToPx(AdhocTracker.sAdhocContext,
					Integer.parseInt(widthStr));
			Logger2.logLongInfo("ViewRender", "old_width : " + old_width);
			// The dp value is compared after conversion, so an unchanged width does not trigger
			// another setLayoutParams call.
			if (old_width == width) {
				Logger2.logLongInfo("ViewRender",
						"width is same ,do not change view width");
				return;
			}
			params.width = width;
			view.setLayoutParams(params);
			Logger2.logLongInfo("ViewRender", "change Width " + widthStr);
		}
	}

	public void setHeight(View view, PropertyItem propertyBean) {
		String height = propertyBean.getValue();
		Logger2.logLongError("ViewRender", "setHeight -------- height = "
				+ height);
		if (AdhocUtils.isInteger(height)) {

			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params == null) {
				Logger2.logLongInfo("ViewRender",
						"setHeight -------- params is null");
				params = new ViewGroup.LayoutParams(view.getWidth(),
						view.getHeight());
			}

			int old_height = params.height;
			Logger2.logLongError("ViewRender",
					"setHeight -------- old_height = " + old_height);
			int new_height = AdhocUtils.dpToPx(AdhocTracker.sAdhocContext,
					Integer.parseInt(height));
			Logger2.logLongError("ViewRender",
					"setHeight -------- new_height = " + new_height);
			if (old_height == new_height) {
				return;
			}
			params.height = new_height;
			view.setLayoutParams(params);
		}
	}

	public final void applyProperty(View view,
			PropertyItem property,RenderItem itemToRender) {
		
		// Revert data is saved even for action codes that neither this class nor the hook handles.
		dispatchToHook(view, property, itemToRender);

		String item = property.getProperty();
		int actionType = ActionTypes.fromName(item);

		Logger2.logLongError("ViewRender",
				"changePropertyItem -------- properties = " + item + "\nvalue = "
						+ property.getValue());

		// Codes without a case here, such as the text codes 1012 to 1033, do nothing in this
		// switch and are left to onRenderProperty.
		switch (actionType) {
		case 1000:
            applyBackground(view, property, itemToRender);
			break;
		case 1001:
			setAlpha(view, property);
			break;
		case 1002:
			setVisibility(view, property);
			break;

		case 1007:
			setPaddingTop(view, property);
			break;
		case 1008:
			setPaddingBottom(view, property);
			break;
		case 1009:
			setPaddingLeft(view, property);
			break;
		case 1010:
			setPaddingRight(view, property);
			break;

		case 1017:
			setWidth(view, property);
			break;
		case 1018:
			setHeight(view, property);
			break;

		case 1034:
			setScrollBarEnabled(view, property);
			break;
		case 1035:
			setTranslationX(view, property);
			break;
		case 1036:
			setTranslationY(view, property);
			break;
		}

		// The hook is called for every property, including ones this switch has already handled,
		// so subclasses must ignore codes that are not theirs.
		if (supports(view)) {
			onRenderProperty(view, property, itemToRender);
		}

	}



	public void setAlpha(View view, PropertyItem propertyBean) {
		String alphaValue = propertyBean.getValue();
		// Alpha is applied only from API 11; Float.parseFloat here is not guarded, so it relies on
		// isFloat agreeing with it.
		if (AdhocUtils.isFloat(alphaValue)) {
			if (Build.VERSION.SDK_INT >= 11) {
				view.setAlpha(Float.parseFloat(alphaValue));
			}

		}
	}



    @TargetApi(16)
    public void applyBackground(View view, PropertyItem propertyBean,
                                RenderItem item) {
        // The background kind comes from getType, not from the value: 10001 is a color, 10002 an
        // image URL and 10003 removes the background; other kinds are ignored.
        int type = BackgroundTypes.fromName(propertyBean.getType());
        switch (type) {
            case 10001:
                setBackgroundColor(view, propertyBean, item);
                break;
            case 10002:
                loadBackgroundImage(view, propertyBean, item);
                break;
            case 10003:
                clearBackground(view, propertyBean, item);
                break;
            default:
                break;
        }
    }

    public void setVisibility(View view, PropertyItem propertyBean) {
		String visi_str = propertyBean.getValue();
		if (AdhocUtils.isInteger(visi_str)) {
			int temp_visi = view.getVisibility();
			int visi = Integer.parseInt(visi_str);
			if (temp_visi == visi) {
				return;
			}
			// Only VISIBLE (0), INVISIBLE (4) and GONE (8) are applied; any other integer is
			// ignored.
			switch (visi) {
			case View.GONE:
				view.setVisibility(View.GONE);
				break;
			case View.INVISIBLE:
				view.setVisibility(View.INVISIBLE);
				break;
			case View.VISIBLE:
				view.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	public void loadBackgroundImage(final View view,
			PropertyItem propertyBean,
            RenderItem item) {
		// The load is asynchronous: the method returns at once and the background changes later,
		// or never if the view's tag changes first.
		ImageLoadHelper.loadImage(view, propertyBean);
	}

	public void setPaddingTop(View view, PropertyItem propertyBean) {
		String paddingTopValue = propertyBean.getValue();
		Logger2.logLongError("ViewRender", "setPaddingTop = " + paddingTopValue);
		try {
			// The try block catches bad or null values here, so a bad padding value is logged and
			// does not end the render loop.
			float value = Float.parseFloat(paddingTopValue);
			view.setPadding(view.getPaddingLeft(),
					AdhocUtils.dpToPx(value),
					view.getPaddingRight(),
					view.getPaddingBottom());
		} catch (Throwable e) {
			Logger2.logThrowable(e);
		}

	}

	@TargetApi(16)
	public void setBackgroundColor(View view,
			PropertyItem propertyBean,
            RenderItem item) {
		String colorValue = propertyBean.getValue();
		// Color.parseColor throws IllegalArgumentException for a malformed string; nothing catches
		// it here, so it ends the render loop in renderView.
		if (!TextUtils.isEmpty(colorValue)) {
			if (Build.VERSION.SDK_INT >= 16) {
				view.setBackground(new ColorDrawable(Color.parseColor(colorValue)));
			} else {
				view.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorValue)));
			}
		}
	}

	public void setPaddingBottom(View view, PropertyItem propertyBean) {
		String paddingBottomValue = propertyBean.getValue();

		Logger2.logLongError("ViewRender",
				"setPaddingBottom new value = " + paddingBottomValue
						+ "old value = " + view.getBottom());

		try {
			float value = Float.parseFloat(paddingBottomValue);
			view.setPadding(view.getPaddingLeft(),
					view.getPaddingTop(),
					view.getPaddingRight(),
					AdhocUtils.dpToPx(value));
		} catch (Throwable e) {
			Logger2.logThrowable(e);
		}
	}

	@SuppressWarnings("deprecation")
	@TargetApi(16)
	public void clearBackground(View view, PropertyItem propertyBean, RenderItem item) {
		// Removes any background, including one set earlier by these renderers.
		view.setBackgroundDrawable(null);
	}

	public void setPaddingLeft(View view, PropertyItem propertyBean) {
		String paddingLeftValue = propertyBean.getValue();
		Logger2.logLongError("ViewRender", "setPaddingLeft = "
				+ paddingLeftValue);
		try {
			float value = Float.parseFloat(paddingLeftValue);
			view.setPadding(AdhocUtils.dpToPx(value),
					view.getPaddingTop(),
					view.getPaddingRight(),
					view.getPaddingBottom());
		} catch (Throwable e) {
			Logger2.logThrowable(e);
		}
	}

	public void setPaddingRight(View view, PropertyItem propertyBean) {
		String paddingRightValue = propertyBean.getValue();

		Logger2.logLongError("ViewRender", "setPaddingRight = "
				+ paddingRightValue);

		try {
			float value = Float.parseFloat(paddingRightValue);
			view.setPadding(view.getPaddingLeft(),
					view.getPaddingTop(),
					AdhocUtils.dpToPx(value),
					view.getPaddingBottom());
		} catch (Throwable e) {
			Logger2.logThrowable(e);
		}

	}

	public void setScrollBarEnabled(View view, PropertyItem propertyBean) {
		boolean isEnabled;
		// Only the vertical scroll bar is affected; the value is true only for "true" in any
		// letter case.
		isEnabled = Boolean.valueOf(propertyBean.getValue());
		view.setVerticalScrollBarEnabled(isEnabled);
	}

	public void setTranslationX(View view, PropertyItem propertyBean) {
		String value = propertyBean.getValue();
		try {
			float fvalue = Float.parseFloat(value);
			// The value is parsed on every API level but applied only from API 11.
			if (Build.VERSION.SDK_INT >= 11) {
				view.setTranslationX(AdhocUtils.dpToPx(fvalue));
			}
		} catch (Throwable e) {
			Logger2.logThrowable(e);
		}
	}

	public void setTranslationY(View view, PropertyItem propertyBean) {
		String translationY_value = propertyBean.getValue();
		try {
			float fvalue = Float.parseFloat(translationY_value);
			Logger2.logLongError("ViewRender",
					"setTranslationY -------- translationY = " + fvalue);
			if (Build.VERSION.SDK_INT >= 11) {
				view.setTranslationY(AdhocUtils.dpToPx(fvalue));

				// getY is the layout top plus the translation, so this log shows the view's
				// position, not the translation alone.
				Logger2.logLongError(
						"ViewRender",
						"setTranslationY -------- get translationY = "
								+ AdhocUtils.pxToDp(view.getY()));
			}
		} catch (Throwable e) {
			Logger2.logThrowable(e);
		}

	}


}
