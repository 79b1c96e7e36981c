package com.telnoto.marca;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;

import org.xml.sax.InputSource;

public class Marca extends Application 
{  
   
   /**
    * These are the values used for the mode field, which getLocalXmlUrl checks.
    */
   public static int ON_LINE_MODE = 0;
   public static int OFF_LINE_MODE = 1;
   
   public static final String SHARED_PREFERENCES_ID = "marcaSharedPreferences";
   /* XML Files and directories */
   public static final String MARCADOR_XML_FILE = "marcador.xml";
   public static final String CLASIFICACION_XML_FILE = "clasificacion.xml";
   public static final String CRONICA_XML_FILE = "cronica.xml";
   public static final String DIRECTO_XML_FILE = "directo.xml";
   public static final String PREVIA_XML_FILE = "previa.xml";
   public static final String MARCADOR_XML_DIR = "http://static.sportsfeed.example/marcador/futbol/iphone/";
   public static final String TEAMS_XML_DIR = "http://static.sportsfeed.example/marcador/futbol/iphone/equipos/";
   public static final String MARCADOR_FUTSAL_XML_DIR = "http://www.sportsfeed.example/marcador/futbol/iphone/futbol-sala-primera-division/";
   public static final String MARCADOR_BASKET_XML_DIR = "http://www.sportsfeed.example/marcador/baloncesto/iphone/";
   public static final String MARCADOR_HANDBALL_XML_DIR = "http://www.sportsfeed.example/marcador/balonmano/iphone/asobal/";
   
   /* Dialog id's */
   public static final int NO_DATA_DIALOG = 1;
   
   /* Promotion screen url */
   public static final String promoURL = "http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml";
   /**
    * Stays null until createApplicationTabHost or setApplicationTabHost is called.
    */
   private TabHost applicationTabHost;
   private String tabToRenderOnCreate = "";
   private Bundle dataSet;
   public HashMap<String,Integer> country_flags;
   public int mode = ON_LINE_MODE;
   private String language = null;
   public String IP_ADDRESS = null;

   /**
    * Maps Spanish country names to flag drawables. The map is null until this runs, and get
    * returns null for any name not listed. Both "Inglaterra" and "Gran Bretaña" map to the same
    * flag.
    */
   public void initCountryFlags()
   {
      this.country_flags = new HashMap<String,Integer>();
      this.country_flags.put("España",R.drawable.es);
      this.country_flags.put("Italia", R.drawable.it);
      this.country_flags.put("Alemania", R.drawable.de);
      this.country_flags.put("Estados Unidos", R.drawable.us);
      this.country_flags.put("Inglaterra", R.drawable.uk);
      this.country_flags.put("Gran Bretaña", R.drawable.uk);
      this.country_flags.put("Brasil", R.drawable.br);
      this.country_flags.put("Finlandia", R.drawable.fi);
      this.country_flags.put("Japón", R.drawable.jp);
      this.country_flags.put("Hungría", R.drawable.hu);
      this.country_flags.put("Francia", R.drawable.fr);
      this.country_flags.put("Australia", R.drawable.au);
      this.country_flags.put("Suiza", R.drawable.ch);
      this.country_flags.put("Polonia", R.drawable.pl);
      this.country_flags.put("San Marino", R.drawable.sm);
      this.country_flags.put("Thailandia", R.drawable.th);
      this.country_flags.put("Rep. Checa", R.drawable.cz);
      this.country_flags.put("Rusia", R.drawable.ru);
      this.country_flags.put("Holanda", R.drawable.nl);
      this.country_flags.put("Malasia", R.drawable.my);
      this.country_flags.put("Noruega", R.drawable.no);
      this.country_flags.put("Portugal", R.drawable.pt);
      this.country_flags.put("Ucrania", R.drawable.ua);
      this.country_flags.put("Venezuela", R.drawable.ve);
      this.country_flags.put("Qatar", R.drawable.qa);
      this.country_flags.put("India", R.drawable.in);
      this.country_flags.put("Colombia", R.drawable.co);
      this.country_flags.put("Escocia", R.drawable.scotland);
      this.country_flags.put("México", R.drawable.mx);
      this.country_flags.put("Bélgica", R.drawable.be);
   }

