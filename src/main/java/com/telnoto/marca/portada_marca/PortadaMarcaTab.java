/*
 * Shows a single remote image as a page in a WebView tab. The image is loaded only on the first
 * selection, and later selections only show the promo. onSelect builds the page from the public
 * url field through getHTMLFromData and shows a cancelable progress dialog, which the private web
 * client closes when the page finishes. Every selection also calls statsRequest, which reports the
 * view on a background thread unless the app is offline.
 */
package com.telnoto.marca.portada_marca;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoza.tabwidget.Tab;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;
import com.telnoto.marca.R;
import com.telnoto.marca.Tracker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PortadaMarcaTab extends Tab {
	
	public PortadaMarcaTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	// Para controlar que la carga se hace solo la primera vez
	private boolean isDataLoaded;
	
	private WebView webView;
	private ProgressDialog pDialog;
	/**
	 * Must be set before the tab is first selected; it is placed as-is inside the page markup
	 * built by getHTMLFromData.
	 */
	public String url;
	
	private static final int IMAGE_INIT_SCALE = 40;
	
	@Override
	public boolean onSelect() {
		// The cast requires the hosting activity to be a MarcaTabWidgetLauncher; the tab tag is
		// stored so the app can reopen on this tab.
		MarcaTabWidgetLauncher _context = (MarcaTabWidgetLauncher)this.context;
		Marca app = (Marca)_context.getApplicationContext();
		app.setTabToRenderOnCreate(tabTag);
		statsRequest();
		if(isDataLoaded){
			// Cargamos la promo
			if(promoURL != null){
				app.showPromo(promoURL);
			}
		}else{
			// The flag is set before the url check, so a null or empty url at first selection
			// means the image is not loaded on later selections either.
			isDataLoaded = true;
		
			if(this.url != null && !this.url.equals("")){
				RelativeLayout v = (RelativeLayout)this.tabView;
				
				TextView dtv = (TextView)v.findViewById(R.id.updateDateText);
				if(dtv != null){
					// Uses the device's default locale, so day and month names follow the system
					// language.
					SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm");
					dtv.setText("Actualizado " + dateFormat.format(Calendar.getInstance().getTime()));	
				}
				
				webView = (WebView)v.findViewById(R.id.newsWebview);
				
				// Limitamos el zoom inicial de la imagen a 40
				webView.setInitialScale(IMAGE_INIT_SCALE);
				
				WebSettings settings = webView.getSettings();
				settings.setBuiltInZoomControls(true);
				
				// The client is attached before loading so its onPageFinished can close the
				// progress dialog shown next.
				webView.setWebViewClient(new PortadaMarcaWebClient());
				
				// The last two arguments make the dialog indeterminate and cancelable; cancelling
				// it stops the WebView load.
				pDialog = ProgressDialog.show( this.context, "",this.context.getString(R.string.waitDialogText), true, true);
				pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						webView.stopLoading();
					}
				});
				
				try {
					// Loads with a null base URL and about:blank as the history entry; the markup
					// is a tiny page wrapped around the image url.
					webView.loadDataWithBaseURL(null,
												getHTMLFromData(this.url),
												"text/html",
												"UTF-8",
												"about:blank");
				} catch (Resources.NotFoundException e) {
					// If the load throws, the web client never reports a finished page, so the
					// dialog is dismissed here instead.
					e.printStackTrace();
					pDialog.dismiss();
				}
				
				// Cargamos la promo
				if(promoURL!=null){
					app.showPromo(promoURL);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Invoca al servicio de estadisticas con la seccion actual.
	 */
	protected void statsRequest(){
		Marca app = (Marca)this.context.getApplicationContext();
		// Skipped in offline mode; otherwise the request runs off the UI thread and its response
		// is ignored.
		if(app.mode != Marca.OFF_LINE_MODE){
			Thread nrThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					try {
						HttpGet request = new HttpGet("http://secure-uk.imrworldwide.com/cgi-bin/m?ci=YOUR_CLIENT_ID&cg=YOUR_CONTENT_GROUP&cc=1&ts=noscript&si=http://www.news-site.example./app?contenido=portadamarca");
						httpClient.execute(request);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Runs whether the request succeeded or threw, freeing the client's
						// connections.
						httpClient.getConnectionManager().shutdown();
					}
					
					// The view is tracked as portadamarca even when the request above failed.
					Tracker.instance(context.getApplication()).track("portadamarca", null, null);
				}
			});
			nrThread.start();
		}
	}
	
	/**
	 * Genera el html con la imagen.
	 */
	private String getHTMLFromData(String imgUrl){

		// For imgUrl "pic.jpg" this yields <html><center><image src='pic.jpg'></center></html>.
		String returnStr = String.format("<html><center><image src='%s'></center></html>", imgUrl);
		
		return returnStr;
	}
	
	private class PortadaMarcaWebClient extends WebViewClient {

		@Override
        public void onPageFinished(WebView view, String url) {
			// Called by the WebView once the page finishes, closing the dialog opened in onSelect.
			pDialog.dismiss();
            super.onPageFinished(view, url);
        }
	}	
}
