/*
 * Extends progress bar handling to rating bars. The parent dispatch runs first for progress-style
 * codes, then three more codes set the star count, rating and step size. Rating and step size
 * accept float text, while the star count needs integer text; values that fail the check are
 * skipped.
 */
package com.fentenor;

import android.view.View;
import android.widget.RatingBar;

public class RatingBarRenderer extends ProgressBarRenderer {
    @Override
    void onRenderProperty(View view, PropertyItem propertyItem, RenderItem renderItem) {
        // Because RatingBar is a ProgressBar, the parent's cast and its progress setters work on
        // the same view before the rating codes are checked.
        super.onRenderProperty(view,propertyItem,renderItem);
        RatingBar ratingBar = (RatingBar) view;
        int action = ActionTypes.fromName(propertyItem.getProperty());
        switch (action) {
            case 1029:
                setNumStars(ratingBar, propertyItem);
                break;
            case 1030:
                setRating(ratingBar, propertyItem);
                break;
            case 1031:
                setStepSize(ratingBar, propertyItem);
                break;
        }
    }

    public void setStepSize(RatingBar ratingBar, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        if (AdhocUtils.isFloat(value)) {
            ratingBar.setStepSize(Float.parseFloat(value));
        }
    }

    @Override
    public boolean supports(View view) {
        return view instanceof RatingBar;
    }

    public void setNumStars(RatingBar ratingBar, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        if (AdhocUtils.isInteger(value)) {
            ratingBar.setNumStars(Integer.parseInt(value));
        }
    }

    public void setRating(RatingBar ratingBar, PropertyItem propertyItem) {
        String value = propertyItem.getValue();
        if (AdhocUtils.isFloat(value)) {
            ratingBar.setRating(Float.parseFloat(value));
        }
    }
}
