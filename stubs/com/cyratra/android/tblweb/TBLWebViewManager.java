// Stand-in for the recommendations SDK (com.cyratra.android), service side: tblweb.TBLWebViewManager, the manager of a unit's web view.
package com.cyratra.android.tblweb;

public class TBLWebViewManager {
}
