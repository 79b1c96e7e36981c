/*
 * Downloads the text at the given URL, with every "www" in it replaced by "estaticos", and parses
 * it with Gson into a GrandPrix in the constructor; if the fetch or parse throws, getGrandPrix()
 * returns null.
 */
package com.telnoto.marca.ui.scoreboard.wheels;

import com.google.gson.Gson;
import com.telnoto.marca.model.scoreboard.GrandPrix;
import com.telnoto.marca.utils.Utils;

import org.xml.sax.helpers.DefaultHandler;

public class StatisticsF1LivesJSONHandler extends DefaultHandler {
    
    private GrandPrix mGrandPrix;

    public GrandPrix getGrandPrix() {
        return mGrandPrix;
    }

    public void setGrandPrix(GrandPrix mGrandPrix) {
        this.mGrandPrix = mGrandPrix;
    }

    public StatisticsF1LivesJSONHandler(String url) {

        try {
            
            String content = Utils.get(url.replace("www", "estaticos"));
            
            Gson gson = new Gson();
            mGrandPrix = gson.fromJson(content, GrandPrix.class);
            

        } catch (Exception e) {
            mGrandPrix = null;
        }
    }
}
