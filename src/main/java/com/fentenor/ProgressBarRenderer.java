/*
 * Applies configured progress, maximum and indeterminate settings to progress bar targets,
 * choosing the setter by the action code parsed from the property name. The integer setters skip
 * any value that is not integer text, and the indeterminate setter skips any value that is not
 * boolean text. A malformed value therefore leaves the bar unchanged.
 */
package com.fentenor;

import android.view.View;
import android.widget.ProgressBar;

public class ProgressBarRenderer extends ViewRender {
    @Override
    void onRenderProperty(View view, PropertyItem propertyItem, RenderItem renderItem) {
        ProgressBar progressBar = (ProgressBar) view;
        // An unmatched code does nothing here, which lets a subclass call this dispatch and then
        // check its own codes.
        int action = ActionTypes.fromName(propertyItem.getProperty());
        switch (action) {
            case 1027:
                setProgress(progressBar, propertyItem);
                break;
            case 1028:
                setMaxProgress(progressBar, propertyItem);
                break;
            case 1026:
                setIndeterminate(progressBar, propertyItem);
                break;
        }
    }

    public void setProgress(ProgressBar progressBar, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        if (AdhocUtils.isInteger(value)) {
            progressBar.setProgress(Integer.parseInt(value));
        }
    }

    @Override
    public boolean supports(View view) {
        return view instanceof ProgressBar;
    }

    public void setMaxProgress(ProgressBar progressBar, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        if (AdhocUtils.isInteger(value)) {
            progressBar.setMax(Integer.parseInt(value));
        }
    }

    public void setIndeterminate(ProgressBar progressBar, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        if (AdhocUtils.isBoolean(value)) {
            progressBar.setIndeterminate(Boolean.parseBoolean(value));
        }
    }
}
