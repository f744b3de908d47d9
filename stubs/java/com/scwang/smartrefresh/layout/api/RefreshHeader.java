// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (com.scwang.smartrefresh.layout.api), not served by a
// registry: the header type named in OnMultiPurposeListener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
