package com.fentenor;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes of the view properties a change can set, by the property name the experiment data and
 * ViewDataCollector use. ViewRender and its subclasses switch on these codes.
 */
public class ActionTypes {
    private static final Map<String, Integer> CODES = new HashMap<>();

    static {
        CODES.put("background", 1000);
        CODES.put("alpha", 1001);
        CODES.put("visibility", 1002);
        CODES.put("paddingTop", 1007);
        CODES.put("paddingBottom", 1008);
        CODES.put("paddingLeft", 1009);
        CODES.put("paddingRight", 1010);
        CODES.put("layoutGravity", 1011);
        CODES.put("text", 1012);
        CODES.put("textColor", 1013);
        CODES.put("textSize", 1014);
        CODES.put("ellipsize", 1015);
        CODES.put("maxLines", 1016);
        CODES.put("width", 1017);
        CODES.put("height", 1018);
        CODES.put("gravity", 1019);
        CODES.put("src", 1020);
        CODES.put("orientation", 1021);
        CODES.put("hint", 1022);
        CODES.put("maxValue", 1023);
        CODES.put("minValue", 1024);
        CODES.put("checked", 1025);
        CODES.put("indeterminate", 1026);
        CODES.put("progress", 1027);
        CODES.put("max", 1028);
        CODES.put("numStars", 1029);
        CODES.put("rating", 1030);
        CODES.put("stepSize", 1031);
        CODES.put("textStyle", 1032);
        CODES.put("textIsSelectable", 1033);
        CODES.put("scrollbars", 1034);
        CODES.put("translationX", 1035);
        CODES.put("translationY", 1036);
    }

    /**
     * The code of a property name, or -1 for a null or unknown name.
     */
    public static int fromName(String name) {
        Integer code = name == null ? null : CODES.get(name);
        return code == null ? -1 : code;
    }
}
