/*
 * Downloads XML from a URL and parses it with SAX inside the constructor, building a Bundle of
 * sections. An outline element with a non-empty id and type "section" opens a section Bundle.
 * Every other outline element that follows becomes a leaf Bundle with text, xmlUrl, url and id,
 * stored in the current section under its text. When a section's element ends, the section is
 * stored in the result under its id. Any failure is caught silently, so getParsedData can return
 * null or a partial result.
 */
package com.telnoto.marca;

import android.os.Bundle;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class GlobalXMLParser extends DefaultHandler
{
   /**
    * m_array is the result, keyed by section id; parentNode is the section currently being filled.
    */
   private Bundle m_array, parentNode;

   /**
    * Together with in_section, this tells endElement whether the element that is ending is a leaf
    * or a section.
    */
   private boolean in_leafnode = false;

   private boolean in_section = false;
   
   private String parentNodeId;
   
   private final String MY_DEBUG_TAG = "Global_Parser";

   // Constructor (Pass the feed_url to the parser)
   public GlobalXMLParser(String feed_url)
   {
      try
      {
         // Create the url
         URL url = new URL(feed_url);
         SAXParserFactory spf = SAXParserFactory.newInstance();
         // Namespace awareness makes the parser fill localName, which startElement compares
         // against "outline".
         spf.setNamespaceAware(true);
         SAXParser sp = spf.newSAXParser();
         XMLReader xr = sp.getXMLReader();
         // Do not resolve external entities, where the reader supports it
         try
         {
            // A reader that does not recognise these features throws a SAXException subclass; it
            // is ignored and parsing goes on.
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         }
         catch (SAXException e)
         {
         }
         // Apply this handler to the XML-Reader
         xr.setContentHandler(this);
         // Parse the xml-data from our URL
         InputStream in = url.openStream();
         try
         {
            InputSource is = new InputSource(in);
            // Tells the parser to decode the byte stream as ISO-8859-1.
            is.setEncoding("ISO-8859-1");
            xr.parse(is);
         }
         finally
         {
            // Closes the stream whether parsing succeeds or throws.
            in.close();
         }

      }
      catch (Exception e)
      {
      }
   }

   // Returns the parsed sections as a Bundle
   public Bundle getParsedData()
   {
      // Null if startDocument never ran, for example when the URL could not be opened.
      return this.m_array;
   }

   // XML-Handler methods
   @Override
   public void startDocument() throws SAXException
   {
      // Starts a fresh result each time a document begins.
      this.m_array = new Bundle();
   }

   @Override
   public void endDocument() throws SAXException
   {
      // Nothing to do
   }

   @Override
   public void startElement(String namespaceURI, String localName,
         String qName, Attributes atts) throws SAXException
   {
      if (localName.equals("outline"))
      {
         String id = atts.getValue("id");
         String type = atts.getValue("type");

         // A section needs a non-empty id and a type of exactly "section".
         if ( id != null && !id.equals("") && type != null && type.equals("section"))
         {
            this.in_section = true;
            this.in_leafnode = false;
            this.parentNodeId = id;
            this.parentNode = new Bundle();
         }
         else if (this.parentNodeId!= null && !this.parentNodeId.equals(""))
         {
            this.in_leafnode = true;
            
            // Leaves found before any section are ignored because parentNodeId is still null. Two
            // leaves with the same text in one section leave only the later one.
            Bundle nodeLeaf = new Bundle();
            nodeLeaf.putString("text", atts.getValue("text"));
            nodeLeaf.putString("xmlUrl", atts.getValue("xmlUrl"));
            nodeLeaf.putString("url", atts.getValue("url"));
            nodeLeaf.putString("id", atts.getValue("id"));
            this.parentNode.putBundle(atts.getValue("text"), nodeLeaf);
         }
      }
   }

   @Override
   public void endElement(String namespaceURI, String localName, String qName)
         throws SAXException
   {
      // For example, in <outline type="section" id="a"><outline text="x"/></outline>, the end of x
      // only clears in_leafnode, and the end of a stores section a.
      if(in_leafnode)
      {
         in_leafnode = false;
      }
      else
      {
         if(in_section)
         {
            // in_section is cleared right after, so later end tags do not store the section again.
            this.m_array.putBundle(this.parentNodeId,this.parentNode);
         }
         in_section = false;
      }
   }

   @Override
   public void characters(char[] ch, int start, int length)
   {
   }
   
   
   public class GlobalXMLItem
   {
      private String text;
      private String xmlURL;
      
      public void setText(String text)
      {
         this.text = text;
      }
      public String getText()
      {
         return this.text;
      }
      public void setXmlURL(String url)
      {
         this.xmlURL = url;
      }
      public String getXmlUrl()
      {
         return this.xmlURL;
      }
   }
}
