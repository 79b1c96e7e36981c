// Stand-in for the Melsadex in-read ad SDK (tv.melsadex.sdk), service side: AdRatio, the width/height ratio of an ad.
package tv.melsadex.sdk;

public class AdRatio {
    private final float ratio;

    public AdRatio(float ratio) { this.ratio = ratio; }

    public int calculateHeight(int width) { return ratio > 0 ? Math.round(width / ratio) : 0; }
}
