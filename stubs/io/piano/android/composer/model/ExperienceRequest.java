// Stand-in for Piano Composer (io.piano.android.composer, not served): model.ExperienceRequest and its Builder.
package io.piano.android.composer.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceRequest {
    public final String url;
    public final List<String> tags;
    public final Map<String, String> customVariables;

    private ExperienceRequest(Builder b) { url = b.url; tags = b.tags; customVariables = b.customVariables; }

    public static class Builder {
        private String url;
        private List<String> tags = new ArrayList<>();
        private final Map<String, String> customVariables = new HashMap<>();

        public Builder customVariable(String key, String value) { customVariables.put(key, value); return this; }
        public Builder url(String url) { this.url = url; return this; }
        public List<String> getTags() { return tags; }
        public void setTags(List<String> tags) { this.tags = tags; }
        public ExperienceRequest build() { return new ExperienceRequest(this); }
    }
}
