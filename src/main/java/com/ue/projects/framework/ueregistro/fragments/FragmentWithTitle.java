/*
 * Styles a screen title and drives a loading dialog for fragments that extend it. onViewCreated
 * must run first, because it looks up the in-layout title view. Both title methods branch on that
 * lookup: if the view exists it shows the text and the action bar is only recoloured, and
 * otherwise the host AppCompatActivity's support action bar shows a colour-tinted HTML title. The
 * action-bar path then passes the title to setTitleElClub, which may replace the toolbar text with
 * a label or logo supplied by the application listener. showLoading and dismissLoading share one
 * lazily created dialog instance.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.custom.CenteredToolbar;
import com.ue.projects.framework.ueregistro.dialog.UERegisterLoadingDialogFragment;
import com.ue.projects.framework.ueregistro.listener.ApplicationInterface;

/**
 * Base fragment that sets up its title (in-layout title view or action bar) and a loading dialog
 */
public class FragmentWithTitle extends Fragment {

    /**
     * Stays null when the layout has no R.id.title_fragment view, and that null sends both title
     * methods down the action-bar branch.
     */
    protected TextView mTitleTextView;
    /**
     * Created on the first showLoading call and reused after that, so dismissLoading has nothing
     * to dismiss until showLoading has run.
     */
    private UERegisterLoadingDialogFragment dialogFragment = null;

    public FragmentWithTitle(){
    }

    /**
     * A title method called before this point sees a null title view and styles the action bar
     * instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //setup title
        mTitleTextView = view.findViewById(R.id.title_fragment);
    }

    /**
     * Sets fragment title
     * @param title title text
     */
    protected void setFragmentTitle(String title){
        // The in-layout view takes priority, and the action bar is touched here only for its
        // background and back arrow.
        if(mTitleTextView != null){
            mTitleTextView.setText(title);

            mTitleTextView.setTextColor(getResources().getColor(R.color.ue_register_title));

            if(getActivity() instanceof AppCompatActivity){
                ActionBar actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());
                if  (actionBar != null){
                    // A single space rather than the title keeps the text from appearing both in
                    // the layout and in the action bar.
                    actionBar.setTitle(" ");
                    actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.ue_reg_toolbar_bg)));

