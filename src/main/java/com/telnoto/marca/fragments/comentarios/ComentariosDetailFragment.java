/*
 * Loads the comments for one item id from a web service and lists them in a swipe-to-refresh
 * RecyclerView. launchTask resets paging and requests the first page through Volley.
 * ComentariosParser turns each response into a CommentsList, and populate either builds the
 * adapter from it or appends it after the earlier pages. Votes and reports are posted with a login
 * cookie header, and their results update a row or show a dialog. The host activity is reached
 * through OnComentariosInteractionListener, which receives the comment total, whether commenting
 * is allowed, the scroll-to-top button visibility and reply text.
 */
package com.telnoto.marca.fragments.comentarios;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.ComentariosDetailActivity;
import com.telnoto.marca.application.UEApplication;
import com.telnoto.marca.datatypes.comentarios.CommentsItem;
import com.telnoto.marca.datatypes.comentarios.CommentsList;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.holders.noticias.comentarios.ComentariosDetailItemViewHolder;
import com.telnoto.marca.parser.comentarios.ComentariosParser;
import com.telnoto.marca.utils.FirebaseEventVisits;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.datatype.ConnectionResponse;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResponseListener;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.BlankViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListContinuousNavigatioRefreshListener;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ComentariosDetailFragment extends BaseFragment implements UECMSListContinuousNavigatioRefreshListener, SwipeRefreshLayout.OnRefreshListener, ComentariosDetailItemViewHolder.OnComentariosReferenceListener {
	/**
	 * Argument keys read back in onCreate; the detail type picks both the endpoint in
	 * getUrlFromDetailType and the paging scheme in onContinuousNavigationRefresh.
	 */
	public static final String DETAIL_TYPE_KEY = "detail_type_key";

	/**
	 * Default mode; further pages are requested by the order value of the last loaded comment.
	 */
	public static final int DETAIL_TIPE_COMMENTS_LIST = 0;

	/**
	 * Further pages are requested by a running page counter.
	 */
	public static final int DETAIL_TIPE_MOST_VALUE_COMMENTS = 1;
	/**
	 * Has no branch of its own in onContinuousNavigationRefresh, and getUrlFromDetailType gives it
	 * the plain list URL.
	 */
	public static final int DETAIL_TIPE_COMMENTS_MENTIONED = 2;
	public static final String COMMENTS_ID_KEY = "comments_id_key";
	public static final String COMMENTS_ENABLED_KEY = "comments_enabled_key";

	private int mDetailType;
	private String mIdComments;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;
	/**
	 * True while a page request is in flight and cleared on success or error;
	 * onContinuousNavigationRefresh starts no new page while it is set.
	 */
	private boolean mIsAsyncTaskRunning;
	/**
	 * Everything loaded so far; it lives on the fragment instance, so a recreated view is filled
	 * from it by onViewCreated without a new fetch.
	 */
	private CommentsList mCommentsList;
	private View mNoCommentsView;
	private CommentsListAdapter mAdapter;
	private OnComentariosInteractionListener mListener;
	/**
	 * Starts from the argument; populate can switch it on from the server's commentable flag but
	 * never switches it off.
	 */
	private boolean mCommentsEnabled;

	/**
	 * Page number for the best-rated mode; launchTask() resets it to 1 and each further page
	 * pre-increments it, so the next request asks for page 2.
	 */
	private int mPageCount = 1;

	/**
	 * View types returned by the adapter: comment rows and the trailing progress row.
	 */
	public static final int TYPE_COMMENT = 0;
	public static final int TYPE_PROGRESS = 1;
	/**
	 * Fragment-manager tag used to find an already showing reference dialog, so a second tap does
	 * not stack another one.
	 */
	public static final String TAG_DIALOG = "dialog_reference";

	public ComentariosDetailFragment() {
	}

	public static ComentariosDetailFragment newInstance(String idComentarios, boolean commentsEnabled, int detailType) {
		ComentariosDetailFragment fragment = new ComentariosDetailFragment();
		Bundle args = new Bundle();
		args.putInt(DETAIL_TYPE_KEY, detailType);
		args.putString(COMMENTS_ID_KEY, idComentarios);
		args.putBoolean(COMMENTS_ENABLED_KEY, commentsEnabled);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Missing arguments fall back to the list mode, an empty id and commenting disabled.
			mDetailType = getArguments().getInt(DETAIL_TYPE_KEY, DETAIL_TIPE_COMMENTS_LIST);
			mIdComments = getArguments().getString(COMMENTS_ID_KEY, "");
			mCommentsEnabled = getArguments().getBoolean(COMMENTS_ENABLED_KEY);
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_comentarios_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mNoCommentsView = view.findViewById(R.id.no_comments_view);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.content_comentarios_detail_swipe);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.comentarios_recycler_view);
		// Held in a final local so the scroll listener below can ask it for the first fully
		// visible position.
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);

		mNoCommentsView.setVisibility(View.GONE);
		mListener.setScrollTopButtonVisibility(false);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (mListener != null) {
					int fisrtCompleteVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
					// Positions 0 and 1 count as the top: a first fully visible item at 1 keeps
					// the button hidden, and one at 5 shows it.
					if (fisrtCompleteVisible == 0 || fisrtCompleteVisible == 1) {
						mListener.setScrollTopButtonVisibility(false);
					} else if (fisrtCompleteVisible > 0) {
						mListener.setScrollTopButtonVisibility(true);
					}
				}
			}
		});

		// On first creation nothing is loaded, so a fetch starts; on a recreated view the new
		// RecyclerView has no adapter, so populate takes its create-adapter branch with the kept
		// list.
		if (mCommentsList == null) {
			launchTask();
		} else {
			populate(mCommentsList);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the swipe spinner so it is not left running while the fragment is paused.
		cancelRefreshing();
	}

	/**
	 * Stops the refresh indicator and drops its drawing cache and animation; it does nothing
	 * before the view exists.
	 */
	private void cancelRefreshing() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.destroyDrawingCache();
			mSwipeRefreshLayout.clearAnimation();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The listener is set only when the host implements the interface, and every later use
		// checks it for null.
		if (context instanceof OnComentariosInteractionListener) {
			mListener = (OnComentariosInteractionListener) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * Applies one parsed page: it reports the total and commentability to the host, toggles the
	 * no-comments view, and then either creates the adapter or appends the page after earlier
	 * ones.
	 */
	private void populate(CommentsList commentsList) {
		if (getActivity() != null && commentsList != null) {
			// Only the plain list mode reports the comment total to the host.
			if (mListener != null && mDetailType == DETAIL_TIPE_COMMENTS_LIST) {
				mListener.onNumComentariosFetchListener(String.valueOf(commentsList.getTotal()));
			}
			if (!mCommentsEnabled) {
				mCommentsEnabled = commentsList.isCommmentable();
				if (mListener != null) mListener.onCommentable(mCommentsEnabled);
			} else {
				if (mListener != null) mListener.onCommentable(true);
			}
			// The prompt inside the no-comments view appears only when commenting is enabled.
			View view = mNoCommentsView.findViewById(R.id.sea_el_primero_txt);
			if (mCommentsEnabled) view.setVisibility(View.VISIBLE);
			else view.setVisibility(View.GONE);
			// An empty page shows the no-comments view only when nothing was loaded before, so an
			// empty later page leaves earlier comments on screen.
			if (commentsList.size() == 0) {
				if (mCommentsList == null || mCommentsList.size() == 0)
					mNoCommentsView.setVisibility(View.VISIBLE);
				else
					mNoCommentsView.setVisibility(View.GONE);
			} else {
				mNoCommentsView.setVisibility(View.GONE);
			}

			// When the page's last comment has an order above 1, a progress item is appended as
			// the final row, and the adapter renders it with TYPE_PROGRESS.
			if (commentsList.getItems() != null && !commentsList.getItems().isEmpty() && commentsList.get(commentsList.size() - 1).getOrder() > 1
			) {
				CommentsItem auxCommentsItem = new CommentsItem();
				auxCommentsItem.setProgress(true);
				commentsList.add(auxCommentsItem);
			}


			// Append path: the adapter's last row and a trailing progress item in mCommentsList
			// are removed before the new page is added, so the list ends with at most the new
			// page's progress row.
			if (mCommentsList != null && mRecyclerView.getAdapter() != null) {
				if (mAdapter.getItemCount() > 0) mAdapter.remove(mAdapter.getItemCount() - 1);
				mAdapter.addAll(commentsList.getItems());
				if (mCommentsList.size() > 0) {
					CommentsItem aux = mCommentsList.get(mCommentsList.size() - 1);
					if (aux.isProgress()) {
						mCommentsList.remove(aux);
					}
				}
				mCommentsList.addAll(commentsList.getItems());
				mAdapter.notifyDataSetChanged();
			} else {
				mCommentsList = commentsList;
				// A null ad list is passed, so this adapter shows only comment and progress rows.
				mAdapter = new CommentsListAdapter(getActivity(), mCommentsList.getItems(), null, CommentsItem.class, UEAdItem.class, (Integer) null);
				mRecyclerView.setAdapter(mAdapter);
			}
			if (mSwipeRefreshLayout != null) {
				// Hides the spinner 500 ms after the data is applied; the activity check skips
				// this once the fragment is detached.
				mSwipeRefreshLayout.postDelayed(() -> {
					if (getActivity() != null) {
						cancelRefreshing();
					}
				}, 500);
			}
		} else {
			// A null page or a missing activity ends loading with the no-comments view shown.
			mNoCommentsView.setVisibility(View.VISIBLE);
			cancelRefreshing();
		}
	}

	/**
	 * Full reload: clears the shown rows, resets the best-rated page counter, shows the spinner
	 * and requests the unpaged URL.
	 */
	public void launchTask() {
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
		mPageCount = 1;
		if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(true);
		launchTask(null);
	}

	public void launchTask(final String page) {

		// A non-empty page is appended as a query parameter; for example page "2" adds "&pagina=2"
		// to the mode's URL.
		final String url = getUrlFromDetailType(mDetailType);
		String urlPagined = url;
		if (!TextUtils.isEmpty(page))
			urlPagined += "&pagina=" + page;
		mIsAsyncTaskRunning = true;

		// No request is made when the fragment has no context.
		if (getContext() != null) {
			VolleyConnection instance = VolleyConnection.Companion.getInstance(getContext());

			if (instance != null) {
				instance.createGetRequest(urlPagined, false, false, new VolleyConnectionListener() {
					@Override
					public void onSuccess(String body) {
						CommentsList commentsList = ComentariosParser.getCommentsList(body);

						mIsAsyncTaskRunning = false;
						// The response can arrive after the fragment is removed, so the UI is
						// touched only while it is added.
						if (isAdded())
							populate(commentsList);
					}

					@Override
					public void onError(VolleyError error) {
						mIsAsyncTaskRunning = false;
						if (isAdded())
							cancelRefreshing();
					}
				});
			}
		}
	}

	/**
	 * Adapter with only comment and progress rows; the section and ad-slot hooks are empty or
	 * return fixed values.
	 */
	private class CommentsListAdapter extends SectionablePublicidadRecyclerAdapter<CommentsItem, UEAdItem> {


		private CommentsListAdapter(Context context, List<CommentsItem> objects, List<UEAdItem> huecos, Class<CommentsItem> clazz, Class<UEAdItem> clazzHueco, Integer... positions) {
			super(context, objects, huecos, clazz, clazzHueco, positions);
		}

		@Override
		public int getItemViewTypeCustomization(int position) {
			// Items flagged as progress map to the progress view type; all others are comments.
			if (getItem(position).isProgress()) {
				return TYPE_PROGRESS;
			}
			return TYPE_COMMENT;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
			return null;
		}

		@Override
		public void onBindViewHolderSection(RecyclerView.ViewHolder h, int position, CommentsItem item) {

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
			if(viewType ==TYPE_PROGRESS){
				// The progress row uses a blank holder; in onBindViewHolderItem below it is bound
				// with this fragment.
				return BlankViewHolder.onCreate(parent);
			}else{
				return ComentariosDetailItemViewHolder.onCreateViewHolderComentariosDetailItem(parent);
			}
		}

		@Override
		public void onBindViewHolderItem(RecyclerView.ViewHolder h, int position, CommentsItem item) {
			onBindViewHolderItem(h, item);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean hasToRefresh(UEAdItem adItem) {
			return false;
		}

		@Override
		public boolean isTheSameSection(CommentsItem old, CommentsItem curr) {
			return true;
		}

		@Override
		public void reloadHueco(ViewGroup container, UEAdItem hueco) {

		}

		@Override
		public void startLoadHueco(View adsView, UEAdItem hueco) {

		}

		@Override
		public void pauseHueco(View adsView) {

		}

		@Override
		public void resumeHueco(View adsView) {

		}

		@Override
		public boolean isHuecoLoaded(View adsView, UEAdItem hueco) {
			return false;
		}

		@Override
		public View getHuecoView(int position, UEAdItem hueco, ViewGroup parent) {
			return null;
		}

		/**
		 * Comment rows get this fragment as their listener for reference, reply, vote, report and
		 * scroll-top actions.
		 */
		private void onBindViewHolderItem(RecyclerView.ViewHolder holder, CommentsItem data) {
			if (holder instanceof ComentariosDetailItemViewHolder) {
				// Tells the holder whether this is the last item of the list
				CommentsItem lastItem = items.get(items.size() - 1);
				((ComentariosDetailItemViewHolder) holder).onBindViewHolderComentariosDetailCMSItems(data, ComentariosDetailFragment.this, lastItem != null && TextUtils.equals(lastItem.getId(), data.getId()));
			} else if (holder instanceof BlankViewHolder) {
				((BlankViewHolder) holder).onBind(ComentariosDetailFragment.this);
			}
		}


		/**
		 * Removes by position by looking up the item and removing that object.
		 */
		public void remove(int position) {
			remove(getItem(position));
		}

		/**
		 * Finds the first item with the given id, stores the new vote counts and flag, and
		 * refreshes just that row; an unknown id changes nothing.
		 */
		private void updateComment(String commentID, String positiveVotes, String negativeVotes, boolean positiveVoted) {
			for (CommentsItem commentsItem : objects) {
				if (commentsItem != null && commentsItem.getId() != null && Objects.equals(commentsItem.getId(), commentID)) {
					commentsItem.setPositiveVotes(positiveVotes);
					commentsItem.setNegativeVotes(negativeVotes);
					commentsItem.setPositiveVoted(positiveVoted);
					notifyItem(commentsItem);
					break;
				}
			}
		}
	}

	@Override
	public void onContinuousNavigationRefresh() {
		// A page already loading blocks further requests, so repeated triggers while scrolling do
		// not load the same page twice.
		if (!mIsAsyncTaskRunning) {
			if (mDetailType == DETAIL_TIPE_COMMENTS_LIST) {
				// List mode pages by the order of the last kept item; a null last item requests
				// nothing.
				CommentsItem commentsItem = mCommentsList.getLast();
				if (commentsItem != null) launchTask(String.valueOf(commentsItem.getOrder()));
			} else if (mDetailType == DETAIL_TIPE_MOST_VALUE_COMMENTS) {
				// Best-rated mode increments before formatting: after the first page the counter
				// goes from 1 to 2 and page "2" is requested.
				launchTask(String.valueOf(++mPageCount));
			}
		}
	}

	@Override
	public void onRefresh() {
		// Emptying the kept list first lets populate treat the next response as the only data.
		if (mCommentsList != null) mCommentsList.clear();
		launchTask();
	}

	public void scrollToTop() {
		if (mRecyclerView != null)
			mRecyclerView.scrollToPosition(0);
	}

	@Override
	public void onShowReferenceDialog(String texto) {
		if (getFragmentManager() != null) {
			Fragment prev = getFragmentManager().findFragmentByTag(TAG_DIALOG);

			// Shows the reference dialog only when none with this tag is present.
			if (prev == null) {
				// Create and show the dialog.
				DialogFragment newFragment = ComentariosDetailDialogFragment.newInstance(texto);
				newFragment.show(getFragmentManager(), TAG_DIALOG);
			}
		}
	}

	@Override
	public void onResponseClick(String texto) {
		if (mListener != null) {
			mListener.setTextToComment(texto);
		}

	}

	@Override
	public void onVote(String commentID, boolean positiveVote) {
		doVote(commentID, positiveVote);
	}

	@Override
	public void onReport(String commentID) {
		// A user who is not logged in gets a sign-in prompt instead of a report; its button opens
		// registration only when the host is ComentariosDetailActivity.
		if (!UERegistroManager.getInstance().isUsuarioLogado(getContext())) {
			UtilUERegistro.showRegistroDialog(getContext(), getString(R.string.comments_no_sesion), getString(R.string.comments_no_sesion_report), getString(R.string.iniciar_sesi_n), view -> {
				if (getActivity() != null && getActivity() instanceof ComentariosDetailActivity) {
					((ComentariosDetailActivity) getActivity()).abrirRegistro();
				}
			});
			return;
		}
		doReport(commentID);
	}

	@Override
	public void onScrollTop() {
		scrollToTop();
	}

	/**
	 * Posts the comment id, the item id and a vote of 1 or -1 with the login cookie, then applies
	 * the counts the server returns to the matching row.
	 */
	private void doVote(final String commentID, final boolean positiveVote) {
		Map<String, String> mapHeader = getCookie();

		Map<String, Object> mapParams = new LinkedHashMap<>();
		mapParams.put("comentario", commentID);
		mapParams.put("version", "v2");
		mapParams.put("noticia", mIdComments);
		if (positiveVote)
			mapParams.put("voto", 1);
		else
			mapParams.put("voto", -1);

		Connections.getAsyncDataResponse("https://www.newsportal.example/servicios/noticias/comentarios/comunidad/valorar.html", true, mapParams, mapHeader, new ConnectionResult() {
			@Override
			public void onConnectionSuccess(String response) {
				// The HTML response is reduced to plain text and split on spaces; the first token
				// is the positive count and the second the negative, so "12 3" gives 12 and 3.
				Spanned finalResponse = Html.fromHtml(response);
				String aux = finalResponse.toString();
				String posVotes = aux.split(" ")[0];
				String negVotes = aux.split(" ")[1];
				mAdapter.updateComment(commentID, posVotes, negVotes, positiveVote);
				// A comments analytics event is logged only after a vote succeeds.
				checkFabricAnalytic();
			}

			@Override
			public void onConnectionError(int errorCode) {
				Log.d("result", String.valueOf(errorCode));
				if (getActivity() == null) {
					return;
				}
				// The error dialog is posted to the UI thread and skipped once the fragment has no
				// activity.
				getActivity().runOnUiThread(() -> UtilUERegistro.showErrorDialog(getContext(), "Error", "El voto no ha podido enviarse, por favor intentalo de nuevo"));
			}
		});


	}

	private void doReport(String commentID) {

		Map<String, String> mapHeader = getCookie();

		Map<String, Object> mapParams = new LinkedHashMap<>();
		mapParams.put("comentario", commentID);
		mapParams.put("version", "v2");
		mapParams.put("noticia", mIdComments);

		// Sends the report with the same parameters as a vote but without a vote value; only
		// success or failure of the response is used.
		Connections.getResponseCodeFromUrl("https://www.newsportal.example/servicios/noticias/comentarios/comunidad/denunciar.html", true, mapParams, mapHeader, new ConnectionResponseListener() {

			@Override
			public void onConnectionSuccess(ConnectionResponse response) {
				if (getActivity() == null) {
					return;
				}
				// The thank-you dialog runs on the UI thread and is skipped when the fragment is
				// detached.
				getActivity().runOnUiThread(() -> UtilUERegistro.showErrorDialog(getContext(), "Gracias", getString(R.string.comments_reported)));
			}

			@Override
			public void onConnectionError(int errorCode) {
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(() -> {
					UtilUERegistro.showErrorDialog(getContext(), "Error", "No se ha podido reportar este comentario, intentalo de nuevo");
				});
			}
		});
	}

	@NonNull
	public Map<String, String> getCookie() {
		Map<String, String> mapHeader = new LinkedHashMap<>();
		if (getContext() != null) {
			mapHeader.put("Cookie", "REGMARCA=" + UERegistroManager.getInstance().getTokenLogin(getContext())
					+ "; path=/; domain=.newsportal.example;" + "MARCA_idusr=<MARCA_IDUSR>");
		}
		return mapHeader;
	}


	/**
	 * Logs a comments event through the Firebase visit helper with the application context, so it
	 * does not depend on the fragment still being attached.
	 */
	private void checkFabricAnalytic() {
		FirebaseEventVisits facebookEventVisits = new FirebaseEventVisits(UEApplication.getInstance().getApplicationContext());
		facebookEventVisits.regComments();
	}

	/**
	 * Callbacks the host activity implements to mirror this list's state in its own controls.
	 */
	public interface OnComentariosInteractionListener {

		void onNumComentariosFetchListener(String numComentarios);

		void setScrollTopButtonVisibility(boolean isVisible);

		void setTextToComment(String texto);

		void onCommentable(boolean commentable);

	}

	/**
	 * The best-rated mode gets its own listing endpoint; every other type uses the standard list,
	 * both with the item id and version v2.
	 */
	public String getUrlFromDetailType(int detailType) {
		String idComments = mIdComments;
		if (detailType == DETAIL_TIPE_MOST_VALUE_COMMENTS) {
			return String.format("https://www.newsportal.example/servicios/noticias/comentarios/comunidad/listarMejorValorados.html?noticia=%s&version=v2", idComments);
		} else {
			return String.format("https://www.newsportal.example/servicios/noticias/comentarios/comunidad/listar.html?noticia=%s&version=v2", idComments);
		}
	}


	@Override
	public void analiticaStart() {

	}
}
