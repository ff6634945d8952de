/*
 * Handles number picker targets. The parent's linear layout handling runs first, then two more
 * action codes set the minimum and maximum values. Both setters ignore any value that is not
 * integer text.
 */
package com.fentenor;

import android.view.View;
import android.widget.NumberPicker;

public class NumberPickerRenderer extends LinearLayoutRenderer {
    @Override
    void onRenderProperty(View view, PropertyItem propertyItem, RenderItem renderItem) {
        // Running the parent first keeps gravity and orientation support for pickers. The codes
        // matched here differ from the parent's, so each property is applied by only one switch.
        super.onRenderProperty(view,propertyItem,renderItem);
        NumberPicker numberPicker = (NumberPicker) view;
        int action = ActionTypes.fromName(propertyItem.getProperty());
        switch (action) {
            case 1024:
                setMinValue(numberPicker, propertyItem);
                break;
            case 1023:
                setMaxValue(numberPicker, propertyItem);
                break;
        }
    }

    @Override
    public boolean supports(View view) {
        return view instanceof NumberPicker;
    }

    public void setMinValue(NumberPicker numberPicker, PropertyItem propertyItem) {
        String val = propertyItem.getValue();
        if (AdhocUtils.isInteger(val)) {
            numberPicker.setMinValue(Integer.parseInt(val));
            return;
        }
    }

    public void setMaxValue(NumberPicker numberPicker, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        if (AdhocUtils.isInteger(value)) {
            numberPicker.setMaxValue(Integer.parseInt(value));
        }
    }
}