                    Drawable upArrow = getResources().getDrawable(R.drawable.ic_registro_back);
                    // SRC_ATOP keeps the arrow's shape and alpha but paints its visible pixels in
                    // the given colour.
                    upArrow.setColorFilter(getResources().getColor(R.color.ue_reg_toolbar_txt), PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(upArrow);
                }
            }
        } else if(getActivity() instanceof AppCompatActivity){
            // we try to find an actionBar
            ActionBar actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());
            if  (actionBar != null){
                actionBar.setTitle(title);
                actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.ue_reg_toolbar_bg)));
                // The mask drops the alpha byte and %06x zero-pads, e.g. 0xFF0000FF becomes
                // 0x0000FF and then "#0000ff".
                String hexColor = String.format("#%06x", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.ue_cuenta_default_title)));
                // Replaces the plain title set just above with one whose font tag Html.fromHtml
                // turns into a colour span.
                actionBar.setTitle(Html.fromHtml("<font color='"+ hexColor+"'>"+title+"</font>"));
                Drawable upArrow = getResources().getDrawable(R.drawable.ic_registro_back);
                upArrow.setColorFilter(getResources().getColor(R.color.ue_cuenta_default_back_icon), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);

                // El Club title
                setTitleElClub(title);
            }
        }
    }

    /**
     * Sets fragment title custom (backgroundColor, textColor and iconColor)
     * @param title title text
     * @param backgroundColor int - color
     * @param textColor int - color
     * @param iconColor int - color
     */
    protected void setFragmentTitleCustom(String title, int backgroundColor, int textColor, int iconColor){
        // Same styling with the title left in normal weight.
        setFragmentTitleCustom(title,backgroundColor,textColor,iconColor,false);
    }

    /**
     * backgroundColor, textColor and iconColor are colour resource IDs, not colour values, because
     * every use resolves them through getColor or ContextCompat.getColor.
     */
    protected void setFragmentTitleCustom(String title, int backgroundColor, int textColor, int iconColor, boolean isTitleBold){
        if(mTitleTextView != null){
            mTitleTextView.setText(title);
            if(isTitleBold){
                mTitleTextView.setTypeface(mTitleTextView.getTypeface(), Typeface.BOLD);
            } else {
                // Rebuilding the typeface as NORMAL clears any bold left over from an earlier call
                // with isTitleBold true.
                mTitleTextView.setTypeface(Typeface.create(mTitleTextView.getTypeface(), Typeface.NORMAL));
            }

            mTitleTextView.setTextColor(getResources().getColor(textColor));

            if(getActivity() instanceof AppCompatActivity){
                ActionBar actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());
                if  (actionBar != null){
                    actionBar.setTitle(" ");
                    actionBar.setElevation(0);
                    // Drops any custom view on the action bar so only the blank title and the
                    // tinted arrow remain.
                    actionBar.setCustomView(null);
                    actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), backgroundColor)));

                    Drawable upArrow = getResources().getDrawable(R.drawable.ic_registro_back);
                    upArrow.setColorFilter(getResources().getColor(iconColor), PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(upArrow);

                }
            }
        } else if(getActivity() instanceof AppCompatActivity){
            // we try to find an actionBar
            ActionBar actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());
            if  (actionBar != null){
                // Only this branch turns on the up button, and the in-layout branch leaves that
                // setting as it found it.
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setElevation(0);
                actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), backgroundColor)));

                String hexColor = String.format("#%06x", (0xFFFFFF & ContextCompat.getColor(getActivity(), textColor)));
                if(isTitleBold){
                    // Bold here comes from a b tag inside the coloured font tag, because there is
                    // no title view to set a typeface on.
                    actionBar.setTitle(Html.fromHtml("<font color='"+ hexColor+"'><b>"+title+"</b></font>"));
                } else {
                    actionBar.setTitle(Html.fromHtml("<font color='"+ hexColor+"'>"+title+"</font>"));
                }
                Context context = this.getContext();
                // Without an attached context the drawable is not loaded and the back arrow keeps
                // its previous look.
                if (context != null) {
                    Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.ic_registro_back);
                    upArrow.setColorFilter(getResources().getColor(iconColor), PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(upArrow);
                }

                // El Club title
                setTitleElClub(title);
            }
        }
    }


    /**
     * Acts only when the host is RegistroActivity and the title equals the el_club string, and is
     * called only from the action-bar branches.
     */
    private void setTitleElClub(String title) {
        if(getActivity() instanceof RegistroActivity) {
            if (title.equals(getString(R.string.el_club))){
                CenteredToolbar toolbarShadow = ((RegistroActivity) getActivity()).getToolbar();
                ApplicationInterface mInterface = UERegistroManager.getInstance().getApplicationListener();
                if (mInterface != null) {

                    String clubTitle = mInterface.getElClubTitle();
                    // The value "logo-club" clears the toolbar text and shows the club logo
                    // drawable, and any other value becomes the toolbar title.
                    if(clubTitle.equals("logo-club")) {
                        toolbarShadow.setTitle("");
                        toolbarShadow.setImageResource(R.drawable.club_marca_logo);
                    } else {
                        toolbarShadow.setTitle(clubTitle);
                    }

                }
            }
        }
    }

    /**
     * Displays a loading dialog
     */
    protected void showLoading(){
        // Each later call shows this same dialog instance again.
        if(dialogFragment == null) {
            dialogFragment = new UERegisterLoadingDialogFragment();
        }

        if(getActivity()!= null && dialogFragment != null){
            dialogFragment.show(getActivity().getSupportFragmentManager(), "UERegistroDialogFragment");
        }
    }

    /**
     * Dismisses the loading dialog
     */
    protected void dismissLoading(){
        // Does nothing if showLoading was never called.
        if(dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

}
