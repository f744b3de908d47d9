// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (com.scwang.smartrefresh.layout.api), not served by a
// registry: the footer type named in OnMultiPurposeListener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