    public void createApplicationTabHost(Activity context)
    {
       TabHostProvider tabProvider = new MarcaTabHostProvider(context);
       tabProvider.createTabHost();
       // Stores the built host so other activities can reach it through getApplicationTabHost.
       this.setApplicationTabHost(tabProvider.getTabHost());
    }
    
    public int getOSVersion()
    {
      // Build.VERSION.SDK holds the API level as a string, for example "8", which becomes 8.
      return Integer.parseInt(Build.VERSION.SDK);
    }
    
    
    public void setApplicationTabHost(TabHost applicationTabHost) 
    {
       this.applicationTabHost = applicationTabHost;
    }

    public TabHost getApplicationTabHost() 
    {
       return applicationTabHost;
    }
    public void setTabToRenderOnCreate(String tabToRenderOnCreate) 
    {
       this.tabToRenderOnCreate = tabToRenderOnCreate;
    }

    public String getTabToRenderOnCreate() 
    {
       return tabToRenderOnCreate;
    }
    
    
    public void setLanguage(String language)
    {
       this.language = language;
    }
    
    public String getLanguage()
    {
       return this.language;
    }
    
    public void setDataSet(Bundle dataSet)
    {
       this.dataSet = dataSet;
    }
    
    public Bundle getDataSet()
    {
       return this.dataSet;
    }
    
    public void showPromo(String url)
    {
      // Depends on createApplicationTabHost having run; otherwise applicationTabHost is null.
      this.applicationTabHost.showPromo(url);
    }
    
    public String getLocalXmlUrl(String id, String xmlUrl) 
    {
       String retValue = "";
       if(Marca.this.mode ==  Marca.OFF_LINE_MODE )
       {
          retValue = "file://" + Environment.getExternalStorageDirectory() +
          "/MARCA/" + id + ".xml";
       }
       else
       {
         try 
         {
            URL url = new URL(xmlUrl);
            InputSource is = new InputSource(url.openStream());
            InputStream in = is.getByteStream();
           
            byte[] buf = new byte[1024];
            File baseDir = new File(Environment.getExternalStorageDirectory(), "MARCA");
            File fileOutput = new File(baseDir, id + ".xml");
            // Refuses any id that resolves outside MARCA, such as one containing "../". The
            // IOException is caught below, and the method returns "".
            if (!isInsideFolder(baseDir, fileOutput))
            {
               in.close();
               throw new IOException("Invalid file name: " + id);
            }
            
            FileOutputStream finalOut = null;
            try
            {
               // mkdirs creates MARCA along with a directory named after the file. delete removes
               // that leaf, or an older copy of the file, so createNewFile can make an empty file.
               fileOutput.mkdirs();
               fileOutput.delete();
               fileOutput.createNewFile();
               finalOut = new FileOutputStream(fileOutput);
               int len;
               // Copies in 1024-byte chunks until read returns -1.
               while ((len = in.read(buf)) > 0)
               {
                  finalOut.write(buf, 0, len);
               }
            }
            finally
            {
               // The nested finally closes the output file even if closing the input throws.
               try
               {
                  in.close();
               }
               finally
               {
                  if (finalOut != null)
                  {
                     finalOut.close();
                  }
               }
            }
           // Reached only after the whole download has been written.
           retValue = "file://" + Environment.getExternalStorageDirectory() +
                       "/MARCA/" + id + ".xml";
         }
         catch (Exception e)
         {
            // On any failure the method returns the initial "", so callers get an empty string
            // instead of a path.
            e.printStackTrace();
         }
      }
      return retValue;
   }
   
   private static boolean isInsideFolder(File base, File file) throws IOException
   {
      // Adding the separator stops a sibling folder from matching. For example, base /sdcard/MARCA
      // becomes "/sdcard/MARCA/", which /sdcard/MARCA2/x.xml does not start with.
      String basePath = base.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(basePath);
   }
   
   public String getIpAddress()
   {
      String ipAddress = null;
      try
      {
         // Walks the interfaces in enumeration order and returns the first non-loopback address,
         // whether IPv4 or IPv6.
         for( Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
         {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
            {
               InetAddress inetAddress = enumIpAddr.nextElement();
               if (!inetAddress.isLoopbackAddress()) 
               {
                  return inetAddress.getHostAddress().toString();
               }
            }
         }
      }
      catch (SocketException ex)
      {
         ipAddress = null;
      }
      // Null when no non-loopback address exists or the interfaces cannot be listed.
      return ipAddress;
   }
   
}
