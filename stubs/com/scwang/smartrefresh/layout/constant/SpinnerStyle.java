// Stand-in for SmartRefreshLayout 1.x SpinnerStyle (library not served here): how a header or footer moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
