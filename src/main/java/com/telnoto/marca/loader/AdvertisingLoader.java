/*
 * Downloads an advertising JSON feed, maps it with Gson to an Advertising object, and builds a
 * SQLiteTransaction for the caller to run. loadInBackground drives the chain parseJSON → parse →
 * insertAds. The transaction empties ADVERTS and deletes the stored "ads" version row, then
 * inserts the new version and one ADVERTS row per section. Any failure, or a feed version that is
 * not newer than the stored one, yields null instead of a transaction.
 */
package com.telnoto.marca.loader;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnoto.marca.R;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.Tables.Adverts;
import com.telnoto.marca.model.ads.Advertising;
import com.telnoto.marca.model.ads.Seccion;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AdvertisingLoader extends GenericLoader<SQLiteTransaction> {

    static final String LOG_TAG = AdvertisingLoader.class.getSimpleName();

    final Context mContext;

    public AdvertisingLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected boolean verifyLoad() {
        return true;
    }

    @Override
    public SQLiteTransaction loadInBackground() {
        SQLiteTransaction ads = null;
        try {
            // An IOException from fetching or closing the stream is printed and the loader returns
            // null.
            ads = parseJSON(mContext.getString(R.string.ads_xml_url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ads;
    }

    private SQLiteTransaction parseJSON(String XmlFeedUrl) throws IOException {
        InputStream is = Utils.fetchJsonUrl(XmlFeedUrl);
        InputStreamReader isr = new InputStreamReader(is);
        Advertising advert;
        try {
            Gson gson = new GsonBuilder().create();
            advert = gson.fromJson(isr, Advertising.class);
        } finally {
            // Reader and stream are closed in finally, so they are released even when Gson fails;
            // the database work runs only after both are closed.
            isr.close();
            is.close();
        }

        return parse(advert);
    }

    public final SQLiteTransaction parse(Advertising advert) {
        SQLiteTransaction resul =  null;
        try {
            // The inserts are built before the truncate and delete, so an outdated feed throws
            // here before any clearing is queued.
            SQLiteTransaction in = insertAds(advert);
            SQLiteTransaction pre;

            pre = DBManager.getInstance(mContext).newSQLiteTransaction();
            pre.appendTruncate("ADVERTS");
            pre.appendDelete("VERSION", Tables.Version.NAME + "= ?", "ads");
            // The truncate and delete come first and the inserts are appended after them, so the
            // delete cannot remove the freshly inserted version row. Any exception, including the
            // version check, is swallowed and null is returned.
            resul = pre.appendStatements(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resul;
    }

    private SQLiteTransaction insertAds(Advertising advert) {
        SQLiteTransaction statements = DBManager.getInstance(mContext).newSQLiteTransaction();
        long vers = DBManager.getInstance(mContext).getVersion("ads");
        // A non-numeric version string throws NumberFormatException, which parse turns into a null
        // result.
        long nvers = Long.parseLong(advert.getVersion());

        // For example, stored 5 and feed "5" throws, leaving the existing ads untouched, while
        // feed "6" goes on to write version 6.
        if (vers >= nvers) {
            Log.v(LOG_TAG, "Ads version "+vers+" is up to date");
            throw new IllegalVersionException(vers, nvers);
        }
        Log.v(LOG_TAG, "Ads version needs to be updated from v"+vers+" to v"+nvers);

        ContentValues cvVersion = new ContentValues();
        cvVersion.put(Tables.Version.NAME.fieldName, "ads");
        cvVersion.put(Tables.Version.VERSION.fieldName, nvers);
        statements.appendInsert("VERSION", null,
                cvVersion, true);

        for (Seccion seccion: advert.getSecciones()) {
            // Null entries in the section list are skipped rather than aborting the whole load.
            if (seccion==null) continue;

            ContentValues contentValues = new ContentValues();

            // Type 0 uses the section's own id, and types 1 to 3 derive it from
            // getMyTeamSectionFromId. Any other type leaves ID out of the row.
            switch (seccion.sectionType()) {
                case 0:
                    contentValues.put(Adverts.ID.fieldName, seccion.getId());
                    break;
                case 1:
                case 2:
                case 3:
                    String sectionId = seccion.getMyTeamSectionFromId(seccion.sectionType());
                    contentValues.put(Adverts.ID.fieldName, sectionId);
                    break;
                default:
                    break;

            }
            contentValues.put(Adverts.NAME.fieldName, seccion.getNombre());
            contentValues.put(Adverts.ADUNITID.fieldName, seccion.getPublicidadAndroidDfp());
            // Each extras column is written only when its object is present; otherwise the column
            // is omitted from the insert.
            if (seccion.getPublicidadAndroidDfpExtrasInterstitial()!=null)
            contentValues.put(Adverts.INTERSTITIAL_PARAMS.fieldName, seccion.getPublicidadAndroidDfpExtrasInterstitial().getP());
            if (seccion.getPublicidadAndroidDfpExtrasRichmedia()!=null)
            contentValues.put(Adverts.RICHMEDIA_PARAMS.fieldName, seccion.getPublicidadAndroidDfpExtrasRichmedia().getP());
            if (seccion.getPublicidadAndroidDfpExtrasBanner()!=null)
            contentValues.put(Adverts.BANNER_PARAMS.fieldName, seccion.getPublicidadAndroidDfpExtrasBanner().getP());
            contentValues.put(Adverts.LIST_PARAM.fieldName, seccion.getPublicidadAndroidLista());
            contentValues.put(Adverts.DETAIL_PARAM.fieldName, seccion.getPublicidadAndroidDetalle());
            contentValues.put(Adverts.SECTION_RESULTS_TAG.fieldName, seccion.getPublicidadAndroidResultados());
            contentValues.put(Adverts.SECTION_CLASIF_TAG.fieldName, seccion.getPublicidadAndroidClasificacion());
            contentValues.put(Adverts.SECTION_CALENDAR_TAG.fieldName, seccion.getPublicidadAndroidCalendario());
            contentValues.put(Adverts.VAST_PREROLL_URL.fieldName, seccion.getPublicidadAndroidVastPreroll());

            statements.appendInsert("ADVERTS", null,
                    contentValues, true);

        }
        return statements;
    }

}
