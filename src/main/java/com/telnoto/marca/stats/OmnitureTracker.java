/*
 * Builds analytics hits on the shared ADMS_Measurement object `s` and sends them as page views or
 * link events. `instance()` lazily creates one tracker, whose constructor sets the report suite,
 * tracking server and SSL. Each instance method fills props and eVars on `s`, sends the hit with
 * `track()` or `trackLink()`, then calls `clearVars()` so values do not carry into the next hit.
 * The page-view `track()` stores its page name in `MarcaApplication.mLastOmniturePage`, which the
 * two-argument `track()` and `trackSocial()` then report as the link's page, so those give a null
 * page until a page view has been tracked. The static helpers reach the same library through
 * `sharedInstance()` without needing the singleton.
 */
package com.telnoto.marca.stats;

import android.text.TextUtils;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.utils.DeviceUniqueIdFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class OmnitureTracker {


	public static final String APP_NAME = "Marca";

	/**
	 * Created on the first call to instance() and returned on every later call; the application
	 * argument of later calls is ignored.
	 */
	private static OmnitureTracker _instance;

	final MarcaApplication application;

	private final ExecutorService executorService;

	/**
	 * Shared measurement object that every track method writes into. Because props and eVars stay
	 * set until clearVars(), each method clears them right after sending.
	 */
	ADMS_Measurement s;

	/**
	 * Spanish-locale formats for the date (day/month/two-digit year) and 24-hour time that go into
	 * prop and eVar 5 and 16.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yy", MarcaApplication.SPANISH_LOCALE );
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", MarcaApplication.SPANISH_LOCALE ) ;

	public static final String DEVICE_NAME = "Android";

	private OmnitureTracker(final MarcaApplication application) {
		this.application = application;

		executorService = Executors.newSingleThreadExecutor();
		s = ADMS_Measurement.sharedInstance(this.application);
		//Set your Account Settings
		s.setReportSuiteIDs("YOUR_REPORT_SUITE_ID");

		s.setTrackingServer("ue.d2.sc.omtrdc.net");
		s.setSSL(true); //set to true to use SSL 		
	}

	public static OmnitureTracker instance(MarcaApplication application) {
		if (_instance == null) {
			_instance = new OmnitureTracker(application);
		}
		return _instance;
	}

	/**
	 * Stops the single-thread executor and waits at most one second for queued work; an interrupt
	 * during the wait is swallowed.
	 */
	public void finish() {
		try {
			executorService.shutdown();
			executorService.awaitTermination(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		}
	}


	/**
	 * Page-view hit. Each non-null level is lowercased into its own prop, and most are mirrored
	 * into an eVar; date, time, app name, device, device UUID and, when known, the app version are
	 * always added. Example: channel "Futbol", sectionNivel1 "Primera", every other level null
	 * gives hierarchy "Marca|Android|futbol|primera" and page name "Marca:Android:futbol:primera".
	 */
	public void track(final String channel,
			final String sectionNivel1,
			final String sectionNivel2,
			final String sectionNivel3,
			final String subsectionNivel4,
			final String subsectionNivel5,
			final String newsTitle,  boolean isNotification) {

		// One Calendar read, so the date and time props describe the same instant.
		Calendar  mCalendar = Calendar.getInstance();

		if(channel != null){
			s.setChannel(channel.toLowerCase());
			s.setEvar(1, s.getChannel());
		}

		if (sectionNivel1 != null){
			s.setProp(1, sectionNivel1.toLowerCase());
			s.setEvar(2, s.getProp(1));
		}

		if (sectionNivel2 != null){
			s.setProp(2, sectionNivel2.toLowerCase());
			s.setEvar(3, s.getProp(2));
		}

		if (sectionNivel3 != null){
			s.setProp(3, sectionNivel3.toLowerCase());
			s.setEvar(4, s.getProp(3));
		}

		// Level 4 fills prop 4 with no eVar, and level 5 goes to prop 6 because prop 5 already
		// holds the date.
		if (subsectionNivel4 != null)
			s.setProp(4, subsectionNivel4.toLowerCase());

		if (subsectionNivel5 != null){
			s.setProp(6, subsectionNivel5.toLowerCase());
		}
		s.setProp(5, DATE_FORMAT.format(mCalendar.getTime()));
		s.setEvar(5, s.getProp(5));

		s.setProp(7, APP_NAME);
		s.setEvar(7, s.getProp(7));

		if (MarcaApplication.appVersionName() != null){
			s.setProp(55, MarcaApplication.appVersionName());
			s.setEvar(55, s.getProp(55));
		}

		s.setProp(16, TIME_FORMAT.format(mCalendar.getTime()));
		s.setEvar(16, s.getProp(16));

		s.setProp(33, DEVICE_NAME);
		s.setEvar(36, s.getProp(33));

		s.setProp(53, DeviceUniqueIdFactory.getDeviceUuid(MarcaApplication.getApplication().getApplicationContext()).toString());
		s.setEvar(80, s.getProp(53));

		if (newsTitle != null){
			s.setProp(56, newsTitle.toLowerCase());
			s.setEvar(56, s.getProp(56));
		}

		// The hierarchy is joined with "|" and leaves out subsection level 5, although the page
		// name below includes it.
		s.setHier(1, 
				s.getProp(7) + "|" + s.getProp(33) + (channel != null ? "|"+s.getChannel() : "")
				 + (sectionNivel1 != null ? "|"+s.getProp(1) : "")
				 + (sectionNivel2 != null ? "|"+s.getProp(2) : "")
				 + (sectionNivel3 != null ? "|"+s.getProp(3) : "")
				 + (subsectionNivel4 != null ? "|"+s.getProp(4) : "")
				 + (newsTitle != null ? "|"+s.getProp(56) : ""));

		// Page name joined with ":". It is stored as the last page only for non-notification
		// views, so link events keep pointing at the last screen the user actually opened in the
		// app.
		String pageName = "Marca:"+DEVICE_NAME
				+ (channel != null ? ":"+channel.toLowerCase() : "")
				+ (sectionNivel1!=null ? ":"+ sectionNivel1.toLowerCase() : "")
				+ (sectionNivel2!=null ? ":"+ sectionNivel2.toLowerCase() : "")
				+ (sectionNivel3!=null ? ":"+ sectionNivel3.toLowerCase() : "")
				+ (subsectionNivel4!=null ? ":"+ subsectionNivel4.toLowerCase() : "")
				+ (subsectionNivel5!=null ? ":"+ subsectionNivel5.toLowerCase() : "")
				+ (newsTitle!=null ? ":"+ newsTitle.toLowerCase() : "");

		//se omite la intercepción para notificaciones.
		if (!isNotification)
			MarcaApplication.mLastOmniturePage = pageName;
		s.setProp(40, pageName);
		s.setEvar(40, s.getProp(40));

		// The same page name is also sent as the app state, once per screen that is drawn.
		s.setAppState(s.getProp(40));//track AppState x cada interaccion q vaya pintando la pantalla.

		s.track();
		//clear
		s.clearVars();

	}


	/**
	 * 
	 * @param category categoria de la accion Normalmente la seccion, 
	 * @param actionDescription descripcion de la accion. 
	 */
	public void track(final String category, final String actionDescription, String currentSection) {

		s.setProp(7, APP_NAME);
		s.setEvar(7, s.getProp(7));

		s.setProp(33, DEVICE_NAME);
		s.setEvar(36, s.getProp(33));

		if (MarcaApplication.appVersionName() != null){
			s.setProp(55, MarcaApplication.appVersionName());
			s.setEvar(55, s.getProp(55));
		}

		s.setEvents("event22");

		//si es una interaccion sobre un articulo abierto desde notificaciones
		//currentSection vendrá a null, si pertenece a un articulo abierto desde la app ya vendrá informado.
		String cs =(currentSection == null) ? "Marca:"+DEVICE_NAME
				+ (actionDescription != null ? ":"+actionDescription.toLowerCase() : "") : currentSection;
		// category and actionDescription must be non-null, because both are lowercased here. When
		// currentSection is null, the link page falls back to e.g. "Marca:Android:compartir" for
		// action "Compartir".
		s.setEvar(51, category.toLowerCase() + ":" + actionDescription.toLowerCase());
		s.setProp(51, category.toLowerCase() + ":" + actionDescription.toLowerCase());

		// Sent as a custom link (type "o") whose name is "category:action", together with event22
		// set above.
		s.trackLink(cs, "o", category.toLowerCase() + ":" +actionDescription.toLowerCase(), null, null);

		//clear
		s.clearVars();

	}

	/**
	 * Video event. Channel and section levels are read from currentSection by position after
	 * splitting on ":". For "Marca:Android:futbol:primera:madrid:titulo" (6 parts), the channel is
	 * futbol, level 1 is primera and level 2 is madrid. Each check needs one part beyond its
	 * index, so "Marca:Android:futbol" (3 parts) leaves the channel null.
	 */
	public void trackVideo(String videoTitle, String action, String currentSection, String videoUrl) {
		String chanel = null;
		String sectionNvl1 = null;
		String sectionNvl2 = null;

		//currentSection: Marca:Android:{canal}:{seccion nvl 1}:{seccion nvl 2}:{titulo noticia}

		if(!TextUtils.isEmpty(currentSection)){
			String[] dataNews = currentSection.split(":");
			if (dataNews.length > 3 && dataNews[2] != null)
				chanel = dataNews[2].toLowerCase();
			if (dataNews.length > 4  && dataNews[3] != null)
				sectionNvl1 = dataNews[3].toLowerCase();
			if (dataNews.length > 5  && dataNews[4] != null)
				sectionNvl2 = dataNews[4].toLowerCase();
		}

		s.setProp(7, APP_NAME);
		s.setEvar(7, s.getProp(7));

		s.setProp(33, DEVICE_NAME);
		s.setEvar(36, s.getProp(33));

		if (MarcaApplication.appVersionName() != null){
			s.setProp(55, MarcaApplication.appVersionName());
			s.setEvar(55, s.getProp(55));
		}

		s.setEvar (20, videoTitle!=null?videoTitle.toLowerCase():null);
		s.setProp (20, videoTitle!=null?videoTitle.toLowerCase():null);
		s.setEvar (21, chanel);
		s.setProp (21, chanel);
		s.setEvar (22, sectionNvl1);
		s.setProp (22, sectionNvl1);
		s.setEvar (23, sectionNvl2);
		s.setProp (23, sectionNvl2);
		s.setEvar (24, "android player");
		s.setProp (24, "android player");
		if (videoUrl != null){
			// URLs containing "uecdn" get the first label and all others get "otro"; the full URL
			// also goes to prop and eVar 41.
			s.setEvar (25, videoUrl.contains("uecdn") ? "kaltura" : "otro" );
			s.setProp (25, videoUrl.contains("uecdn") ? "kaltura" : "otro" );
			s.setEvar (41, videoUrl );
			s.setProp (41, videoUrl );
		}

		s.setEvents("event40");

		// Unlike the other page names, this one has no device part, e.g.
		// "Marca:futbol:primera:madrid".
		String pagename = "Marca"
				+ (chanel != null ? ":"+chanel : "")
				+ (sectionNvl1!=null ? ":"+ sectionNvl1 : "")
				+ (sectionNvl2!=null ? ":"+ sectionNvl2 : "");

		// action must be non-null; the link name becomes e.g. "video:play".
		s.trackLink(pagename, "o", "video"+":"+ action.toLowerCase(), null, null);

		//clear
		s.clearVars();

	}

	/**
	 * 
	 * @param category categoria de la accion Normalmente la seccion
	 * @param actionDescription descripcion de la accion. 
	 */
	public void track(final String category, final String actionDescription) {
		// Action hit attached to the last recorded page view. category and actionDescription must
		// be non-null.
		s.setProp(7, APP_NAME);
		s.setEvar(7, s.getProp(7));

		s.setProp(33, DEVICE_NAME);
		s.setEvar(36, s.getProp(33));

		if (MarcaApplication.appVersionName() != null){
			s.setProp(55, MarcaApplication.appVersionName());
			s.setEvar(55, s.getProp(55));
		}
		
		s.setEvar(51, category.toLowerCase() + ":" + actionDescription.toLowerCase());
		s.setProp(51, category.toLowerCase() + ":" + actionDescription.toLowerCase());
		s.trackLink(MarcaApplication.mLastOmniturePage, "o", category.toLowerCase() + ":" +actionDescription.toLowerCase(), null, null);
		//clear
		s.clearVars();

	}

	/**
	 * 
	 * @param redSocial nombre de la red social Ej.facebook
	 * @param sectionClicked nombre de la seccion donde sea realiza la accion.
	 * 
	 */
	public void trackSocial(String redSocial, String sectionClicked) {

		// Null inputs become empty strings, so a null section gives eVar 12 "redes
		// sociales:facebook:".
		redSocial = redSocial != null ? redSocial.toLowerCase() : "";
		sectionClicked = sectionClicked != null ? sectionClicked.toLowerCase() : "";

		s.setEvar(12, "redes sociales:" + redSocial + ":" + sectionClicked);

		// eVar 63 records the page the share came from; it is null if no page view has been
		// tracked yet.
		s.setEvar(63, MarcaApplication.mLastOmniturePage);

		s.setProp(7, APP_NAME); //set to the application name using the value previously defined
		s.setEvar(7, s.getProp(7));
		s.setProp(33, DEVICE_NAME); //set property to the device name of the current device
		s.setEvar(36, s.getProp(33)); //set property to the device name of the current device

		s.trackEvents("event6");
		s.trackLink(MarcaApplication.mLastOmniturePage, "o", "redes sociales:" + redSocial + ":" + sectionClicked, null, null);

		//clear
		s.clearVars();
	}	


	/**
	 * Stops the Activity Manager.
	 */
	public static void stopActivity()
	{
		// Works without the singleton because sharedInstance() needs no application here.
		ADMS_Measurement s = ADMS_Measurement.sharedInstance();
		s.stopActivity();
	} 


	/**
	 * Sends the given events with custom context data to omniture.
	 * @param mappedEvent events to track
	 */
	public static void trackCustomEvents(String mappedEvent)
	{
		// Every call attaches the same single fixed key/value pair as context data.
		Hashtable<String, Object> contextData = new Hashtable<String, Object>();
		contextData.put("contextKey", "value");
		ADMS_Measurement s = ADMS_Measurement.sharedInstance();
		s.trackEvents(mappedEvent,contextData);

	}	

	/**
	 * Sends App State with custom context data to omniture.
	 * @param appState Representing a State e.g. a specific View
	 */
	public static void trackCustomAppState(String appState)
	{
		Hashtable<String, Object> contextData = new Hashtable<String, Object>();
		contextData.put("contextKey", "value");
		ADMS_Measurement s = ADMS_Measurement.sharedInstance();		
		s.trackAppState(appState,contextData);      


	}	

}
