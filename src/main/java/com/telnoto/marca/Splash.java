/*
 * Shows a full-screen splash while a background thread downloads and parses the section XML into
 * the application's data set, then starts MarcaTabWidgetLauncher. After 2000 ms a cancelable
 * progress dialog appears, and the main thread polls a volatile flag every 200 ms until the loader
 * sets it. Cancelling the dialog stops the wait and launches in off-line mode. On success the mode
 * is on-line unless the data set is null or empty, and only in on-line mode is a launch request
 * sent on a separate thread.
 */
package com.telnoto.marca;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Splash extends Activity {
	  

	    /**
	     * Delay in milliseconds before the dialog and polling begin, so the splash stays up at
	     * least this long even when loading finishes sooner.
	     */
	    private final int SPLASH_DISPLAY_LENGHT = 2000;
	    private ProgressDialog pDialog;
	    private Thread loadingThread;
	    /**
	     * Written by the loader thread and read by the main-thread poll; volatile makes that write
	     * visible across threads.
	     */
	    private volatile boolean isGlobalXMLLoaded = false;
	    	
	    @Override
	    public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        Window win = getWindow();
	        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        // Android requires feature requests to come before setContentView.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        requestWindowFeature(Window.FEATURE_PROGRESS);
	        setContentView(R.layout.main);
	        
	        // Start lengthy operation in a background thread
	        loadingThread = new Thread(null, loadGlobalXML, "loadGlobalXML");
	        loadingThread.start();
	        
	        new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	// Skips the dialog if the activity is already finishing, for example after the
	            	// user left during the delay.
	            	if (!isFinishing()) {
		            	pDialog = ProgressDialog.show(Splash.this, "", 
		            			getString(R.string.waitDialogText), true, true);
		            	pDialog.setOnCancelListener(onCancelProgressDialog);
		            	checkGlobalXML();
	            	}
	            }
	        }, SPLASH_DISPLAY_LENGHT);
	        
	    }
	
	    /**
	     * Interrupts the loader, waits at most 500 ms for it, then launches in off-line mode
	     * whether or not the thread ended. The finish() call also ends polling, because
	     * checkGlobalXML returns at once when isFinishing is true.
	     */
	    private DialogInterface.OnCancelListener onCancelProgressDialog = new DialogInterface.OnCancelListener() {
	    	@Override
	    	public void onCancel(DialogInterface dialog) {
	    		if (loadingThread != null) {
	    			try {
						loadingThread.interrupt();
						loadingThread.join(500);
						Marca app = ((Marca) getApplicationContext());
						Toast.makeText(Splash.this, getString(R.string.dataLoadConnectionError), Toast.LENGTH_LONG).show();
						app.mode = Marca.OFF_LINE_MODE;
						Intent mainIntent = new Intent(Splash.this,
								MarcaTabWidgetLauncher.class);
						Splash.this.startActivity(mainIntent);
						Splash.this.finish();
	    			} catch (InterruptedException e) {
	    				e.printStackTrace();
					}
	    		}
	    		
	    	}
	    }; 
	    
	    
	    private Runnable loadGlobalXML = new Runnable() {
			@Override
	        public void run() {
	    		GlobalXMLParser xmlParser = new GlobalXMLParser("http://static.example/movil/iphone/sections2_8_5.xml");
	    		Marca app = ((Marca) getApplicationContext());
	    		// checkGlobalXML treats a null or empty result stored here as a failed load.
	    		app.setDataSet(xmlParser.getParsedData());
	    		isGlobalXMLLoaded = true;
	        }
	    };
	    
	    private void checkGlobalXML () {
	    	if (isFinishing()) {
	    		return;
	    	}
	    	// Re-checks every 200 ms. For example, if loading ends at 2500 ms, checks run at 2000,
	    	// 2200, 2400 and 2600 ms, and the launch happens at the last one.
	    	if ( !isGlobalXMLLoaded) {
	    		new Handler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	checkGlobalXML();
		            }
		        }, 200);
	    	} else {
	    		pDialog.dismiss();
	    		Marca app = ((Marca) getApplicationContext());
	    		Bundle b = app.getDataSet();
	    		app.mode = Marca.ON_LINE_MODE;
	    		if (b == null || b.size() == 0) {
            		Toast.makeText(Splash.this, getString(R.string.dataLoadConnectionError), Toast.LENGTH_LONG).show();
            		app.mode = Marca.OFF_LINE_MODE;
        		}
	    		
	    		// report the launch to the audience measurement service
    			if (app.mode == Marca.ON_LINE_MODE) {
    				// The request runs on its own thread, so network access stays off the main
    				// thread and the launcher starts without waiting for it.
    				new Thread(new Runnable() {
    					@Override
    					public void run() {
    						DefaultHttpClient httpClient = new DefaultHttpClient();
    						try {
    							HttpGet request = new HttpGet("http://secure-uk.imrworldwide.com/cgi-bin/m?ci=YOUR_CLIENT_ID&cg=YOUR_CONTENT_GROUP&cc=1&ts=noscript");
    							// The response body is discarded. Failures are only logged and never block the
    							// launch below.
    							HttpEntity entity = httpClient.execute(request).getEntity();
    							if (entity != null) {
    								entity.consumeContent();
    							}
    						} catch (ClientProtocolException e) {
    							e.printStackTrace();
    						} catch (IOException e) {
    							e.printStackTrace();
    						} finally {
    							httpClient.getConnectionManager().shutdown();
    						}
    					}
    				}).start();
        		}
    			// start launcher
    			Intent mainIntent = new Intent(Splash.this,
						MarcaTabWidgetLauncher.class);
				Splash.this.startActivity(mainIntent);
				Splash.this.finish();
	    	}
	    }
	}
