/*
 * Stand-in for AlphaTabsIndicator's OnTabChangedListner (com.yinglan.alphatabs, not served here;
 * the misspelt name is the library's): told the index of the selected tab.
 */
package com.yinglan.alphatabs;

public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
