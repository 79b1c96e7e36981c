// Stand-in for the Didomi consent SDK 2.x onReady callback (io.didomi.sdk.functionalinterfaces.DidomiCallable).
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call() throws Exception;
}
