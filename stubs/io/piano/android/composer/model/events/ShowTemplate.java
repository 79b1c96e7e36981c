// Stand-in for Piano Composer (io.piano.android.composer, not served): model.events.ShowTemplate.
package io.piano.android.composer.model.events;

public class ShowTemplate {
    private final String templateId, templateVariantId, url;

    public ShowTemplate(String templateId, String templateVariantId, String url) { this.templateId = templateId; this.templateVariantId = templateVariantId; this.url = url; }
    public String getTemplateId() { return templateId; }
    public String getTemplateVariantId() { return templateVariantId; }
    public String getUrl() { return url; }
}
