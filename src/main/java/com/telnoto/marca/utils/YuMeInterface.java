/*
 * Wraps one shared YuMe SDK object in a singleton. The constructor creates the SDK object once
 * when the API level is above 8. initYuMeSDK then configures it and registers this object as its
 * event receiver, prefetchAd and displayAd request and show a preroll ad, and destroyInstance
 * deinitializes it and clears both static references. SDK events arrive in YuMeApp_EventListener,
 * which tells the listener when an ad is ready, closes the AdView when an ad completes and
 * prefetches again when an ad expires. The SDK's context requests are answered through the AdView
 * given to setAdView. Every SDK call catches its own exceptions and reports failure only through a
 * false return or a log line.
 */
package com.telnoto.marca.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;

import com.yume.android.sdk.YuMeAdBlockType;
import com.yume.android.sdk.YuMeAdEvent;
import com.yume.android.sdk.YuMeAdParams;
import com.yume.android.sdk.YuMeAppInterface;
import com.yume.android.sdk.YuMeException;
import com.yume.android.sdk.YuMeSDKInterface;
import com.yume.android.sdk.YuMeSDKInterfaceImpl;
import com.yume.android.sdk.YuMeStorageMode;

public class YuMeInterface implements YuMeAppInterface {


	private static final String TAG = "YuMeAndroidSampleApp";

	/**
	 * Static, so the SDK object outlives any one wrapper; it is created only while null and set
	 * back to null by deInitYuMeSDK.
	 */
	private static YuMeSDKInterface yumeSDK;
    private static YuMeInterface yumeInterface;

	/**
	 * Fixed by the first call to getYuMeInterface; later calls passing another listener still get
	 * the instance bound to the first one.
	 */
	private final YumeListener mListener;
	/**
	 * Supplies both contexts handed to the SDK and receives onBackPressed when an ad completes;
	 * null until setAdView is called.
	 */
	private AdView adView;
	public interface YumeListener{
		void onPrefetched();
	}
	private YuMeInterface(YumeListener yumeListener) {
		mListener = yumeListener;
		// At or below this level yumeSDK stays null, so each later SDK call throws and ends in its
		// generic catch block.
		if(Build.VERSION.SDK_INT > 8)
		{
			Log.i(TAG, "Android API Level >= 8.");
			// Instantiate YuMeSDKInterface instance.
			if (yumeSDK == null)
			{
				yumeSDK = new YuMeSDKInterfaceImpl();
				Log.i(TAG, "YuMe SDK instantiated...");
			}
		}
		else
		{
			Log.i(TAG, "Android API Level < 8. Hence, not instantiating YuMe SDK, BSP and Player.");
		}
	}

	// Factory method to instantiate YuMeInterface instance.
	public static synchronized YuMeInterface getYuMeInterface(YumeListener yumeListener) {
		// Synchronized so that concurrent first calls build only one wrapper; once an instance
		// exists the listener argument is ignored.
		if (yumeInterface == null)
		{
			yumeInterface = new YuMeInterface(yumeListener);
		}
		return yumeInterface;
	}

	public static void destroyInstance() {
		// Deinitialization runs only while a wrapper exists; with both static references nulled,
		// the next getYuMeInterface builds a new wrapper and a new SDK object.
		if (yumeInterface != null)
		{
			deInitYuMeSDK();
			cleanUp();
		}
	}

