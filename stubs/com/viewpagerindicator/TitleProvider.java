// Stand-in for ViewPagerIndicator (com.viewpagerindicator, old code, not served): TitleProvider.
package com.viewpagerindicator;

public interface TitleProvider {
    String getTitle(int position);
}
