/*
 * Applies TextView-specific properties on top of the generic handling in ViewRender. applyProperty
 * calls onRenderProperty only when supports() accepts the view, that is for TextViews.
 * onRenderProperty maps the property name to a numeric code through ActionTypes and routes it to
 * one setter. Most setters parse the string value, read the view's current state and skip the
 * change when the two are equal. setText also attaches a TextSyncWatcher to the view once, and
 * only for live renders that are not read-only.
 */
package com.fentenor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import com.ixtario.ad.util.Logger2;

public class TextRender extends ViewRender {
	@Override
    void onRenderProperty(View view, PropertyItem property, RenderItem item) {
        super.onRenderProperty(view, property, item);
        // The cast holds because this hook is reached only after supports() has returned true.
        TextView textView = (TextView) view;
        int action = ActionTypes.fromName(property.getProperty());
        switch (action) {
        case 1012:
        	setText(textView, property, item);
        	break;
        case 1013:
            setTextColor(textView, property);
            break;
        case 1014:
            setTextSize(textView, property);
            break;
        case 1015:
        	setEllipsize(textView, property);
        	break;
        case 1016:
        	setMaxLines(textView, property);
        	break;
        case 1019:
        	setGravity(textView, property);
        	break;
        case 1022:
        	setHint(textView, property);
        	break;
        case 1032:
            setTextStyle(textView, property);
            break;
        case 1033:
        	setTextSelectable(textView, property);
        default:
        	break;
        }
    }

	public void setEllipsize(TextView view, PropertyItem property) {
		String ellipsize_name = property.getValue();
		// Only "none" and "NONE" clear the ellipsis; any other value must exactly match a
		// TruncateAt constant name such as "END", or valueOf throws IllegalArgumentException,
		// which renderView catches, ending the remaining properties of the item.
		if (ellipsize_name.equals("none") || ellipsize_name.equals("NONE")) {
			view.setEllipsize(null);
		} else {
			TextUtils.TruncateAt mode = TextUtils.TruncateAt.valueOf(ellipsize_name);
			switch (mode) {
			case START:
				view.setEllipsize(TextUtils.TruncateAt.START);
				break;
			case MIDDLE:
				view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				break;
			case END:
				view.setEllipsize(TextUtils.TruncateAt.END);
				break;
			case MARQUEE:
				// A repeat limit of -1 makes the marquee scroll without end, and setSelected(true)
				// is needed because a marquee only moves while the view is selected or focused.
				view.setMarqueeRepeatLimit(-1);
				view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				view.setSelected(true);
				break;
			default:
				break;
			}
		}
	}

    public void setText(TextView textView, PropertyItem propertyBean, RenderItem item) {
    	String newValue = propertyBean.getValue();
    	// The comparison is against the displayed text as a plain string, so the same text is not
    	// set again and does not fire any attached watchers.
    	String oldValue = textView.getText().toString();
        Logger2.logLongError("TextViewRender",
                "setText -------- valueText = " + oldValue + "new_value = "
                        + newValue + "old_value = " + propertyBean.getOldValue());
        Logger2.logLongError("TextViewRender",
                "setText -------- propertyBean toString = " + propertyBean.toString());

        if (!oldValue.equals(newValue)) {
        	textView.setText(newValue);
        	// The text is still set when item is null; only attaching the watcher needs a live,
        	// editable, non-preview render.
        	if (item == null) {
        		return;
        	}
        	if (item.isPreview() || VisualEditor.isEnabled() || item.isReadOnly()) {
        		return;
        	}
        	
            
	        // This check keeps repeated renders of the same view from stacking more watchers.
	        if (TextSyncWatcher.hasWatcher(textView, false)) {
	        	Logger2.logLongError("TextViewRender", "setText -------- is has add adhoc textwatcher");
	        } else {
	        	Logger2.logLongError("TextViewRender", "setText -------- not add adhoc textwatcher");
	        	textView.addTextChangedListener(new TextSyncWatcher(newValue, textView));
	        }
        }
    }

	@Override
	public boolean supports(View view) {
		return view instanceof TextView;
	}

	public void setMaxLines(TextView view, PropertyItem propertyBean) {
		String value = propertyBean.getValue();
		if (!AdhocUtils.isInteger(value)) {
			return;
		}

		int intValue = Integer.parseInt(value);
		// getMaxLines exists only from API 16, so on older devices the value is always applied
		// without a comparison.
		if (Build.VERSION.SDK_INT >= 16) {
			int origin_value = view.getMaxLines();
			if (origin_value == intValue) {
				return;
			}
		}

		// setSingleLine(false) resets the line limit, so setMaxLines has to come after it; a value
		// of 1 uses single-line mode instead.
		if (intValue == 1) {
			view.setSingleLine(true);
		} else {
			view.setSingleLine(false);
			view.setMaxLines(intValue);
		}

	}

