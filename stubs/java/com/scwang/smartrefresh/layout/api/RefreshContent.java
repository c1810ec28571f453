// Stand-in for SmartRefreshLayout 1.x (not served): wraps the scrolling content view of the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshContent {
    View getView();
}
