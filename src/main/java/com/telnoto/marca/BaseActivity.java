/*
 * Base for activities that must supply their main layout resource id.
 */
package com.telnoto.marca;

import com.ue.projects.framework.uecoreeditorial.UEBaseActivity;

public abstract class BaseActivity extends UEBaseActivity {
	@Override
	protected abstract int getMainLayout();
}
