package com.telnoto.marca.fragments.directos;

import com.telnoto.marca.fragments.BaseFragment;

/**
 * Tab of a live event that names its own action bar title.
 */
public abstract class BaseDirectoFragment extends BaseFragment {

    public abstract String getActionBarTitle();
}
