// Stand-in for the old comScore API's InstrumentedFragmentActivity (not served): a plain FragmentActivity.
package com.comscore.instrumentation;

import androidx.fragment.app.FragmentActivity;

public class InstrumentedFragmentActivity extends FragmentActivity {
}
