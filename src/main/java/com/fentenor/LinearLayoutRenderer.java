/*
 * Applies configured properties to LinearLayout targets. Two action codes, taken from the property
 * name, are routed to the gravity and orientation setters. Each setter reads the property's value
 * string and acts only when it is integer text.
 */
package com.fentenor;

import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutRenderer extends ViewRender {
    @Override
    void onRenderProperty(View view, PropertyItem propertyItem, RenderItem renderItem) {
        LinearLayout layout = (LinearLayout) view;
        int action = ActionTypes.fromName(propertyItem.getProperty());
        switch (action) {
            case 1011:
                setGravity(layout, propertyItem);
                break;
            case 1021:
                setOrientation(layout, propertyItem);
                break;
        }
    }

    public void setOrientation(LinearLayout linearLayout, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        if (AdhocUtils.isInteger(value)) {
            int orientation = Integer.parseInt(value);
            int layoutOrientation;
            // Only 0 and 1 are accepted, mapping to horizontal and vertical. Any other integer,
            // such as 2, returns without touching the layout.
            switch (orientation) {
                case 0:
                    layoutOrientation = LinearLayout.HORIZONTAL;
                    break;
                case 1:
                    layoutOrientation = LinearLayout.VERTICAL;
                    break;
                default:
                    return;
            }
            linearLayout.setOrientation(layoutOrientation);
        }
    }

    @Override
    public boolean supports(View view) {
        return view instanceof LinearLayout;
    }

    public void setGravity(LinearLayout linearLayout, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        if (AdhocUtils.isInteger(value)) {
            // The integer is passed straight through as gravity flags, so a combined value like 17
            // (center) is applied as-is.
            linearLayout.setGravity(Integer.parseInt(value));
            return;
        }
    }
}
