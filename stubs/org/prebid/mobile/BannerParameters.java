// Stand-in for Prebid Mobile SDK 2.x (not served): BannerParameters.
package org.prebid.mobile;

import java.util.List;
import java.util.Set;

public class BannerParameters {
    private List<Signals.Api> api;
    private Set<AdSize> adSizes;

    public List<Signals.Api> getApi() { return api; }
    public void setApi(List<Signals.Api> api) { this.api = api; }
    public Set<AdSize> getAdSizes() { return adSizes; }
    public void setAdSizes(Set<AdSize> adSizes) { this.adSizes = adSizes; }
}
