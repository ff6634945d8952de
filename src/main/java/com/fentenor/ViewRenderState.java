package com.fentenor;

/**
 * State of RenderManager's rendering: running while the SDK changes views (start/end around a
 * pass, beginRender/endRender around a list pass), stopped once it is done. A layout pass that
 * comes while a render runs is caused by that render, so it does not render again; it is kept as
 * pending instead.
 */
public class ViewRenderState extends ScreenState {
    private volatile boolean pending;

    public void end() {
        stop();
    }

    public void beginRender() {
        start();
    }

    public void endRender() {
        stop();
    }

    /**
     * True when no render runs. Asked while one runs, it answers false and notes a pending render.
     */
    public boolean isReady() {
        if (isRunning()) {
            pending = true;
            return false;
        }
        return true;
    }

    public boolean isPending() {
        return pending;
    }

    public void clearPending() {
        pending = false;
    }

    /**
     * Whether rules arrived that have not been rendered yet.
     */
    public boolean isNewData() {
        return RenderDataManager.getInstance().hasNewData();
    }
}
