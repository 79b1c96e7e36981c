package com.telnoto.marca.holders.menu;

/**
 * Implemented by a tabs fragment whose pages can ask it to move to the next tab.
 */
public interface OnMoveViewPagerPortadaTabs {
    void onNextTab();
}
