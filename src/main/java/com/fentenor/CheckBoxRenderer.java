/*
 * Applies configured properties to checkbox views: the text renderer first handles its own
 * properties, then action code 1025 sets the checked state.
 */
package com.fentenor;

import android.view.View;
import android.widget.CheckBox;

public class CheckBoxRenderer extends TextRender {
    @Override
    public boolean supports(View view) {
        return view instanceof CheckBox;
    }

    @Override
    void onRenderProperty(View view, PropertyItem propertyItem, RenderItem renderItem) {
        super.onRenderProperty(view,propertyItem,renderItem);
        CheckBox checkBox = (CheckBox) view;
        int action = ActionTypes.fromName(propertyItem.getProperty());
        switch (action) {
            case 1025:
                setChecked(checkBox, propertyItem);
                break;
        }
    }

    public void setChecked(CheckBox checkBox, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        // Text that is not a boolean is ignored and the current checked state is kept; only
        // checked text reaches parseBoolean.
        if (AdhocUtils.isBoolean(value)) {
            checkBox.setChecked(Boolean.parseBoolean(value));
        }
    }
}
