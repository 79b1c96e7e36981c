/*
 * Parses an XML document of competicion elements holding equipo elements into a list of
 * CompeticionEquipos, using a pull parser with namespace processing off. The outer loop looks for
 * competicion start tags. For each one with an id attribute, an inner loop advances event by event
 * until it meets the next event named competicion, and adds a Competidor for every equipo start
 * tag. Parse or I/O errors are printed and the list built so far is returned; only empty input
 * returns null.
 */
package com.telnoto.marca.parser.equipos;

import android.text.TextUtils;
import android.util.Xml;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEquipos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLEquiposParser extends EquiposParser {

    public XMLEquiposParser() {
    }

    @Override
    public ArrayList<CompeticionEquipos> parseEquiposList(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        StringReader stringReader = new StringReader(response);
        // Created before parsing, so a failure part-way through still returns the competitions
        // already completed.
        ArrayList<CompeticionEquipos> equipos = new ArrayList<>();
        CompeticionEquipos mCompeticionEquipos = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
            parser.setInput(stringReader);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tag = parser.getName();

                    if (TextUtils.equals(tag, "competicion")) {
                        parser.require(XmlPullParser.START_TAG, null, "competicion");
                        String id = parser.getAttributeValue(null, "id");
                        // A competition without an id is skipped only at its start tag. Its equipo
                        // children are then met by the outer loop, which ignores them.
                        if (id == null) {
                            parser.next();
                            continue;
                        } else {
                            mCompeticionEquipos = new CompeticionEquipos(id);
                        }

                        parser.next();
                        // Stops at the competicion end tag, and also at any later competicion
                        // start tag. Text events have a null name and are stepped over by the
                        // check below.
                        while (!TextUtils.equals(parser.getName(), "competicion")) {
                            tag = parser.getName();
                            // Text events and end tags of other elements, such as the equipo end
                            // tag, are passed over without action.
                            if ((tag == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
                                parser.next();
                                continue;
                            }
                            if (TextUtils.equals(tag, "equipo")) {
                                parser.require(XmlPullParser.START_TAG, null, "equipo");
                                // Missing id or nombre attributes pass null into the Competidor.
                                Competidor equipo = new Competidor(
                                    parser.getAttributeValue(null, "id"),
                                    parser.getAttributeValue(null, "nombre")
                                );

                                equipo.setNoticiasUrl(parser.getAttributeValue(null, "url"));
                                equipo.setIdPubli(parser.getAttributeValue(null, "id_publi"));
                                equipo.setVideosUrl(parser.getAttributeValue(null, "videos"));

                                // Moves past the equipo start tag so the next pass sees its
                                // content or end tag, not the same element again.
                                parser.next();

                                mCompeticionEquipos.addEquipo(equipo);
                                continue;
                            }
                            parser.next();
                        }

                        // The outer loop steps past the closing tag.
                        equipos.add(mCompeticionEquipos);
                        continue;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return equipos;
    }

    @Override
    public CompeticionEquipos parseItem(String response) {
        return null;
    }

}
