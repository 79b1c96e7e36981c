// Stand-in for the Didomi consent SDK's internal instance class (io.didomi.sdk.dh) that DidomiInstanceFactory builds.
package io.didomi.sdk;

public class dh {
}
