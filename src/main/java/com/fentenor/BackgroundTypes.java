package com.fentenor;

/**
 * Kinds of a "background" or "src" property value, by the property's type.
 */
public class BackgroundTypes {

    /**
     * A view background (ViewRender.applyBackground): "color" 10001, "image" (url) 10002, "none"
     * (cleared) 10003; -1 otherwise.
     */
    public static int fromName(String type) {
        if ("color".equals(type)) {
            return 10001;
        } else if ("image".equals(type)) {
            return 10002;
        } else if ("none".equals(type)) {
            return 10003;
        }
        return -1;
    }

    /**
     * An ImageView's source (ImageViewRenderer.applyImageAttributes): "image" (url) 10001, "color"
     * 10002, "none" (cleared) 10003; -1 otherwise.
     */
    public static int parse(String type) {
        if ("image".equals(type)) {
            return 10001;
        } else if ("color".equals(type)) {
            return 10002;
        } else if ("none".equals(type)) {
            return 10003;
        }
        return -1;
    }
}
