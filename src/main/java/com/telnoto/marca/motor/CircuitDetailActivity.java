/*
 * Shows one circuit's details from the Bundle passed in the launching Intent: its figures go into
 * text views and its image address is loaded into a zooming WebView. A progress dialog is shown
 * before loading starts. The page-finished callback of the inner web client dismisses it.
 * Cancelling the dialog stops loading and closes the activity. If the extras or the inner Bundle
 * are missing, only the layout is shown.
 */
package com.telnoto.marca.motor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoto.marca.R;

public class CircuitDetailActivity extends Activity {

	public static final String KEY_DATA_CIRCUIT = "data_circuit";
	/**
	 * Static, so every instance of the activity adds its rule to this same params object.
	 */
	private static final RelativeLayout.LayoutParams ZOOM_PARAMS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	private WebView webView;
    private ProgressDialog pDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circuit_detail_activity);
          
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.circuitDetailLayout);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This is the row Bundle that CircuitListActivity.onListElementClick puts under
            // KEY_DATA_CIRCUIT.
            Bundle data = (Bundle) extras.get(KEY_DATA_CIRCUIT);
            if (data != null) {
	            webView = (WebView) findViewById(R.id.circuitWebview);
				WebSettings webSettings = webView.getSettings();
				webSettings.setSavePassword(false);
				webSettings.setSaveFormData(false);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setSupportZoom(true);
				webSettings.setPluginsEnabled(true);
				
				//Add Zoom Controls
				View zoom = webView.getZoomControls();
				// Places the WebView's zoom controls at the bottom of the relative layout.
				ZOOM_PARAMS.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layout.addView(zoom, ZOOM_PARAMS);
				
				//Dismiss the progress dialog once the page is loaded
				CircuitDetailWebClient webClient = new CircuitDetailWebClient();
				webView.setWebViewClient(webClient);
				
				// Starts the page at 80 percent scale.
				webView.setInitialScale(80);
				
				TextView km = (TextView)findViewById(R.id.circuitKmTextView);
				TextView lapsTV = (TextView)findViewById(R.id.circuitLapsTextView);
				TextView laps = (TextView)findViewById(R.id.circuitLaps);
				TextView totalKm = (TextView)findViewById(R.id.circuitTotalKmTextView);
				TextView bestLap = (TextView)findViewById(R.id.circuitBestLapTextView);
				TextView bestPole = (TextView)findViewById(R.id.circuitBestPoleTextView);
				TextView lStraight = (TextView)findViewById(R.id.circuitLongestStraight);
                TextView lStraightTV = (TextView)findViewById(R.id.circuitLongestStraightTextView);
				
				if (km != null)
					km.setText(data.getString("kms"));
				
                // Shows either laps or longest straight, never both. For example, a Bundle with no
                // "laps" and a "LongestStraight" value hides both laps views and puts that value
                // in lStraightTV. Any other case hides the straight views and shows "laps", even
                // when it is null. Only laps is null-checked, so the other three views must exist
                // whenever it does.
                if (laps != null) {
                  if (data.getString("laps") == null &&
                      data.getString("LongestStraight") != null) {
					laps.setVisibility(View.INVISIBLE);
                    lapsTV.setVisibility(View.INVISIBLE);
                    lStraightTV.setText(data.getString("LongestStraight"));
                  } else {
                      lStraight.setVisibility(View.INVISIBLE);
                      lStraightTV.setVisibility(View.INVISIBLE);
                      lapsTV.setText(data.getString("laps"));
                  }
                }
				
				if (totalKm != null)
					totalKm.setText(data.getString("kmLap"));
				
				if (bestLap != null)
					bestLap.setText(data.getString("bestLap"));
				
				if (bestPole != null)
					bestPole.setText(data.getString("bestPole"));
				
				// The catch covers the string-resource lookup for the dialog text.
				try {
					pDialog = ProgressDialog.show(this, "", getString(R.string.waitDialogText), true, true);
					// Cancelling quits the screen rather than leaving a half-loaded page behind.
					pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							webView.stopLoading();
							CircuitDetailActivity.this.finish();
						}
					});
					// Called after pDialog is assigned, so onPageFinished always has a dialog to
					// dismiss.
					webView.loadUrl(data.getString("imageURL"));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
            }
        }
	}
	
	private class CircuitDetailWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			pDialog.dismiss();
			super.onPageFinished(view, url);
		}
	}	
}
