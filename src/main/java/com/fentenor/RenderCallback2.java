package com.fentenor;

import android.view.View;

/**
 * Renders one change on its target view in place of the default renderer
 * (ViewRenderUtils.renderView).
 */
public interface RenderCallback2 {
    void onRender(View targetView, RenderItem renderItem);
}
