/*
 * Shows the detail of one football match whose fields arrive as a Bundle in the launching Intent.
 * A worker thread builds HTML for goals and commentary through Scorers and, for matches not yet
 * started or finished, creates a ScoreboardDetailRSSHandler for a preview or chronicle XML feed.
 * The worker posts mUpdateResults to mHandler, which runs loadUI on the main thread to fill the
 * WebView, team names, scores and flags. While the match is live, loadUI schedules startLoading
 * every UPDATE_TIMER ms to repeat the cycle. onDestroy sets destroyed and removes the pending
 * reload, and cancelling the progress dialog interrupts the worker.
 */
package com.telnoto.marca.scoreboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnoto.marca.R;
import com.telnoto.marca.global.Global;
import com.telnoto.marca.rss.ScoreboardDetailRSSHandler;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScoreBoardDetailActivity extends Activity {
	/**
	 * Intent extra key holding the match Bundle, which supplies id_estado, competicion, temporada,
	 * fase, jornada, idEvento, team names, scores, team ids and an optional encoding.
	 */
	public static final String KEY_DATA_SB_DETAIL = "data_Scoreboard";
	/**
	 * Match states as parsed from the id_estado string; states 1 and 2 are treated the same
	 * everywhere as a live match.
	 */
	public static final int ESTADO_SINCOMENZAR = 0;
	public static final int ESTADO_DIRECTO_1PARTE = 1;
	public static final int ESTADO_DIRECTO_2PARTE = 2;
	public static final int ESTADO_FINALIZADO = 3;
	public final int DELAY_LOAD_UI = 200;
	/**
	 * Milliseconds between reloads of a live match, so 60000 means one reload per minute.
	 */
	public final int UPDATE_TIMER = 60000;
	/**
	 * Created with the activity on the main thread; workers post UI work here, and reloads are
	 * scheduled on it.
	 */
	private final Handler mHandler = new Handler();
	private ScoreboardDetailRSSHandler rss;
	private Context mContext;
	private ProgressDialog pDialog;
	private WebView webView;
	private Bundle data;
	private Thread loadingThread;
	/**
	 * Holds the HTML head with styles plus goals and commentary; for a match not started it is
	 * never assigned and stays empty.
	 */
	private String commentariesHTML = "";
	private int estado;
	/**
	 * Passed to the RSS handler; replaced only by a non-null, non-empty "encoding" value from the
	 * Bundle.
	 */
	private String mEncoding = "UTF-8";
	private Scorers scorersWebView;
	/**
	 * Checked by mUpdateResults so a result posted after onDestroy does not touch the views.
	 */
	private boolean destroyed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			data = (Bundle) extras.get(KEY_DATA_SB_DETAIL);
			if (data != null) {
				String nEncoding = data.getString("encoding");
				if (nEncoding != null && !nEncoding.equals("")) {
					mEncoding = nEncoding;
				}
				// Indeterminate and cancelable, so the back key fires onCancelProgressDialog.
				pDialog = ProgressDialog.show(this, "",
						getString(R.string.waitDialogText), true, true);

				// Loading runs off the main thread; its results come back through mHandler.post.
				pDialog.setOnCancelListener(onCancelProgressDialog);
				loadingThread = new Thread(null, loadData,
						"loadDataDetailScoreBoard");
				loadingThread.start();
			}
		}
	}

	protected DialogInterface.OnCancelListener onCancelProgressDialog = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (loadingThread != null) {
				try {
					// Waits at most 500 ms for the worker to stop; the worker reacts only if it
					// blocks interruptibly or checks its interrupt flag.
					loadingThread.interrupt();
					loadingThread.join(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Stops a scheduled reload; a worker already running still posts mUpdateResults, which the
		// destroyed flag then ignores.
		mHandler.removeCallbacks(startLoading);
		if ((pDialog != null) && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	private final Runnable startLoading = new Runnable() {
		public void run() {
			// Replaces loadingThread so a later cancel interrupts the newest worker.
			loadingThread = new Thread(null, loadData,
					"loadDataDetailScoreBoard");
			loadingThread.start();
		}
	};

	protected final Runnable mUpdateResults = new Runnable() {
		public void run() {
			if (destroyed)
				return;
			loadUI();
			if ((pDialog != null) && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	};

	private Runnable loadData = new Runnable() {

		@Override
		public void run() {
			if (data == null) {
				Toast.makeText(mContext, "No hay datos!!!", Toast.LENGTH_SHORT)
						.show();
				mHandler.post(mUpdateResults);
			} else {
				String estadoStr = "";
				// id_estado must be a numeric string, otherwise Integer.valueOf throws and no
				// result is posted.
				estado = Integer.valueOf(data.getString("id_estado"));
				// Only states 0 and 3 choose a feed file; live states leave estadoStr empty and
				// skip the feed below.
				switch (estado) {
				case ESTADO_SINCOMENZAR:
					estadoStr = "previa.xml";
					break;
				case ESTADO_FINALIZADO:
					estadoStr = "cronica.xml";
					break;

				}
				// Any started match gets goals; state 3 adds only goals, while states 1 and 2 also
				// add the commentary.
				if (estado != ESTADO_SINCOMENZAR) {
					try {

						String matchCommentsStyles = rawToString(R.raw.match_comments_styles);
						commentariesHTML = "<html><head>" + " <meta name='viewport'/> " + " <style type='text/css'>"
								+ matchCommentsStyles + "</style>";
						// The Scorers fields must be set before init() is called.
						scorersWebView = new Scorers();
						scorersWebView.competitionId = data.getString("competicion");
						scorersWebView.seasson = data.getString("temporada");
						scorersWebView.fase = data.getString("fase");
						scorersWebView.jornada = data.getString("jornada");
						scorersWebView.eventId = data.getString("idEvento");
						scorersWebView.init();
						if (estado == ESTADO_FINALIZADO) {
							commentariesHTML += scorersWebView.renderGoals() + "<br/>" + "</body></html>";
						} else {
							commentariesHTML += scorersWebView.renderGoals() + "<br/>" + scorersWebView.renderCommentaries() + "</body></html>";
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				// Only states 0 and 3 fetch a feed; for example fase "1" and jornada "5" in state
				// 3 give a path ending in "/fase1/jornada_5/<idEvento>/cronica.xml".
				if (estado != ESTADO_DIRECTO_1PARTE
						&& estado != ESTADO_DIRECTO_2PARTE) {
					final String url = String
							.format("%s%s/%s/fase%s/jornada_%s/%s/%s",
									"http://scores.example/marcador/futbol/iphone/",
									data.getString("competicion"),
									data.getString("temporada"),
									data.getString("fase"),
									data.getString("jornada"),
									data.getString("idEvento"), estadoStr);
					rss = new ScoreboardDetailRSSHandler(url,mEncoding);
				}
				mHandler.post(mUpdateResults);
			}
		}

	};

	/**
	 * Runs on the main thread and inflates the layout again on every call, so each live reload
	 * rebuilds the WebView and all views.
	 */
	private void loadUI() {
		Bundle mData = null;
		// Stays null for live matches because rss is created only for states 0 and 3.
		if (rss != null)
			mData = rss.getParsedData();
		setContentView(R.layout.scoreboard_detail);
		webView = (WebView) this.findViewById(R.id.scoreboardDetailWebview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setPluginsEnabled(true);
		try {
			// Live pages show only goals and commentary; other states append the feed HTML, or the
			// no-data page when mData is null.
			if (estado == ESTADO_DIRECTO_1PARTE
					|| estado == ESTADO_DIRECTO_2PARTE)
				webView.loadDataWithBaseURL(null, commentariesHTML,
						"text/html", "UTF-8", "about:blank");
			else
				webView.loadDataWithBaseURL(null, commentariesHTML + getHTMLFromData(mData),
					"text/html", "UTF-8", "about:blank");
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		TextView dtv = (TextView) findViewById(R.id.updateDateText);
		if (dtv != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm");
			dtv.setText("Actualizado "
					+ dateFormat.format(Calendar.getInstance().getTime()));
		}
		TextView localTeam = (TextView) findViewById(R.id.localText);
		localTeam.setText(data.getString("equipolocal"));
		TextView visitTeam = (TextView) findViewById(R.id.visitText);
		visitTeam.setText(data.getString("equipovisitante"));
		TextView localScore = (TextView) findViewById(R.id.localScore);
		localScore.setText(data.getString("resultadolocal"));
		TextView visitScore = (TextView) findViewById(R.id.visitScore);
		visitScore.setText(data.getString("resultadovisitante"));
		ImageView imgLocal = (ImageView) findViewById(R.id.localImg);
		ImageView imgVisit = (ImageView) findViewById(R.id.visitImg);
		// A team id missing from the flag map makes the cast or intValue fail; the exception is
		// swallowed and the image is left unchanged.
		try {
			imgLocal.setImageBitmap(BitmapFactory.decodeResource(
					getResources(),
					((Integer) Global.getTeamFlags().get(data.getString("id_equipolocal"))).intValue()));
		} catch (Exception e) {
		}
		try {
			imgVisit.setImageBitmap(BitmapFactory.decodeResource(
					getResources(),
					((Integer) Global.getTeamFlags().get(
							data.getString("id_equipovisitante"))).intValue()));
		} catch (Exception e) {
		}

		// Live matches are reloaded periodically
		if (estado == ESTADO_DIRECTO_1PARTE || estado == ESTADO_DIRECTO_2PARTE)
			mHandler.postDelayed(startLoading, UPDATE_TIMER);

		// mUpdateResults dismisses again after this returns; the isShowing check turns that second
		// call into a no-op.
		if ((pDialog != null) && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * Fills the template's four %s slots in order: styles, titular, entradilla and texto; an empty
	 * or missing texto returns the no-data page instead.
	 */
	private String getHTMLFromData(Bundle data)
			throws Resources.NotFoundException, IOException {
		String htmlString = "";
		if (data == null) {
			htmlString = rawToString(R.raw.no_scoreboard_html);
		} else {
			String newsTemplate = rawToString(R.raw.scoreboard_details_template);
			String styleTemplate = rawToString(R.raw.news_details_styles);
			String header = prepareHtmlString(data.getString("titular"));
			String title = prepareHtmlString(data.getString("entradilla"));
			String description = prepareHtmlString(data.getString("texto"));

			if ((description == null) || description.equals(""))
				return rawToString(R.raw.no_scoreboard_html);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			htmlString = String.format(newsTemplate, styleTemplate, header,title, description);
		}
		return htmlString;
	}

	/**
	 * Null becomes an empty string, and newlines become HTML breaks, so "a\nb" turns into
	 * "a<br/>b".
	 */
	private String prepareHtmlString(String htmlString) {
		return (htmlString == null) ? "" : htmlString.replace("\n", "<br/>");
	}
	
	/**
	 * Sizes the buffer from available(), fills it with one read, closes the stream and decodes the
	 * bytes as UTF-8.
	 */
	private String rawToString(int rawResource) throws IOException {
		InputStream ins = getResources().openRawResource(rawResource);
		int size = ins.available();
		byte[] buffer = new byte[size];
		ins.read(buffer);
		ins.close();
		return new String(buffer, "UTF8");
	}
}
