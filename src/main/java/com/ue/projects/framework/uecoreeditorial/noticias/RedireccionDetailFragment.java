package com.ue.projects.framework.uecoreeditorial.noticias;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of an item that redirects to another URL (cmsItemURL). A URL of the portal is loaded and
 * its item is shown natively by the fragment that getNewFragment returns, placed inside this one.
 * Any other URL, or a failed load, shows the error view, whose link button opens the URL.
 */
public abstract class RedireccionDetailFragment extends UECMSItemDetailFragment<Object> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View link = view.findViewById(R.id.ue_cms_item_link_error);
        if (link != null) {
            link.setOnClickListener(this::onClickOpenLink);
        }
    }

    @Override
    protected void initCMSItem() {
        if (isFromPortal() && !TextUtils.isEmpty(cmsItemURL)) {
            showProgressView();
            launchCMSItemTask(Utils.htmlToJsonNoticia(cmsItemURL));
        } else {
            showErrorView();
        }
    }

    /**
     * The loaded target is shown here, so it is not redirected again.
     */
    @Override
    protected boolean isRedireccionAllowed() {
        return true;
    }

    /**
     * Puts the native page of the loaded item over this one.
     */
    @Override
    protected void populateCMSItem() {
        View root = getView();
        if (!isAdded() || root == null) {
            return;
        }
        if (root.getId() == View.NO_ID) {
            root.setId(View.generateViewId());
        }
        getChildFragmentManager().beginTransaction().replace(root.getId(), getNewFragment()).commitAllowingStateLoss();
        showContentView();
    }

    public void onClickOpenLink(View view) {
        String url = !TextUtils.isEmpty(cmsItemURL) ? cmsItemURL : cmsItem != null ? cmsItem.getLinkRedireccion() : null;
        Utils.openOnWeb(getActivity(), url);
    }

    public boolean isFromPortal() {
        return false;
    }

    protected abstract Fragment getNewFragment();

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public List<CMSCell> getCellsList() {
        return new ArrayList<>();
    }

    @Override
    public int getCountBeforeElements() {
        return 0;
    }

    @Override
    public int getCountBeforeTitleLine() {
        return 0;
    }

    @Override
    protected void setCountBeforeElements(int countBeforeElements) {
    }

    @Override
    protected void setCountBeforeTitleLine(int countBeforeTitleLine) {
    }

    @Override
    protected void fillListWith(RecyclerView.Adapter adapter) {
    }
}
