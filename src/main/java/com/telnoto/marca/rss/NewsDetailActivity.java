package com.telnoto.marca.rss;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.telnoto.marca.Marca;
import com.telnoto.marca.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewsDetailActivity extends Activity {
	
	// Constantes
	public static final String KEY_DATA_NEWS = "data_news";

	// WebView
	private WebView webView;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // La vista
        setContentView(R.layout.news_detail_activity);
        
        // Cogemos los datos de la noticia que se han pasado como argumentos.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	final Bundle data = (Bundle)extras.get(KEY_DATA_NEWS);
        	
        	if (data != null) {
        		// Inicializamos al webview
        		// 1. Apuntamos al webview de la vista
        		webView = (WebView)findViewById(R.id.newsWebview);
            
	            WebSettings webSettings = webView.getSettings();
	            
	            // Seguridad
	            webSettings.setSavePassword(false);
	            webSettings.setSaveFormData(false);
	            
	            webSettings.setJavaScriptEnabled(true);
	            
	            // Características
	            webSettings.setSupportZoom(false);	            
				webSettings.setPluginsEnabled(true);
		        
				// 2. Cargamos el html de la noticia
		        try {
		        	webView.loadDataWithBaseURL(null,
		        								getHTMLFromData(data),
		        			    				"text/html",
		        			    				"UTF-8",
		        			    				"about:blank");
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        
		        Button sendButton = (Button)findViewById(R.id.sendNewByMailButton);
		        sendButton.setOnClickListener(new View.OnClickListener() {		
					public void onClick(View v) {
						try {
							sendMail(data);	
						} catch (IOException e) {
							e.printStackTrace();
						}					
					}
				});
        	}
        }
    }
    
    private void sendMail(Bundle data) throws IOException {
		try {
	        // Lanzamos el intent para compartir el enlace
	        Intent sendIntent = new Intent(Intent.ACTION_SEND);
	    	sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.newsMailSubject));
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, data.getString("link"));
	    	sendIntent.setType("text/plain");
	    	startActivity(Intent.createChooser(sendIntent, "MySendMail"));
	        	
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
    
    private String getHTMLFromData(Bundle data) throws Resources.NotFoundException, IOException{
		Marca app = (Marca)this.getApplicationContext();
		
		// Cargamos los ficheros
		String newsTemplate = rawToString(R.raw.news_details_template);
		String styleTemplate = rawToString(R.raw.news_details_styles);
		
		String header = prepareHtmlString(data.getString("media:title"));
		String title = prepareHtmlString(data.getString("title"));
		String subHeader = prepareHtmlString(data.getString("media:description"));
		String author = prepareHtmlString(data.getString("creator"));
		String description = prepareHtmlString(data.getString("description"));
		String content = app.mode == Marca.ON_LINE_MODE ? data.getString("content") : "";
		
		String timeStr = "";
		String dateStr = "";		
		String date = data.getString("pubDate");
		if(date!=null && !date.equals("")){
			
			Date nDate = getDateFromString( date.substring(5, 25) );
			
			if(nDate != null){
				timeStr = getFormatDateFromDate(nDate,"HH:mm");
				dateStr = getFormatDateFromDate(nDate, "dd/MM/yyyy"); 
			}
		}
		
		// Calculamos el tamaño de la imagen, un 90 % del tamaño de pantalla
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int photoWidth = (int)(dm.widthPixels * 0.90);
			
		String returnStr = String.format(newsTemplate,
										 String.valueOf(dm.widthPixels), 
										 styleTemplate,
										 header,
										 title,
										 content,
										 String.valueOf(photoWidth),
										 subHeader,
										 author,
										 dateStr,
										 timeStr,
										 description
				);

		return returnStr;
	}
    
    /**
	 * Codifica el texto como HTML y sustituye los saltos de linea por <br/>; un null da cadena vacia.
	 */
	private String prepareHtmlString(String htmlString){
		return (htmlString==null) ? "" : TextUtils.htmlEncode(htmlString).replace("\n", "<br/>");
	}
    
    /**
	 * Lee una fecha con formato dd MMM yyyy HH:mm:ss (meses en ingles).<br/>
	 * 01 Apr 2010 00:00:00
	 * 
	 * @param strDate 01 Apr 2010 00:00:00
	 * @return Un Date con los datos de la cadena, o null si no se puede leer.
	 */
	private Date getDateFromString(String strDate){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
		
		Date date;
		try {
			date = simpleDateFormat.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		
		return date;
	}
	
	/**
	 * Formatea el date con el formato dado.
	 */
	private String getFormatDateFromDate(Date date, String formatDate){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatDate);
		return simpleDateFormat.format(date);
	}
	
	/**
	 * Lee un recurso raw como cadena UTF-8.
	 */
    private String rawToString(int rawResource) throws IOException{
    	InputStream ins=getResources().openRawResource(rawResource);
    	  int size = ins.available();
    	  byte[] buffer = new byte[size];
    	  ins.read(buffer);
    	  ins.close();
    	  String returnValue=new String(buffer,"UTF8");
    	  return returnValue;
    }
}
