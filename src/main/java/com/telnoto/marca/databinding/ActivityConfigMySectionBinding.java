/*
 * Binds the activity_config_my_section layout to typed fields, so callers reach its views without
 * doing their own lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root to bind directly. bind
 * looks up every required id under the root in a fixed order and builds a nested binding for the
 * toolbar subtree. Only then does it call the private constructor, so an instance never exists
 * with an unset field. The first id not found stops binding with a NullPointerException naming
 * that id, and the root is stored twice, as rootView and as mainContainer.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

/**
 * Fixed once constructed: every field is final and set once by the private constructor, which is
 * called only from bind.
 */
public final class ActivityConfigMySectionBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; bind passes the same object as mainContainer, so
     * both fields refer to one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field below, this is non-null, because bind refuses to construct the
     * binding when any lookup returns null.
     */
    @NonNull
    public final LinearLayout bottomStickyContainer;

    /**
     * The declared types here must match the layout's view classes: findChildViewById returns its
     * result cast to the variable type, so a view of another class fails with ClassCastException
     * at the assignment in bind rather than with the NullPointerException used for absent ids.
     */
    @NonNull
    public final ConstraintLayout configMySectionContainerCompetitions;

    @NonNull
    public final LinearLayout configMySectionContainerFavoriteTeam;

    @NonNull
    public final ConstraintLayout configMySectionContainerOthers;

    @NonNull
    public final ConstraintLayout configMySectionContainerSports;

    @NonNull
    public final ConstraintLayout configMySectionContainerTeams;

    /**
     * A binding rather than a view: bind finds the subtree root under
     * config_my_section__container__toolbar and wraps it with
     * ActionBarConfigMySectionBinding.bind, so the views inside it are reached through this
     * object.
     */
    @NonNull
    public final ActionBarConfigMySectionBinding configMySectionContainerToolbar;

    /**
     * Four empty-message labels (competition, others, sports, teams), four edit labels, one info
     * label and four title labels follow; all are plain TextViews kept exactly as found, with no
     * text set by this class.
     */
    @NonNull
    public final TextView configMySectionLbCompetitionEmptyMessage;

    @NonNull
    public final TextView configMySectionLbEditCompetition;

    @NonNull
    public final TextView configMySectionLbEditOthers;

    @NonNull
    public final TextView configMySectionLbEditSports;

    @NonNull
    public final TextView configMySectionLbEditTeams;

    @NonNull
    public final TextView configMySectionLbInfo;

    @NonNull
    public final TextView configMySectionLbOthersEmptyMessage;

    @NonNull
    public final TextView configMySectionLbSportsEmptyMessage;

    @NonNull
    public final TextView configMySectionLbTeamsEmptyMessage;

    @NonNull
    public final TextView configMySectionLbTitleCompetition;

    @NonNull
    public final TextView configMySectionLbTitleOthers;

    @NonNull
    public final TextView configMySectionLbTitleSports;

    @NonNull
    public final TextView configMySectionLbTitleTeams;

    /**
     * The four RecyclerViews are stored as found; bind sets no adapter or layout manager on them.
     */
    @NonNull
    public final RecyclerView configMySectionRwCompetition;

    @NonNull
    public final RecyclerView configMySectionRwOthers;

    @NonNull
    public final RecyclerView configMySectionRwSports;

    @NonNull
    public final RecyclerView configMySectionRwTeams;

    /**
     * SafeProgressBar is a library view class; bind only checks that it is present and keeps the
     * reference, without touching its visibility.
     */
    @NonNull
    public final SafeProgressBar configMySectionViewProgress;

    /**
     * Found by R.id.fragment_container and stored without any children added by this class.
     */
    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Not looked up by id: bind casts the root to ConstraintLayout and stores it here, so
     * mainContainer and getRoot() return the same object.
     */
    @NonNull
    public final ConstraintLayout mainContainer;

    /**
     * Looked up last in bind, after the root cast, so a root of the wrong class fails before this
     * id is ever checked.
     */
    @NonNull
    public final NestedScrollView nestedScrollView;

    /**
     * Private, so bind is the only way to create an instance. Many parameters share a type
     * (thirteen TextViews, four RecyclerViews), so the argument order in bind must match this list
     * exactly; a swap would still compile.
     */
    private ActivityConfigMySectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomStickyContainer,
            @NonNull ConstraintLayout configMySectionContainerCompetitions,
            @NonNull LinearLayout configMySectionContainerFavoriteTeam,
            @NonNull ConstraintLayout configMySectionContainerOthers,
            @NonNull ConstraintLayout configMySectionContainerSports,
            @NonNull ConstraintLayout configMySectionContainerTeams,
            @NonNull ActionBarConfigMySectionBinding configMySectionContainerToolbar,
            @NonNull TextView configMySectionLbCompetitionEmptyMessage,
            @NonNull TextView configMySectionLbEditCompetition,
            @NonNull TextView configMySectionLbEditOthers,
            @NonNull TextView configMySectionLbEditSports,
            @NonNull TextView configMySectionLbEditTeams,
            @NonNull TextView configMySectionLbInfo,
            @NonNull TextView configMySectionLbOthersEmptyMessage,
            @NonNull TextView configMySectionLbSportsEmptyMessage,
            @NonNull TextView configMySectionLbTeamsEmptyMessage,
            @NonNull TextView configMySectionLbTitleCompetition,
            @NonNull TextView configMySectionLbTitleOthers,
            @NonNull TextView configMySectionLbTitleSports,
            @NonNull TextView configMySectionLbTitleTeams,
            @NonNull RecyclerView configMySectionRwCompetition,
            @NonNull RecyclerView configMySectionRwOthers,
            @NonNull RecyclerView configMySectionRwSports,
            @NonNull RecyclerView configMySectionRwTeams,
            @NonNull SafeProgressBar configMySectionViewProgress,
            @NonNull FrameLayout fragmentContainer, @NonNull ConstraintLayout mainContainer,
            @NonNull NestedScrollView nestedScrollView) {
        this.rootView = rootView;
        this.bottomStickyContainer = bottomStickyContainer;
        this.configMySectionContainerCompetitions = configMySectionContainerCompetitions;
        this.configMySectionContainerFavoriteTeam = configMySectionContainerFavoriteTeam;
        this.configMySectionContainerOthers = configMySectionContainerOthers;
        this.configMySectionContainerSports = configMySectionContainerSports;
        this.configMySectionContainerTeams = configMySectionContainerTeams;
        this.configMySectionContainerToolbar = configMySectionContainerToolbar;
        this.configMySectionLbCompetitionEmptyMessage = configMySectionLbCompetitionEmptyMessage;
        this.configMySectionLbEditCompetition = configMySectionLbEditCompetition;
        this.configMySectionLbEditOthers = configMySectionLbEditOthers;
        this.configMySectionLbEditSports = configMySectionLbEditSports;
        this.configMySectionLbEditTeams = configMySectionLbEditTeams;
        this.configMySectionLbInfo = configMySectionLbInfo;
        this.configMySectionLbOthersEmptyMessage = configMySectionLbOthersEmptyMessage;
        this.configMySectionLbSportsEmptyMessage = configMySectionLbSportsEmptyMessage;
        this.configMySectionLbTeamsEmptyMessage = configMySectionLbTeamsEmptyMessage;
        this.configMySectionLbTitleCompetition = configMySectionLbTitleCompetition;
        this.configMySectionLbTitleOthers = configMySectionLbTitleOthers;
        this.configMySectionLbTitleSports = configMySectionLbTitleSports;
        this.configMySectionLbTitleTeams = configMySectionLbTitleTeams;
        this.configMySectionRwCompetition = configMySectionRwCompetition;
        this.configMySectionRwOthers = configMySectionRwOthers;
        this.configMySectionRwSports = configMySectionRwSports;
        this.configMySectionRwTeams = configMySectionRwTeams;
        this.configMySectionViewProgress = configMySectionViewProgress;
        this.fragmentContainer = fragmentContainer;
        this.mainContainer = mainContainer;
        this.nestedScrollView = nestedScrollView;
    }

    /**
     * Satisfies ViewBinding with the narrower ConstraintLayout return type, allowed as a covariant
     * override, and returns the same root that bind received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the root's layout_ attributes have
     * no parent to produce LayoutParams from.
     */
    @NonNull
    public static ActivityConfigMySectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConfigMySectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but with attach false: the parent can still produce LayoutParams
        // from the root's layout_ attributes, while LayoutInflater returns the layout's own root.
        // With attach true it would return parent instead, and bind would search the wrong view.
        View root = inflater.inflate(R.layout.activity_config_my_section, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if a required view is absent, the exception is thrown with
        // the root already added to parent.
        return bind(root);
    }

    /**
     * Accepts any view whose class and subtree match the layout, not only one produced by inflate.
     * rootView must be a ConstraintLayout, or the casts below throw ClassCastException.
     */
    @NonNull
    public static ActivityConfigMySectionBinding bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // Every null lookup breaks out of this labeled block, skipping the return and landing on
        // the throw below; the block finishes normally only through that return.
        missingId: {
            id = R.id.bottom_sticky_container;
            // findChildViewById searches beneath rootView for the id. The first absent id in this
            // order is the one reported: if both the sports and teams containers are absent, the
            // message names config_my_section__container_sports.
            LinearLayout bottomStickyContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomStickyContainer == null) {
                break missingId;
            }

            id = R.id.config_my_section__container_competitions;
            ConstraintLayout configMySectionContainerCompetitions = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionContainerCompetitions == null) {
                break missingId;
            }

            id = R.id.config_my_section__container_favorite_team;
            LinearLayout configMySectionContainerFavoriteTeam = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionContainerFavoriteTeam == null) {
                break missingId;
            }

            id = R.id.config_my_section__container_others;
            ConstraintLayout configMySectionContainerOthers = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionContainerOthers == null) {
                break missingId;
            }

            id = R.id.config_my_section__container_sports;
            ConstraintLayout configMySectionContainerSports = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionContainerSports == null) {
                break missingId;
            }

            id = R.id.config_my_section__container_teams;
            ConstraintLayout configMySectionContainerTeams = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionContainerTeams == null) {
                break missingId;
            }

            id = R.id.config_my_section__container__toolbar;
            // Found as a plain View and handed to the other binding's bind, which resolves the
            // views inside that subtree.
            View configMySectionContainerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionContainerToolbar == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so any failure it raises surfaces
            // ahead of the checks for the ids below.
            ActionBarConfigMySectionBinding binding_configMySectionContainerToolbar = ActionBarConfigMySectionBinding.bind(configMySectionContainerToolbar);

            id = R.id.config_my_section__lb__competition_empty_message;
            TextView configMySectionLbCompetitionEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbCompetitionEmptyMessage == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__edit_competition;
            TextView configMySectionLbEditCompetition = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbEditCompetition == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__edit_others;
            TextView configMySectionLbEditOthers = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbEditOthers == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__edit_sports;
            TextView configMySectionLbEditSports = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbEditSports == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__edit_teams;
            TextView configMySectionLbEditTeams = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbEditTeams == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__info;
            TextView configMySectionLbInfo = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbInfo == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__others_empty_message;
            TextView configMySectionLbOthersEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbOthersEmptyMessage == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__sports_empty_message;
            TextView configMySectionLbSportsEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbSportsEmptyMessage == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__teams_empty_message;
            TextView configMySectionLbTeamsEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbTeamsEmptyMessage == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__title_competition;
            TextView configMySectionLbTitleCompetition = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbTitleCompetition == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__title_others;
            TextView configMySectionLbTitleOthers = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbTitleOthers == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__title_sports;
            TextView configMySectionLbTitleSports = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbTitleSports == null) {
                break missingId;
            }

            id = R.id.config_my_section__lb__title_teams;
            TextView configMySectionLbTitleTeams = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionLbTitleTeams == null) {
                break missingId;
            }

            id = R.id.config_my_section__rw__competition;
            RecyclerView configMySectionRwCompetition = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionRwCompetition == null) {
                break missingId;
            }

            id = R.id.config_my_section__rw__others;
            RecyclerView configMySectionRwOthers = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionRwOthers == null) {
                break missingId;
            }

            id = R.id.config_my_section__rw__sports;
            RecyclerView configMySectionRwSports = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionRwSports == null) {
                break missingId;
            }

            id = R.id.config_my_section__rw__teams;
            RecyclerView configMySectionRwTeams = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionRwTeams == null) {
                break missingId;
            }

            id = R.id.config_my_section__view__progress;
            // The progress view is required like every other view here; its absence aborts binding
            // as well.
            SafeProgressBar configMySectionViewProgress = ViewBindings.findChildViewById(rootView, id);
            if (configMySectionViewProgress == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // The root itself serves as mainContainer, so it is cast rather than searched for.
            // This cast runs before the nestedScrollView lookup, so a root that is not a
            // ConstraintLayout throws ClassCastException even when later ids are also absent.
            ConstraintLayout mainContainer = (ConstraintLayout) rootView;

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the arguments follow the constructor's
            // parameter order exactly, with mainContainer and the cast root being the same view.
            return new ActivityConfigMySectionBinding((ConstraintLayout) rootView,
                    bottomStickyContainer, configMySectionContainerCompetitions,
                    configMySectionContainerFavoriteTeam, configMySectionContainerOthers,
                    configMySectionContainerSports, configMySectionContainerTeams,
                    binding_configMySectionContainerToolbar, configMySectionLbCompetitionEmptyMessage,
                    configMySectionLbEditCompetition, configMySectionLbEditOthers,
                    configMySectionLbEditSports, configMySectionLbEditTeams, configMySectionLbInfo,
                    configMySectionLbOthersEmptyMessage, configMySectionLbSportsEmptyMessage,
                    configMySectionLbTeamsEmptyMessage, configMySectionLbTitleCompetition,
                    configMySectionLbTitleOthers, configMySectionLbTitleSports,
                    configMySectionLbTitleTeams, configMySectionRwCompetition,
                    configMySectionRwOthers, configMySectionRwSports, configMySectionRwTeams,
                    configMySectionViewProgress, fragmentContainer, mainContainer,
                    nestedScrollView);
        }
        // id still holds the value set just before the failed lookup. getResourceName renders it
        // in package:type/entry form, so the message ends with the package followed by
        // :id/fragment_container when that view is the absent one.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning, so a partially filled binding never reaches a caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
