// Stand-in for Piano Composer (io.piano.android.composer, not served): model.EventExecutionContext.
package io.piano.android.composer.model;

public class EventExecutionContext {
    private final String experienceId, executionId;

    public EventExecutionContext(String experienceId, String executionId) { this.experienceId = experienceId; this.executionId = executionId; }
    public String getExperienceId() { return experienceId; }
    public String getExecutionId() { return executionId; }
}
