// Stand-in for the old comScore API's InstrumentedActivity (not served): a plain Activity.
package com.comscore.instrumentation;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
