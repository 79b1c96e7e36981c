// Stand-in for Piano Cxense (io.piano.android.cxense, not served): CxenseSdk. Consent settings are kept; events are queued and dropped on flush (no service).
package io.piano.android.cxense;

import io.piano.android.cxense.model.PageViewEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CxenseSdk {
    private static final CxenseSdk INSTANCE = new CxenseSdk();
    private final CxenseConfiguration configuration = new CxenseConfiguration();
    private final List<PageViewEvent> queue = new ArrayList<>();

    public static CxenseSdk getInstance() { return INSTANCE; }
    public CxenseConfiguration getConfiguration() { return configuration; }
    public void pushEvents(PageViewEvent... events) { queue.addAll(Arrays.asList(events)); }
    public void flushEventQueue() { queue.clear(); }
}
