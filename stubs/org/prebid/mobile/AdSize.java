// Stand-in for Prebid Mobile SDK 2.x (not served): AdSize.
package org.prebid.mobile;

public class AdSize {
    private final int width, height;

    public AdSize(int width, int height) { this.width = width; this.height = height; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
