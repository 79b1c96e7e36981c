package com.telnoto.marca.rss;

import android.os.Bundle;
import android.os.Environment;

import com.telnoto.marca.Marca;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Extiende DefaultHandler para parsear un RSS que sigue el formato MediaRSS http://search.yahoo.com/mrss/
 *
 */
public class RSSHandler extends DefaultHandler{
		
	//array de items que devolvemos
	private ArrayList<Bundle> m_array;
	//nodo actual
	private Bundle currentNode;
	//en que lugar estamos
	private boolean in_item = false;
	
	private String finalLocalName;
	//contenido del nodo actual
	private String currentNodeStr;
	
	//dentro de un thumbnail o content, cuyo texto no se guarda
	private boolean in_media = false;
	
	private final String MY_DEBUG_TAG = "WeatherForcaster"; 
	
	private Runnable writeFile = new Runnable(){
		public void run(){
			writeFile();
		}
	};
	
	private String _xmlUrl, _id;
	private int _mode;
	
	/**
	 * 
	 * @param xmlUrl url del xml RSS
	 * @param id id con el que guardaremos el rss una vez que termine de descargarse
	 * @param mode modo en el que estamos (off-line u on-line)
	 */
	public RSSHandler(String xmlUrl, String id, int mode) {
		// Every exception is swallowed. If it happens before startDocument, getParsedData returns
		// null; after it, the list holds only the items completed so far.
		try{	
			_xmlUrl = xmlUrl;
			_id = id;
			_mode = mode;
			/*si estamos en modo on-line descargamos de la url el fichero si no de la ruta local*/
			URL url = mode == Marca.ON_LINE_MODE ? new URL(xmlUrl) : new URL("file://"+Environment.getExternalStorageDirectory()+"/MARCA/"+id+".xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			//no resolvemos entidades externas
			try{
				// A parser that does not support these features throws here, and the empty catch
				// lets parsing go on with its defaults.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch (Exception e) {}
			xr.setContentHandler(this);
			InputStream stream = url.openStream();
			InputSource is = new InputSource(stream);
			// The parser is told the bytes are UTF-8 whatever the feed declares.
			is.setEncoding("UTF-8");
			try{
				xr.parse(is);
			}finally{
				stream.close();
			}
			// The copy is made only after a parse that did not throw. It runs on its own thread,
			// so the constructor does not wait for the second download.
			if(mode == Marca.ON_LINE_MODE){
				Thread thread = new Thread(null, writeFile, "loadRSSXML_"+id);
				thread.start();
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * 
	 * copia el archivo en la tarjeta sd de /marca en caso de que estemos en on-line
	 */
	 private void writeFile(){
		// This fetches xmlUrl again rather than reusing the stream that was parsed.
		if(_mode != Marca.OFF_LINE_MODE){
			InputStream in = null;
			FileOutputStream finalOut = null;
			try{
				URL url = new URL(_xmlUrl);
				InputSource is = new InputSource(url.openStream());	//descargamos el xml
				in = is.getByteStream();				//stream de entrada
				File fileOutput = new File(Environment.getExternalStorageDirectory(), "MARCA/"+_id+".xml");	
				// The download goes to a temporary file, so the offline copy is replaced only by a
				// complete one.
				File fileTemp = new File(Environment.getExternalStorageDirectory(), "MARCA/"+_id+".xml.tmp");
				// mkdirs on the file path also creates a directory with the file's name. delete
				// then removes it, or an older temporary file, and the MARCA folder stays for
				// createNewFile.
				fileTemp.mkdirs();
				fileTemp.delete();
				fileTemp.createNewFile();
					
			    finalOut = new FileOutputStream(fileTemp);
			    byte[] buf = new byte[1024];
			    int len;
			    // read returns -1 at end of stream, which ends the loop.
			    while ((len = in.read(buf)) > 0) {
			    	finalOut.write(buf, 0, len);
			    }
			    finalOut.close();
			    if(!fileTemp.renameTo(fileOutput)){
			    	fileOutput.delete();
			    	fileTemp.renameTo(fileOutput);
			    }
			}catch (Exception e) {
			}finally{
				try{ if(in != null) in.close(); }catch (Exception e) {}
				try{ if(finalOut != null) finalOut.close(); }catch (Exception e) {}
			}
		}
	 }
	
	 /**
	  * 
	  * @return array de lista de elementos del RSS
	  */
	 public ArrayList<Bundle> getParsedData(){
		return m_array; 
	 }
	
    @Override
    public void startDocument() throws SAXException {
    	// A fresh list is created for each parse.
    	m_array = new ArrayList<Bundle>();
    }
    
    @Override
    public void endDocument() throws SAXException {}
    
    @Override
    public void startElement(String namespaceURI, String localName, String qName, 
                Attributes atts) throws SAXException {
    // Elements outside any item are ignored. in_item stays true until the matching item end tag.
    if (localName.equals("item") ) {
    	in_item = true;
    	currentNode = new Bundle();
    }else if (in_item) {
    	currentNodeStr = "";
    	if(localName.equals("thumbnail") || localName.equals("content")){
    		in_media = true;
    		// thumbnail and content keep their url attribute under their own name. Their text is
    		// skipped through in_media, and their end tag writes nothing.
    		currentNode.putString(localName, atts.getValue("url"));
    	}
    	// A child with type="html" is stored under a prefixed key, for example <description
    	// type="html"> becomes "media:description".
    	if (atts.getValue("type") != null && atts.getValue("type").equals("html") ){ 
    		finalLocalName = "media:"+localName;
    	}else{
    		finalLocalName = localName;
    	}
    }
    
    }

    /**
     * si estamos terminando un 'item', se añade el 'currentNode' al array
     * si estamos dentro de un item se añade al bundle un par clave valor con la etiqueta actual y el contenido actual, siempre que no sea un thumbnail o content
     * si es thumbnail o content ponemos in_media en false
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException {
    	
    if (localName.equals("item")) {
    	in_item = false;
    	m_array.add(currentNode);
    }else if(in_item){
    	
    	if(localName.equals("thumbnail"))
    		in_media = false;
	    else if(localName.equals("content"))
	    	in_media = false; 
	    else
	    	currentNode.putString(finalLocalName, currentNodeStr);//si es algo del item se añade al string
		    
    	
	}
    
    }
    /**
     * almacena en currentNodeStr el contenido del nodo
     */
    @Override
    public void characters(char ch[], int start, int length) {
      //pilla el texto del nodo
      if(in_item && !in_media){
    	  String str = new String (ch, start, length);   	
    	  // characters can be called several times for one text node, so pieces are appended
    	  // rather than replaced.
    	  currentNodeStr += str; 
      }
      
	}
}
