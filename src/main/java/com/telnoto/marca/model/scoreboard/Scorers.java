/*
 * Loads a live match's commentary and goal lists and renders them as HTML fragments. init fills a
 * feed URL template with the season, fase, jornada and eventId fields, which must be set
 * beforehand, and passes it to LivesRSSHandler, whose commentary and goal lists become this
 * object's state. renderGoals and renderCommentaries then turn those lists of key-value maps into
 * tables; commentary text stays HTML, gets a CSS class on its images, and has video divs replaced
 * by a preview image whose onClick calls playVideo with a stream URL. renderError returns a raw
 * resource template.
 */
package com.telnoto.marca.model.scoreboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.ui.scoreboard.ball.LivesRSSHandler;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Scorers {

	public String eventId;
	public String competitionId;
	public String jornada;
	public String fase;
	public String season;
	public String atIndex;

    public String nameJournalist;

	/**
	 * Each map is read by renderGoals through the keys resultadoparcial, minuto and jugador.
	 */
	private ArrayList<HashMap<String, String>> goals;
	/**
	 * Each map is read by renderCommentaries through the keys texto, minuto and icono.
	 */
	private ArrayList<HashMap<String, String>> commentaries;

	public ArrayList<HashMap<String, String>> getGoals() {
    	return goals;
    }

	public void setGoals(ArrayList<HashMap<String, String>> goals) {
    	this.goals = goals;
    }

	public ArrayList<HashMap<String, String>> getCommentaries() {
    	return commentaries;
    }

	public void setCommentaries(ArrayList<HashMap<String, String>> commentaries) {
    	this.commentaries = commentaries;
    }


    public String getNameJournalist() {
        return nameJournalist;
    }

    public void setNameJournalist(String nameJournalist) {
        this.nameJournalist = nameJournalist;
    }



	/**
	 * Icon URL per icono code; entry 0 is an empty string so that codes 1 to 14 match their list
	 * positions.
	 */
	private final ArrayList<String> iconArray;

	public Scorers() {

		iconArray = new ArrayList<>();

		iconArray.add("");

		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/cambio.gif"); // 1
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/corner.gif"); // 2
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/fueraJuego.gif"); // 3
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/gol.gif"); // 4
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/jugadaPolemica.gif"); // 5
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/lesion.gif"); // 6
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/ocasionGol.gif"); // 7
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/penalti.gif"); // 8

		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/tarjetaAmarilla.gif"); // 9
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/tarjetaRoja.gif"); // 10
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/primeraParte.gif"); // 11
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/segundaParte.gif"); 		// 12
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/descanso.gif"); // 13
		iconArray.add("http://static.example/futbol/super-cronica/07-08/img/iconos/finPartido.gif"); // 14 Fin de partido
	}

    /**
     * Returns without loading when page is null. Each of season, fase, jornada and eventId must be
     * non-null, since String.replace throws NullPointerException on a null replacement. Example:
     * "a/[evento]/[parte]" with eventId "42" becomes "a/42/directo".
     */
    public void init(String page)  {
        if (page == null) return;

        String url = page;

        url = url.replace("[temporada]", this.season);
        url = url.replace("[fase]", this.fase);
        url = url.replace("[jornada]", this.jornada);
        url = url.replace("[evento]", this.eventId).replace("[parte]", "directo");

        LivesRSSHandler rss_data = new LivesRSSHandler(url);
        // Both lists are read from the handler and replace the previous ones; a null list makes
        // the matching render method return an empty string.
        this.setCommentaries(rss_data.getCommentariesData());
        this.setGoals(rss_data.getGoalsData());

    }

    /**
     * Returns "" for a null or empty list, otherwise one escaped row per goal; the minute gets an
     * apostrophe appended, so minuto "23" renders as 23'.
     */
    public String renderGoals() {
        if (goals == null) {
            return "";
        }

        int len = goals.size();

        if (len <= 0)
            return "";

        StringBuilder html = new StringBuilder();
        html.append("<div class='headerGoal'>Goleadores</div>");
        html.append("<table class='resultTable'>");

        for (HashMap<String, String> g : goals) {
            html.append("<tr>");
            html.append("<td class='resultGoal' ><strong>");
            html.append(htmlText(g.get("resultadoparcial")));
            html.append("</strong></td>");
            html.append("<td class='minuteGoal'>");
            html.append(htmlText(g.get("minuto")));
            html.append("'</td><td class='commentGoal'>");
            html.append(htmlText(g.get("jugador")));
            html.append("</td></tr>");
        }
        html.append("</table>");

        return html.toString();
    }

    /**
     * Escapes HTML special characters; null passes through unchanged instead of throwing.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private String transformHtml(Context mContext, String originalHtml) {

        // Only text containing "video resize" after its first character is rewritten; text lacking
        // it is returned as it is. The pattern matches divs that have attributes and no content.
        if (originalHtml != null && originalHtml.length() > 0
                && originalHtml.indexOf("video resize") > 0) {

            String pattern = "<div[^>]+></div>";
            String newhtml = "";

            newhtml = changeVideoPattern(mContext, pattern, originalHtml);

            return newhtml;
        }
        return originalHtml;
    }

    // Replaces each video div in the text with a clickable preview image that plays the video
    private String changeVideoPattern(Context c, String sPattern, String sWords) {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        boolean device_is_tablet = c.getResources().getBoolean(
                R.bool.device_is_tablet);

        short device_density = 2;

        int realScreenDensity = (int) (dm.widthPixels
                / Utils.precision(device_density, dm.scaledDensity));

        int availableWidth = realScreenDensity - (device_is_tablet ? 80 : 40);

        Pattern pattern = Pattern.compile(sPattern, Pattern.CASE_INSENSITIVE);
        // Matches are found in the unchanged original text while replacements go into sWords, so
        // match offsets stay valid even though each replacement changes the length of sWords.
        Matcher matcher = pattern.matcher(sWords);

        String original = sWords;

        String idVideo;

        String img;

        StringBuilder video;

        String idPortal;

        String divVideo;
        String src;

        while (matcher.find()) {

            divVideo = original.substring(matcher.start(), matcher.end());
            // Only divs carrying exactly class="video resize" are rewritten; other empty divs are
            // left alone.
            if (divVideo.indexOf("class=\"video resize\"") > 0) {

                idPortal = this.content("id_portal=\"([^\"]*)\"", divVideo);
                // A missing or empty id_portal falls back to "110"; a missing id_video or
                // fotograma becomes an empty string.
                if (idPortal == null || idPortal.length() == 0) idPortal = "110";

                // ID VIDEO
                idVideo = this.content("id_video=\"([^\"]*)\"", divVideo);
                if (idVideo == null) idVideo = "";

                // FOTOGRAMA
                img = this.content("fotograma=\"([^\"]*)\"", divVideo);
                if (img == null) img = "";

                src = String.format(
                        "http://video.example/p/%s/sp/0/playManifest"
                                + "/entryId/%s/format/applehttp/",
                        idPortal, idVideo
                );

                video = new StringBuilder();

                video.append("<div style=\"position: relative; text-align: center;\" onClick=\"playVideo('");
                video.append(src);
                video.append("');\" >");
                video.append("<img class='commentImage' src=\"");
                video.append(img);
                video.append("\">");
                video.append("<img id='imgPlay' align='middle' src='file:///android_asset/img_play.png' style=\"overflow: auto;\n   margin: auto;\n   position: absolute;\n    align-content: center;\n   top: " +
                        "0; left: 0; bottom: 0; right: 0;\" />");
                video.append("</div > ");

                // The div is swapped only when id_video is non-empty; String.replace replaces
                // every identical copy of the div at once.
                if (!TextUtils.isEmpty(idVideo) && idVideo.length() > 0) {
                    sWords = sWords.replace(divVideo, video.toString());
                }
            }
        }

        return sWords;
    }

    /**
     * Returns null when the pattern is absent. For text containing id_video="abc", the first match
     * is id_video="abc", the quoted run "abc" is taken and its quotes stripped, giving abc.
     */
    private String content(String pattern, String text) {
        String result = null;

        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);

        if (m.find()) {
            String content = text.substring(m.start(), m.end());

            // Finds the first quoted run inside the match, skipping backslash-escaped characters,
            // so only the attribute value is kept.
            Pattern p2 = Pattern.compile("([\"'])(?:(?=(\\\\?))\\2.)*?\\1",
                    Pattern.CASE_INSENSITIVE);
            Matcher m2 = p2.matcher(content);
            if (m2.find()) {
                result = text.substring(m.start(), m.end()).substring(
                        m2.start(), m2.end());
                result = result.replace("\"", "");
            } else {
                // With no quoted run, the whole match is returned unchanged.
                result = text.substring(m.start(), m.end());
            }
        }

        return result;
    }

	/**
	 * Returns "" for a null or empty list; otherwise builds a header, then one row per commentary
	 * with minute, icon and comment cells.
	 */
	public String renderCommentaries(Context context) {

		if (commentaries == null) {
			return "";
		}

		int len = commentaries.size();

		if (len <= 0) return "";

        StringBuilder html = new StringBuilder();
        // The journalist name is escaped before being placed in the header.
        if (TextUtils.isEmpty(this.nameJournalist))
            html.append("<div class='headerGoal'>Comentarios</div><table>");
        else
            html.append("<div class='headerGoal'>Comentarios: <font style='color: #009a9a'>"+htmlText(this.nameJournalist)+"</font></div><table>");



		for (HashMap<String, String> g : commentaries) {

            String txt = g.get("texto");
            String minute = g.get("minuto");

            minute = TextUtils.isEmpty(minute) ? "" : minute;
            txt = TextUtils.isEmpty(txt) ? "" : txt;

            // Commentaries containing a closing object tag are logged and left out of the table
            // entirely.
            if (txt.contains("</object>")) {
                Log.w("Live", "Invalid HTML for minute " + minute + ": " + txt);
                // Skip commentaries containing <object>.
                continue;
            }

            html.append("<tr><td class='minute' >");
            html.append(htmlText(minute));
            html.append("</td>");
			// The icono value indexes iconArray; a non-numeric or out-of-range code throws inside
			// the try and yields an empty icon cell, while code 0 yields an img with an empty src.
			if (g.get("icono") != null && !"".equals(g.get("icono"))) {
				try {
					String icon = iconArray.get(Integer.valueOf(g.get("icono")));
					html.append("<td class='icon'><img src='");

					html.append(icon);
					html.append("'/></td>");
                } catch (Exception ignored) {
                    html.append("<td class='icon'></td>");
				}
			} else {
				html.append("<td class='icon'></td>");
			}
			html.append("<td class='comment' >");
            // The class is added before the video rewrite, so the preview images inserted by
            // transformHtml do not receive a second class attribute.
            txt = txt.replace("<img", "<img class='commentImage'");
            txt = transformHtml(context, txt);
			// Comment text is appended unescaped, as HTML markup, unlike the minute and goal
			// values.
			html.append(txt);
			html.append("</td></tr>");

		}
		html.append("</table>");

        return html.toString();
    }

	/**
	 * Any IOException from reading the raw error template propagates to the caller.
	 */
	public static String renderError() throws IOException {
        return MarcaApplication.rawToString(R.raw.error_lives_template);
    }
}
