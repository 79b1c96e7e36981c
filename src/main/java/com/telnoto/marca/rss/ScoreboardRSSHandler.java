package com.telnoto.marca.rss;

import android.os.Bundle;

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
 * 
 * Utilizado para parsear el feed RSS del marcador del deporte en cuestion. No tiene nada que ver con RSSHandler ya q analiza un RSS con un formato específico.
 * Parsea un RSS del marcador de un deporte determinado. 
 *
 */
public class ScoreboardRSSHandler extends DefaultHandler{
		
	//array de items del calendario que devolvemos
	private ArrayList<Bundle> m_arrayEventos;
	//array de items de la clasificacion que devolvemos
	private ArrayList<Bundle> m_arrayClasificacion;
	//nodo actual
	private Bundle currentNode;
	
	private boolean in_event = false;
	
	private boolean in_clasificacion = false;
	
	private boolean in_jornada = false;
	
	private boolean in_fase = false;
	
	private boolean in_temporada = false;
	
	private boolean in_competicion = false;
	
	public String jornada;
	
	public String jornadaId;
		
	private boolean in_group = false;
	
	public String fase;
	
	public String faseId;
	
	public String temporada;
	
	
	private String finalLocalName;
	
	public String competicion;
	//contenido del nodo actual
	private String currentNodeStr;
	//nombre del grupo de eventos (p.e. en baloncesto grupo1, grupo 2...)
	private String eventCurrentGroup;
	
	//nombre del grupo de la clasificación
	private String classificationCurrentGroup;
	
	private final String MY_DEBUG_TAG = "ScoreboardRSSHandler"; 
	
	/**
	 * si el rss esta agrupado por grupos p.e. baloncesto, deporte con competiciones regionales... 
	 */
	private boolean isGrouped = false;
	
	
	/**
	 * 
	 * @param xmlUrl url del xml RSS
	 * @param encoding codificacion del xml
	 * @param grouped si el rss esta agrupado por grupos
	 */
	public ScoreboardRSSHandler(String xmlUrl, String encoding, boolean grouped) {
		// Exceptions are swallowed. Both getters return null if the failure happens before
		// startDocument.
		InputStream in = null;
		try{	
			isGrouped = grouped;
			URL url = new URL(xmlUrl);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			//no resolvemos entidades externas
			try{
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch (Exception e) {}
			xr.setContentHandler(this);
			in = url.openStream();
			InputSource is = new InputSource(in);
			// The encoding comes from the caller, not from the XML declaration.
			is.setEncoding(encoding);
			xr.parse(is); 
		}catch (Exception e) {
		}finally{
			if(in != null){
				try{ in.close(); }catch (Exception e) {}
			}
		}
	}
	
	 	
	 /**
	  * 
	  * @return array de lista de elementos del Calendario
	  */
	 public ArrayList<Bundle> getScoreBoardData(){
		return m_arrayEventos; 
	 }
	 
	 
	 /**
	  * 
	  * @return array de lista de elementos de la clasificación
	  */
	 public ArrayList<Bundle> getStandingsData(){
		return m_arrayClasificacion; 
	 }
	
    @Override
    public void startDocument() throws SAXException {
    	m_arrayEventos = new ArrayList<Bundle>();
    	m_arrayClasificacion = new ArrayList<Bundle>();
    }
    
    @Override
    public void endDocument() throws SAXException {}
    
    @Override
    public void startElement(String namespaceURI, String localName, String qName, 
                Attributes atts) throws SAXException {
    	// A group name read from <nombre> becomes a separate header Bundle with isGroupRow=true,
    	// placed before the next evento. It is then cleared so it appears only once.
    	if (localName.equals("evento") ) {
    		in_event = true;
    		// A null or empty group name adds no header row.
    		if(eventCurrentGroup != null && !eventCurrentGroup.equals("")){
    			Bundle groupNode = new Bundle();
    	    	groupNode.putString("groupName", eventCurrentGroup);
    	    	groupNode.putBoolean("isGroupRow", true);
    	    	m_arrayEventos.add(groupNode);
    		}
    		eventCurrentGroup = null;
    		currentNode = new Bundle();
    		currentNode.putString("idEvento", atts.getValue("id"));
    	}else if (localName.equals("team") ) {
    		// The same header logic applies to standings: one header row goes before the first
    		// team after each <nombre>.
    		if(classificationCurrentGroup != null && !classificationCurrentGroup.equals("")){
    			Bundle groupNode = new Bundle();
    	    	groupNode.putString("groupName", classificationCurrentGroup);
    	    	groupNode.putBoolean("isGroupRow", true);
    	    	m_arrayClasificacion.add(groupNode);
    		}
    		classificationCurrentGroup = null;
    		//reseteamos el nodo actual para no añadir la etiquetas anteriores
    		currentNodeStr = "";
    		in_clasificacion = true;
    		currentNode = new Bundle();
    	}else if(localName.equals("nombre") && isGrouped){
    		currentNodeStr = "";
    		in_group = true;
    	}else if(localName.equals("jornada") ) {
    		//reseteamos el nodo actual para no añadir la etiquetas anteriores
    		currentNodeStr = "";
    		jornadaId = atts.getValue("id");
    		in_jornada = true;
    	}
    	else if(localName.equals("fase") ) {
    		//reseteamos el nodo actual para no añadir la etiquetas anteriores
    		currentNodeStr = "";
    		faseId = atts.getValue("id");
    		in_fase = true;
    	}
    	else if(localName.equals("temporada") ) {
    		//reseteamos el nodo actual para no añadir la etiquetas anteriores
    		currentNodeStr = "";
    		in_temporada = true;
    	}
    	else if(localName.equals("competicion") ) {
    		// competicion takes the id attribute, not the element text.
    		competicion = atts.getValue("id");
    		in_competicion = true;
    	}else if (in_event || in_clasificacion) {
    		// Any other tag inside evento or team is stored under its own name. For events an id
    		// attribute is also kept, for example <local id="7"> gives "id_local" = "7".
    		currentNodeStr = "";
    		finalLocalName = localName;
    		if(in_event && atts.getValue("id") != null){
    			currentNode.putString("id_"+localName, atts.getValue("id"));
    		}
    	}
    }
 
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException {
    	if (localName.equals("evento")) {
	    	in_event = false;
	    	m_arrayEventos.add(currentNode);
    	}else if (localName.equals("nombre") && in_group) {
    		// One <nombre> value names the header for both the events list and the standings list.
    		eventCurrentGroup = currentNodeStr;
    		classificationCurrentGroup = currentNodeStr;
    		in_group = false;
    	}else if(localName.equals("team")){
    		in_clasificacion = false;
    		m_arrayClasificacion.add(currentNode);
    	}else if(in_jornada){    		
    		in_jornada = false;
    		jornada = currentNodeStr;
    	}else if(in_fase){    		
    		in_fase = false;
    		fase = currentNodeStr;
    	}else if(in_temporada){    		
    		in_temporada = false;
    		temporada = currentNodeStr;
    	}else if(in_event || in_clasificacion){
	    	currentNode.putString(finalLocalName, currentNodeStr);
    	}else if(in_competicion){
    		in_competicion = false;
    	}
    }
    /**
     * almacena en currentNodeStr el contenido del nodo
     */
    @Override
    public void characters(char ch[], int start, int length) {
      //pilla el texto del nodo
      String str = new String (ch, start, length);   	
      // Text is appended for every element, including whitespace between tags. Each start branch
      // therefore resets currentNodeStr before the text it wants.
      currentNodeStr += str; 
	}
}