	/**
	 * Refusing clone keeps the singleton from being duplicated this way.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	private static void cleanUp() {

		yumeInterface = null;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void YuMeApp_EventListener(YuMeAdBlockType adBlockType,
			YuMeAdEvent adEvent, String eventInfo) {
		
		Log.i(TAG, "YuMeAdBlockType: " + adBlockType 
				+ ", YuMeAdEvent: " + adEvent 
				+ ", Event Info: " + eventInfo);
		
        // AD_READY and AD_AND_ASSETS_READY both reach the listener, so one ad can trigger
        // onPrefetched more than once and the listener must tolerate repeats.
        switch(adEvent)
        {
            case AD_READY:
            	if (mListener != null)
            		mListener.onPrefetched();
               break;
            case AD_AND_ASSETS_READY:
            	if (mListener != null)
            		mListener.onPrefetched();
               break;
            case AD_PRESENT:
              Log.i(TAG, "AD PRESENT.");            
              break;
            case AD_PLAYING:
              Log.i(TAG, "AD PLAYING.");            
              break;
            case AD_ABSENT:              
              Log.i(TAG, "AD ABSENT.");
              break;
           case AD_COMPLETED:
             	
             	if(eventInfo==null)
             	{
             		Log.i(TAG, "AD COMPLETED.");
             	}
             	else
             	{
             		Log.i(TAG, "AD COMPLETED Event received from SDK, Event Info: " + eventInfo);
             	}
              // Completion closes the ad screen through the AdView, so setAdView must have been
              // called before an ad completes.
              adView.onBackPressed();
              break;   
            case AD_ERROR:
            	showError("AD ERROR Event received from SDK, Event Info: " + eventInfo);
            	break;
            case AD_EXPIRED:
            	Log.i(TAG, "AD EXPIRED.");
    			// An expired ad is replaced by requesting a fresh preroll prefetch, whose
    			// readiness comes back through this same listener.
    			prefetchAd();
            	break;
            default:
                break;
        }
		
	}

	@Override
	public Context YuMeApp_GetApplicationContext() {

		return getApplicationContext();
	}

	public Context YuMeApp_GetActivityContext() {

		return getActivityContext();
	}
	
	protected Context getActivityContext()
	{
		// Returns null until setAdView has been called, and the application context below behaves
		// the same way.
		return adView!=null ? adView.getActivityContext():null;
	}
	
	protected Context getApplicationContext()
	{
		return adView!=null ? adView.getAppContext():null;
	}
	
	public static String getVersion()
	{
		String yumeVersion = null;
   
		try
		{
			// If the SDK object was never created or has been deinitialized, this call throws, the
			// generic catch swallows it and null is returned.
			yumeVersion = yumeSDK.YuMeSDK_GetVersion();
		}
		catch(YuMeException ex)
		{
			Log.e(TAG, ex.getMessage());
		}
		catch(Exception e)
		{
			// Nothing to be done...
		}
    	
		return yumeVersion;
    }
	
	public boolean initYuMeSDK() 
	{
		boolean retVal = false;

		try 
		{	
			// Set parameters.
			YuMeAdParams initParams = new YuMeAdParams();

			// bRequireVastAds asks for VAST ads, and cached assets go to external storage.
			initParams.adServerUrl = "http://plg3.yumenetworks.com/";
			initParams.domainId = "YOUR_YUME_DOMAIN_ID";
			initParams.qsParams = "pubchannel=marca";
			initParams.bRequireVastAds = true;
			initParams.storageSize = 10;
			initParams.adTimeout = 8;
			initParams.videoTimeout = 8;
			initParams.storageMode = YuMeStorageMode.EXTERNAL_STORAGE;

			// Call YuMeSDK_Init api.
			yumeSDK.YuMeSDK_Init(initParams, this);
			
			// True only when YuMeSDK_Init returned without throwing; on any failure the method
			// returns false, so callers should check the result before prefetching.
			retVal = true;
		}
		catch(YuMeException ex)
		{
			Log.e(TAG, ex.getMessage());
			
		}
		catch(Exception ex)
		{
			// Nothing to be done...
		}
		
		return retVal;
	}
	
	protected static void deInitYuMeSDK()
	{
		try
		{
			yumeSDK.YuMeSDK_DeInit();
		}
		catch(YuMeException ex)
		{	
			Log.e(TAG, ex.getMessage());
		}
		catch(Exception ex)
		{	
			// Nothing to be done...
		}
		
		// Nulled even when DeInit throws, so the next constructor always builds a new SDK object.
		yumeSDK = null;
	}
	
	public boolean prefetchAd()
	{
		// True only means the request was accepted; the ad is ready only once
		// YuMeApp_EventListener receives a ready event.
		YuMeAdBlockType adBlockType = YuMeAdBlockType.PREROLL;
		boolean retVal = false;
		
		try
		{
			// Call YuMeSDK_InitAd api to prefetch the preroll ad.
			yumeSDK.YuMeSDK_InitAd(adBlockType);
			
			retVal = true;
			Log.i(TAG, "Prefetching Preroll Ad...");
		}
		catch(YuMeException ex)
		{
			showError(ex.getMessage());
		}
		catch(Exception ex)
		{
			// Nothing to be done...
		}
		
		return retVal;
	}
	
	public boolean displayAd()
	{
		// True when ShowAd did not throw; a YuMeException is passed to showError.
		YuMeAdBlockType adBlockType = YuMeAdBlockType.PREROLL;
		boolean retVal = false;
		
		try
		{
			// Call YuMeSDK_ShowAd api to show the preroll ad.
			yumeSDK.YuMeSDK_ShowAd(adBlockType);
			
			retVal = true;
		}
		catch(YuMeException ex)
		{
			showError(ex.getMessage());
		}
		catch(Exception ex)
		{
			// Nothing to be done...
		}
		
		return retVal;
	}
	
	public static void setParentView(FrameLayout frameLayout)
	{
		try
		{
			// Static, so it acts on the shared SDK object regardless of which wrapper exists;
			// errors are only logged.
			yumeSDK.YuMeSDK_SetParentView(frameLayout);
		}
		catch(YuMeException ex)
		{	
			Log.e(TAG, ex.getMessage());
		}
		catch(Exception ex)
		{	
			// Nothing to be done...
		}
	}
	
	public static void backKeyPressed()
	{
		try
		{
			yumeSDK.YuMeSDK_BackKeyPressed();
		}
		catch(YuMeException ex)
		{	
			Log.e(TAG, ex.getMessage());
		}
		catch(Exception ex)
		{	
			// Nothing to be done...
		}
	}
	
	public static void stopAd()
	{
		try
		{
			yumeSDK.YuMeSDK_StopAd();
		}
		catch(YuMeException ex)
		{	
			Log.e(TAG, ex.getMessage());
		}
		catch(Exception ex)
		{	
			// Nothing to be done...
		}
	}
	
	/**
	 * Errors are routed here and logged.
	 */
	protected void showError(String errorMessage)
	{
		// String.valueOf turns a null message, such as one from an exception without text, into
		// the text "null" so Log.e still receives a string.
		Log.e(TAG, String.valueOf(errorMessage));
	}
	
	public void showInfo(String infoMessage)
	{
	}


}
