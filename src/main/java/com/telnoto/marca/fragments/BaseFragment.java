package com.telnoto.marca.fragments;

import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;

/**
 * Base of the app's fragments: each one sends its own analytics page view.
 */
public abstract class BaseFragment extends UEBaseFragment {

    /** Set once the page view of the fragment's current content is sent. */
    protected boolean tracked;

    public abstract void analiticaStart();
}
