// Stand-in for Piano Cxense (io.piano.android.cxense, not served): model.PageViewEvent and its Builder.
package io.piano.android.cxense.model;

public class PageViewEvent {
    public final String siteId, location;

    private PageViewEvent(String siteId, String location) { this.siteId = siteId; this.location = location; }

    public static class Builder {
        private final String siteId;
        private String location;

        public Builder(String siteId) { this.siteId = siteId; }
        public Builder location(String location) { this.location = location; return this; }
        public PageViewEvent build() { return new PageViewEvent(siteId, location); }
    }
}