	public void setTextColor(TextView view, PropertyItem propertyBean) {
		String text_color_hex_str = propertyBean.getValue();
		Logger2.logLongError("TextViewRender",
				"setTextColor -------- text_color_hex_str = "
						+ text_color_hex_str);
		try {
			// Takes either a color string that passes isValidColor or a decimal ARGB integer. For
			// example "-16777216" becomes "#ff000000", opaque black, but "255" becomes "#ff",
			// which parseColor rejects; the inner catch logs that error.
			if (AdhocUtils.isValidColor(text_color_hex_str)) {
				int color = view.getCurrentTextColor();
				int color_value = Color
						.parseColor(text_color_hex_str);
				// Skips the call when the parsed color already equals the current text color.
				if (color != color_value) {
					Logger2.logLongError("TextViewRender",
							"setTextColor11111 -------- text_color_hex_str = "
									+ text_color_hex_str);
					view.setTextColor(color_value);
				}
			} else {
				try {
					int intColor = Integer.parseInt(text_color_hex_str);
					int color = view.getCurrentTextColor();
					int color_value = Color.parseColor("#"
							+ Integer.toHexString(intColor));

					if (color != color_value) {
						Logger2.logLongError("TextViewRender",
								"setTextColor2222 -------- text_color_hex_str = "
										+ text_color_hex_str);
						view.setTextColor(color_value);
					}

				} catch (Throwable e) {
					Logger2.logThrowable(e);

				}

			}

		} catch (Throwable e) {
			Logger2.logThrowable(e);
		}

	}

	public void setTextSize(TextView view, PropertyItem propertyBean) {
		String text_size_str = propertyBean.getValue();

		Logger2.logLongError("TextViewRender", "setTextSize -------- "
				+ text_size_str);

		if (AdhocUtils.isFloat(text_size_str)) {
			// getTextSize returns pixels, so it is converted back before the exact float
			// comparison; rounding can cause a redundant set but never a skipped change. The new
			// size is given in dp, so it does not follow the user's font scale.
			float old_value = AdhocUtils.pxToDp(view.getTextSize());
			float value = Float.parseFloat(text_size_str);
			Logger2.logLongError("TextViewRender",
					"setTextSize -------- value = " + value);
			Logger2.logLongError("TextViewRender",
					"setTextSize -------- oldSize = " + old_value);
			if (old_value == value) {
				return;
			}
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
		}
	}

	public void setGravity(TextView view, PropertyItem propertyBean) {
		String gravity_str = propertyBean.getValue();
		if (AdhocUtils.isInteger(gravity_str)) {
			// The integer goes straight to the Gravity flags; for example "17" is Gravity.CENTER.
			view.setGravity(Integer.parseInt(gravity_str));
		}

	}

	public void setTextStyle(TextView view, PropertyItem propertyBean) {

		String styleStr = propertyBean.getValue();
		if (AdhocUtils.isInteger(styleStr)) {
			int style = Integer.parseInt(styleStr);
			// The style is applied to the default family; 2 and 3 (ITALIC, BOLD_ITALIC) also get a
			// -0.25 skew, 0 and 1 reset it, and any other integer leaves the skew as it was.
			view.setTypeface(null, style);
			switch (style) {
			case Typeface.NORMAL:
			case Typeface.BOLD:
				view.getPaint().setTextSkewX(0f);
				break;
			case Typeface.ITALIC:
			case Typeface.BOLD_ITALIC:
				view.getPaint().setTextSkewX(-0.25f);
				break;
			default:
				break;
			}
		}
	}

	public void setTextSelectable(TextView textView, PropertyItem propertyBean) {
		boolean selectable;
		// Boolean.valueOf returns true only for "true" in any letter case; null or any other text
		// gives false.
		selectable = Boolean.valueOf(propertyBean.getValue());
		// setTextIsSelectable needs API 11; below that the property has no effect.
		if (Build.VERSION.SDK_INT >= 11) {
			textView.setTextIsSelectable(selectable);
		}

	}
	

	public void setHint(TextView view, PropertyItem propertyBean) {
		
		String value = propertyBean.getValue();
		String oldValue = ViewUtils.getHintText(view);
		
		Logger2.logLongError("TextViewRender", "setHint -------- value = " + value);
		Logger2.logLongError("TextViewRender", "setHint -------- oldValue = " + oldValue);
		
		// The hint is written only when it differs from the current one.
		if (oldValue.equals(value)) {
			Logger2.logLongError("TextViewRender", "setHint -------- is same");
			return;
		}
		
		ViewUtils.setHintText(view, value);
		
	}

}
