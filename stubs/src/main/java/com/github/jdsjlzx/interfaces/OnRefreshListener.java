// Stand-in for LRecyclerView (com.github.jdsjlzx): called when the list is pulled down or refresh() is called.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
