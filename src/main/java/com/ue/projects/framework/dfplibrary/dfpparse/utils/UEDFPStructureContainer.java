/*
 * Keeps one shared, parsed ad configuration (a UEDFPStructure) and answers every ad lookup from
 * it: sections, ad units, models, slot positions, ad items and configuration flags. The structure
 * is loaded from a url in the background, from a url on the calling thread, or from a JSON string.
 * Each load ends in onDFPLoadCompleted, which stores the result, or in onDFPLoadError, which may
 * schedule a new load. Ad unit ids are resolved by getUEAdUnitId, either from the structure's
 * ad-unit map or by building them from the "universal_adunits" configuration entry. Show timing
 * per item is read and written through Database, and hasToShowAds checks it to space out ads.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.dfplibrary.dfpparse.asynctask.UEGetDFPAsyncTask;
import com.ue.projects.framework.dfplibrary.dfpparse.database.Database;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSection;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdVideoDailymotion;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.interfaces.TimmingInterface;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;
import com.ue.projects.framework.dfplibrary.interfaces.UEDFPAdBuilderInterface;
import com.ue.projects.framework.dfplibrary.interfaces.UEDFPGeoUserInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.prebid.mobile.PrebidMobile;

/**
 * Implements the async task's listener, so a background load reports back through
 * onDFPLoadCompleted and onDFPLoadError; the JSON and sync loaders call the same two methods
 * directly.
 */
public class UEDFPStructureContainer  implements UEGetDFPAsyncTask.OnDFPLoadedListener{
    /**
     * Null until a load succeeds, and null again after deleteDFPSutructure; most queries test it
     * with isDFPStructureAvailable first and return an empty or false result when it is null.
     */
    private UEDFPStructure dfpStructure;
    private UEGetDFPAsyncTask mTask;
    private String url;
    /**
     * Set by deleteDFPSutructure and never cleared here. It stops only the JSON-based create
     * methods; the url-based loaders do not check it.
     */
    private boolean wasDeleted = false;
    /**
     * Delay in milliseconds before a load that failed with error code 1 is retried: 1000 * 60 * 2
     * + 30000 = 150000 ms, that is two and a half minutes.
     */
    private int retryTime = (1000 * 60) * 2 + 30000;
    private UEDFPAdBuilderInterface adBuilderInterface;
    private UEDFPGeoUserInterface geoUserInterface;

    /**
     * Initialised during class loading through getInstance. The field is public and not final, so
     * getInstance creates a new container if the field is ever set to null.
     */
    public static UEDFPStructureContainer INSTANCE = getInstance();

    /**
     * Creates the instance on first use without any locking and returns the same object after
     * that.
     */
    public static UEDFPStructureContainer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UEDFPStructureContainer();
        }
        return INSTANCE;
    }


    /**
     * Stores the parsed structure, overwriting any earlier one. When the structure is not null, it
     * passes the current time and the structure's global time gap to recycleAds. In every case it
     * then posts the Prebid setup to the main thread.
     */
    @Override
    public void onDFPLoadCompleted(Context context,UEDFPStructure dfp) {
        this.dfpStructure = dfp;
        if (dfpStructure != null) {
            timmingInterface.recycleAds(context, System.currentTimeMillis(), dfpStructure.getGlobalTimeGap());
        }
        // A main-looper Handler lets this run the Prebid setup on the main thread even when the
        // load finished on a background thread, for example through createSyncDFPStructure.
        Handler initHandler = new Handler(Looper.getMainLooper());
        Log.d("PrebidMobile", "initPrebidMobileSdk is called from UEDFPStructureContainer");
        initHandler.post(() -> UEDFPHelper.getInstance().initPrebidMobileSdk(context, this));
    }

    @Override
    public void onDFPLoadError(Context context,int error) {
        //on error code 1 the structure is requested again after retryTime
        if (error == 1 && url != null) {
            // Only error code 1 retries, and only after an async load has stored a url. The retry
            // is posted to the main looper, as a sync load may fail on a thread without one, and
            // repeats the load after retryTime ms.
            new Handler(Looper.getMainLooper()).postDelayed(() -> UEDFPStructureContainer.this.createDFPStructure(context,url), retryTime);
        }
    }

    /**
     * Builder callback kept for other classes to read; nothing in this class calls it.
     */
    public UEDFPAdBuilderInterface getAdBuilderInterface() {
        return adBuilderInterface;
    }

    public void setAdBuilderInterface(UEDFPAdBuilderInterface adBuilderInterface) {
        this.adBuilderInterface = adBuilderInterface;
    }

    public UEDFPGeoUserInterface getGeoUserInterface() {
        return geoUserInterface;
    }

    public void setGeoUserInterface(UEDFPGeoUserInterface geoUserInterface) {
        this.geoUserInterface = geoUserInterface;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    /**
     * True only while a background load created by createDFPStructure is in progress.
     */
    public boolean isRunningAsynTask() {
        return mTask != null && mTask.isRunning();
    }

    public boolean isDFPStructureAvailable() {
        return (dfpStructure != null);
    }

    /**
     * True only when a structure is loaded and its section map has the key; a key mapped to null
     * still counts.
     */
    public boolean isSectionValid(String section){
        return (isDFPStructureAvailable() && dfpStructure.getSections() != null
                && dfpStructure.getSections().containsKey(section));
    }

    /**
     * getUEAdUnitId returns null only when the key is present in the ad-unit map with a null
     * value. An unmatched key gives an empty string or a built id, and either one passes this
     * check once the ad-unit map exists.
     */
    public boolean isAdUnitValid(String section){
        return (isDFPStructureAvailable() && dfpStructure.getAdUnits() != null
                && getUEAdUnitId(section) != null);
    }

    /**
     * True only when a structure is loaded and its model map holds the key.
     */
    public boolean isModelValid(String model){
        return (isDFPStructureAvailable() && dfpStructure.getModels() != null
                && dfpStructure.getModels().containsKey(model));
    }

    /**
     * Returns the unit stored in the section itself, not a copy, or null when the section or the
     * key is unknown.
     */
    public UEAdUnit getAdUnit(String section, String adUnitKey){
        if(isSectionValid(section)){
            UEAdSection adSection = dfpStructure.getSections().get(section);
            if(adSection != null){
                return adSection.getAdUnit(adUnitKey);
            }
        }
        return null;
    }

    /**
     * Looks up the section's resolved ad unit id and the model's unit list. It then returns a
     * clone of the first non-null unit whose id equals the given id, with the resolved id set on
     * it, so the stored unit keeps its own id. It returns null when ads are disabled for the
     * section, when either check fails or when no id matches.
     */
    public UEAdUnit getAdUnit(String section, String model, String id){

        if( isAdsDisabled(section) ){
            return null;
        }

        UEAdUnit adUnitResult = null;
        if(isAdUnitValid(section) && isModelValid(model)){
            String idAdUnit = getUEAdUnitId(section);
            final List<UEAdUnit> adUnits = dfpStructure.getModels().get(model);
            if( adUnits != null ){
                for (UEAdUnit  adUnit : adUnits) {
                    if( adUnit != null && TextUtils.equals(id, adUnit.getId())){
                        adUnitResult = adUnit.clone();
                        adUnitResult.setAdUnitId(idAdUnit);
                        break;
                    }
                }
            }
        }
        return adUnitResult;
    }

    /**
     * Reports whether the section holds a non-null unit under the given key; it is false when no
     * structure is loaded.
     */
    public boolean hasAdUnit(String section, String adUnitKey) {
        if (!isSectionValid(section)) {
            return false;
        }
        UEAdSection adSection = dfpStructure.getSections().get(section);
        return ( adSection != null &&
                isSectionValid(section) && adSection.getAdUnit(adUnitKey) != null );
    }

    /**
     * True as soon as one non-null unit of the model has the given id. TextUtils.equals treats two
     * nulls as equal, so a null id matches a unit whose id is null.
     */
    public boolean hasAdUnitModel(String model, String id) {
        if(!isModelValid(model)){
            return false;
        }

        final List<UEAdUnit> adUnits = dfpStructure.getModels().get(model);
        if( adUnits != null ) {
            for (UEAdUnit adUnit : adUnits) {
                if( adUnit != null && TextUtils.equals(id, adUnit.getId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops the structure and blocks later JSON-based loads. The url loaders can still fill it in
     * again.
     */
    public void deleteDFPSutructure(){
        wasDeleted = true;
        dfpStructure = null;
    }

    /**
     * Picks the Android parser when the platform string contains "android" and the generic parser
     * otherwise. The platform must not be null, since contains is called on it.
     */
    public void createDFPStructureFromJson(Context context,String platform, String jsonStructure) {
        if(!wasDeleted) {
            if (platform.contains("android")) {
                createDFPAndroidStructureFromJson(context, jsonStructure);
            } else {
                createDFPStructureFromJson(context, jsonStructure);
            }
        }
    }


    /**
     * Parses on the calling thread. A null result is reported as the parser's last error code, and
     * a retry happens only for code 1 when a url has already been stored.
     */
    public void createDFPAndroidStructureFromJson(Context context,String json) {
        if(!wasDeleted) {
            UEDFPStructure newDFPStructure =
                    UEDFPStructureParser.getUEDFPAndroidStructureFromJson(json);
            if (newDFPStructure != null) {
                onDFPLoadCompleted(context, newDFPStructure);
            } else {
                onDFPLoadError(context, UEDFPStructureParser.getError());
            }
        }
    }

    /**
     * Same as the two-argument version, but first sets the static
     * UEAdUnitTypes.MINIM_POSITION_ALLOWED. That value is global and stays in place for every
     * later parse, not only this one.
     */
    public void createDFPAndroidStructureFromJson(Context context,String json, int minimPosition) {
        if(!wasDeleted) {
            UEAdUnitTypes.MINIM_POSITION_ALLOWED=minimPosition;
            UEDFPStructure newDFPStructure =
                    UEDFPStructureParser.getUEDFPAndroidStructureFromJson(json);
            if (newDFPStructure != null) {
                onDFPLoadCompleted(context, newDFPStructure);
            } else {
                onDFPLoadError(context, (UEDFPStructureParser.getError()));
            }
        }
    }

    /**
     * Generic parser path. Apart from the parser it uses, it handles success and failure exactly
     * as the Android variant does.
     */
    public void createDFPStructureFromJson(Context context,String jsonStructure) {
        if(!wasDeleted) {
            UEDFPStructure newDFPStructure =
                    UEDFPStructureParser.getUEDFPStructureFromJson(jsonStructure);
            if (newDFPStructure != null) {
                onDFPLoadCompleted(context, newDFPStructure);
            } else {
                onDFPLoadError(context, UEDFPStructureParser.getError());
            }
        }
    }

    /**
     * Runs the parser on the calling thread and does not store the url. On failure, a retry can
     * only reuse a url stored by an earlier async load. This method does not check wasDeleted.
     */
    public void createSyncDFPStructure(Context context, String url) {
        UEDFPStructure newDFPStructure = UEDFPStructureParser.getUEDFPStructure(url);
        if (newDFPStructure != null) {
            onDFPLoadCompleted(context,newDFPStructure);
        }else{
            onDFPLoadError(context, UEDFPStructureParser.getError());
        }

    }

    /**
     * Public entry point for the background load. The actual work is in createDFPStructure, which
     * also serves the error retry.
     */
    public void createAsyncDFPStructure(Context context,String url) {
        createDFPStructure(context,url);
    }

    private void createDFPStructure(Context context,String url) {
        // The url is stored before the availability check so that a retry after an error reloads
        // the latest url. Once a structure exists, no new load starts. A task runs only once, so a
        // finished one is replaced; a task is not started again while it is running.
        this.url = url;
        if(!isDFPStructureAvailable()) {
            if (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED) {
                mTask = new UEGetDFPAsyncTask(context, this);
            }
            if (!mTask.isRunning()) {
                mTask.execute(url);
            }
        }
    }

    /**
     * Returns the live structure object, or null when none is loaded.
     */
    public UEDFPStructure getDfpStructure() {
        return dfpStructure;
    }

    /**
     * Adapter that forwards every timing call to the static Database methods. As a field
     * initializer it is set when the instance is built, before any method can use it.
     */
    private final TimmingInterface timmingInterface = new TimmingInterface() {

        @Override
        public void setTimming(Context context,String section,String uId,int idx,long timming,long lastTimmingTime){
            Database.setTimming(context,section,uId,idx,timming,lastTimmingTime);
        }

        @Override
        public long getTimming(Context context,String sectionId, String uId,int idx) {
            return Database.getTimming(context, sectionId, uId,idx);
        }

        @Override
        public void recycleAds(Context context,long lastTimmingTime,long timeGap) {
            Database.recycleAds(context,lastTimmingTime,timeGap);
        }

        @Override
        public long getLastSharedTimming(Context context) {
            return Database.getLastSharedTimming(context);
        }

    };



    /**
     * Stores the row, item id and position timing with a last time of 0, while setLastShowMedia
     * stores the current time. Exceptions are logged and swallowed, so a failed write goes
     * unnoticed by the caller.
     */
    public void resetLastShowMedia(Context context,String rowId,UEAdItem item){
        if(item !=null){
            try {
                timmingInterface.setTimming(context, rowId, item.getId(), item.getPositionInJson(),item.getTimeGap(), 0);
            }catch(NullPointerException e) {
                Log.e("ERROR", "resetLastShowMedia of null object");
                e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public void initYieldLove(String json){
    }

    /**
     * Records that the item was just shown in this row by storing its time gap with the current
     * time. hasToShowAds later compares that record with the clock.
     */
    public void setLastShowMedia(Context context,String rowId,UEAdItem item){
        if(item !=null){
            try {
                timmingInterface.setTimming(context, rowId, item.getId(), item.getPositionInJson(), item.getTimeGap(),System.currentTimeMillis());
            }catch(NullPointerException e) {
                Log.e("ERROR", "setLastShowMedia of null object");
               e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Both time gaps are in seconds and are multiplied by 1000. Example: with a global gap of 30,
     * an ad shown 20 s ago anywhere gives 20000 < 30000, so the result is false. If the last
     * shared show was 40 s ago, an item with no record (0) is shown. An item with a 60 s gap that
     * was last shown 50 s ago falls through to false. A NullPointerException, such as one from a
     * missing structure, also gives false.
     */
    public boolean hasToShowAds(Context context,String rowId,UEAdItem item){
        if(item !=null){
            try {
                // Per-item record keyed by row, item id and the item's position in the JSON; a
                // value of 0 counts as never shown.
                long lastMediaTiming = timmingInterface.getTimming(context,rowId,item.getId(),item.getPositionInJson());
                long lastShowedTiming = timmingInterface.getLastSharedTimming(context);
                long globalAppTimeGap = dfpStructure.getGolbalTime().getGlobalAppTimeGap();
                long currentTime = System.currentTimeMillis();

                //has the global app time gap passed since the last shared showing?
                if(currentTime - lastShowedTiming > globalAppTimeGap * 1000) {
                    // have we ever showed that item ?
                    if (lastMediaTiming == 0) {
                        return true;
                        //has triggered the timegap?
                    } else if (currentTime - lastMediaTiming > ((item.getTimeGap()) * 1000)) {
                        return true;
                    }
                }else{
                    return false;
                }



            }catch(NullPointerException e) {
                Log.e("ERROR", "setLastShowMedia of null object");
                e.printStackTrace();
            }

        }

        return false;
    }

    /**
     * Collects the positions of each listed unit in the section and sorts them ascending, keeping
     * duplicates. Unknown keys are skipped. Example: positions {5, 1} and {3} give [1, 3, 5]. It
     * returns an empty array when ads are disabled, when no structure is loaded or when the
     * section is unknown.
     */
    public Integer[] getPositionsList(String section, String... adUnitsKeys) {
        if( isAdsDisabled(section) ){
            return new Integer[0];
        }

        List<Integer> positions = new ArrayList<>();

        if( isDFPStructureAvailable() ){
            if( dfpStructure.getSections() != null ){
                UEAdSection adSection = dfpStructure.getSections().get(section);
                if( adSection != null ){
                    for (String adUnitKey : adUnitsKeys){
                        UEAdUnit adUnit = adSection.getAdUnit(adUnitKey);
                        if( adUnit != null ){
                            positions.addAll(Arrays.asList(adUnit.getPositionsList()));
                        }
                    }
                }
                Collections.sort(positions);
            }
        }

        return positions.toArray(new Integer[positions.size()]);
    }

    private Map<String,String> getUEAdsUnits() {
        return dfpStructure.getAdUnits();
    }

    /**
     * Resolves the ad unit id for a key. An entry in the ad-unit map wins. Otherwise, when
     * "universal_adunits" is configured, the id is built from that base. Otherwise the result is
     * the empty string. Callers must check first that a structure is loaded, because this method
     * reads dfpStructure directly.
     */
    private String getUEAdUnitId(String adUnitKey) {
        // TODO: This logic should be in the DFP!
        String adUnitVal = "";
        String adUnitBase= null;
        String adSplitUrl = null;
        JSONObject jsonAdUnitsReplaceJSON = null;
        try {
            //First should check if has universal_adunits.
            if (this.dfpStructure.getConf() != null) {
                // Both configuration values are optional. The replacement value has to be a JSON
                // object string that maps key parts to their replacements.
                adUnitBase= dfpStructure.getConf().get("universal_adunits");
                adSplitUrl= dfpStructure.getConf().get("replacement_universal_adunits");
            }
            //Check ad Unit
            if( this.dfpStructure.getAdUnits() != null &&
                    this.dfpStructure.getAdUnits().containsKey(adUnitKey)  ) {
                return this.dfpStructure.getAdUnits().get(adUnitKey);
            }else if (adUnitBase!= null) {
                //Does have data in field replacement_universal_adunits? if it has then
                if (adSplitUrl != null) {
                    // A malformed replacement string throws JSONException here. It is printed
                    // below, and the method then returns the empty string.
                    jsonAdUnitsReplaceJSON = new JSONObject(adSplitUrl);
                }
                String adUnitExtra="";

                if(this.dfpStructure.getAdUnits() != null)
                {
                    adUnitExtra = dfpStructure.getAdUnits().get(adUnitKey);
                }
                // When the ad-unit map itself is null, adUnitExtra stays empty and is returned
                // right away. So the build below runs only when the map exists but lacks the key.
                if (adUnitExtra != null) {
                    return adUnitExtra;
                }
                //Build the adunit after the "adUnitBase" field.
                //Take from the key of the adUnit the first values. Split with "_" getting all.
                int adUnipos = 0; //position of "_"
                // Example with base "base/", key "a_noticia_foo" and replacements
                // {"noticia":"news"}: "a" is kept as it is, giving "base/a/". "noticia" is
                // replaced, giving "base/a/news/". Then the last part is appended, giving
                // "base/a/news/foo", and the suffix makes it "base/a/news/foo/n".
                adUnipos = adUnitKey.indexOf("_");
                //Suffix from the predefined adunit types.
                String adUnitSuffix = "";
                // Only the first matching word counts, checked in the order noticia, portadilla,
                // video, cronica. The check is a substring test anywhere in the key, so the suffix
                // is chosen even when the word is only part of a longer segment.
                if (adUnitKey.contains("noticia")) {
                    adUnitSuffix = "/n";
                } else if (adUnitKey.contains("portadilla")) {
                    adUnitSuffix = "/p";
                } else if (adUnitKey.contains("video")) {
                    adUnitSuffix = "/vc";
                }else if (adUnitKey.contains("cronica")) {
                    adUnitSuffix = "/cro";
                }
                // The base is joined directly, with no separator added, so any separator has to be
                // part of the configured base.
                adUnitVal = adUnitBase;
                //Build the string with the data from object. jsonAdUnitsReplaceJSON
                while (adUnipos != -1) {
                    String posValue = adUnitKey.substring(0, adUnipos);
                    //Other parts are added as they are.
                    //Empty parts and the type words are taken from the replacement object if it has them.
                    if (    posValue.isEmpty() || posValue.equals("noticia") ||
                            posValue.equals("cronica") ||
                            posValue.equals("portadilla") ||
                            posValue.equals("video")) {

                        // An empty part or a type word is written only when the replacement object
                        // has a matching key. Without one, the part is dropped from the id.
                        if (jsonAdUnitsReplaceJSON != null) {
                            Iterator<String> keys = jsonAdUnitsReplaceJSON.keys();
                            while (keys.hasNext()) {
                                String msg = keys.next();
                                if (posValue.equals(msg)) {
                                    adUnitVal += jsonAdUnitsReplaceJSON.getString(msg) + "/";
                                }
                            }
                        }
                    } else {
                        adUnitVal += posValue + "/";
                    }

                    // Cuts off the part just handled. The text after the last underscore stays in
                    // adUnitKey and is appended after the loop.
                    adUnitKey = adUnitKey.substring(adUnipos + 1);
                    adUnipos = adUnitKey.indexOf("_");
                }
                adUnitVal += adUnitKey; //Add the adunitkey to string.
                if (!adUnitSuffix.isEmpty()) {
                    adUnitVal += adUnitSuffix;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adUnitVal;
    }

    /**
     * Uses the resolved section id only as a gate. It collects the positions of the model's units
     * and sorts them ascending, limited to the given ids when any are passed. The guard tests the
     * ad-unit map, not the model map.
     */
    public Integer[] getPositionsListByModel(String section, String model, String... ids) {
        if( isAdsDisabled(section) ){
            return new Integer[0];
        }

        List<Integer> positions = new ArrayList<>();

        if( isDFPStructureAvailable() ){
            if( dfpStructure.getAdUnits() != null ){
                String idAdUnit = getUEAdUnitId(section);
                final List<UEAdUnit> adUnits = dfpStructure.getModels().get(model);
                if( idAdUnit != null && adUnits != null ){
                    List<String> listOfIds = null;
                    // Both null and an empty id list mean no filter, so every unit of the model
                    // takes part.
                    if( ids != null && ids.length > 0 ){
                        listOfIds = Arrays.asList(ids);
                    }

                    for(UEAdUnit adUnit : adUnits){
                        if( listOfIds != null && !listOfIds.contains(adUnit.getId()) ){
                            continue;
                        }
                        positions.addAll(Arrays.asList(adUnit.getPositionsList()));
                    }
                }
                Collections.sort(positions);
            }
        }

        return positions.toArray(new Integer[positions.size()]);
    }

    public String getVideoAdsUrl(){
        return dfpStructure.getVideo();
    }

    /**
     * Null when no structure is loaded.
     */
    public UEAdVideoDailymotion getVideoAdsDailymotion(){
        if (dfpStructure != null){
            return dfpStructure.getVideoDailymotion();
        }
        return null;
    }

    /**
     * Joins the item lists of the listed units in the section and sorts them by position
     * ascending. When contentUrl is not empty, it is set on each item. No clone is made here, so
     * the items returned are the ones the units hand out.
     */
    public List<UEAdItem> getUEAdItemsList(String section, String contentUrl, String... adUnitsKeys) {

        if( isAdsDisabled(section) ){
            return new ArrayList<>();
        }

        ArrayList<UEAdItem> items = new ArrayList<>();

        //TODO: Check if there are duplicate IDs for banner
        if( isDFPStructureAvailable() ){
            if( dfpStructure.getSections() != null ){
                UEAdSection adSection = dfpStructure.getSections().get(section);
                if( adSection != null ){
                    for (String adUnitKey : adUnitsKeys){
                        UEAdUnit adUnit = adSection.getAdUnit(adUnitKey);
                        if( adUnit != null ){
                            List<UEAdItem> mItems = adUnit.getItemList();
                            items.addAll(mItems);
                        }
                    }
                }
            }
        }

        // Sorts ascending by position. Collections.sort is stable, so items with equal positions
        // keep the order of the listed keys.
        Collections.sort(items, new Comparator<UEAdItem>() {
            @Override
            public int compare(UEAdItem item1, UEAdItem item2) {
                return item1.getPosition() - item2.getPosition();
            }
        });

        if( !TextUtils.isEmpty(contentUrl) ){
            for (UEAdItem item : items) {
                item.setContentUrl(contentUrl);
            }
        }

        return items;
    }

    /**
     * A call with exactly three strings resolves to the non-varargs overload further down, so this
     * method runs only when ids or an explicit array are passed. It chooses the universal path
     * when the configuration holds "universal_adunits".
     */
    public List<UEAdItem> getUEAdItemsListByModel(String section, String model, String contentUrl, String... ids) {
        if( isAdsDisabled(section) ){
            return new ArrayList<>();
        }

        if( isDFPStructureAvailable() && dfpStructure.getConf().containsKey("universal_adunits") ){
            return getUEAdItemsListByModelUniversal(section, model, contentUrl, ids);
        }else{
            return getUEAdItemsListByModelNoUniversal(section, model, contentUrl, ids);
        }
    }

    /**
     * For each returned item, replaces every occurrence of the first given ad unit text with the
     * second in the item's ad unit id. Items whose id does not contain it are left unchanged.
     */
    public List<UEAdItem> getUEAdItemsListByModelGeoDFP( String adunitEspania, String adunitMexico, String section, String model, String contentUrl, String... ids ){
        List<UEAdItem> items = getUEAdItemsListByModel( section, model, contentUrl, ids );
        for ( int x = 0; x < items.size(); ++x ) {
            String adunitId = items.get( x ).getAdUnitId();
            adunitId = adunitId.replace( adunitEspania, adunitMexico );
            items.get( x ).setAdUnitId( adunitId );
        }

        return items;
    }

    /**
     * False whenever no structure or no no-ads list is loaded, so ads are allowed by default.
     */
    protected boolean isAdsDisabled(String section) {
        return (this.dfpStructure != null &&
                this.dfpStructure.getSectionNoAds() != null &&
                this.dfpStructure.getSectionNoAds().contains(section));
    }

    /**
     * For each model unit that passes the id filter, it works on a clone given the resolved
     * section id and adds that clone's items. The result is sorted by position and, when
     * contentUrl is not empty, tagged with it. It requires a non-null ad-unit map.
     */
    public List<UEAdItem> getUEAdItemsListByModelNoUniversal(String section, String model, String contentUrl, String... ids) {
        if( isAdsDisabled(section) ){
            return new ArrayList<>();
        }

        ArrayList<UEAdItem> items = new ArrayList<>();
        if( isDFPStructureAvailable() ){
            if( dfpStructure.getAdUnits() != null ){
                String idAdUnit = getUEAdUnitId(section);
                final List<UEAdUnit> adUnits = dfpStructure.getModels().get(model);
                if( idAdUnit != null && adUnits != null ){
                    List<String> listOfIds = null;
                    if( ids != null && ids.length > 0 ){
                        listOfIds = Arrays.asList(ids);
                    }

                    for(UEAdUnit adUnit : adUnits){
                        if( listOfIds != null && !listOfIds.contains(adUnit.getId()) ){
                            continue;
                        }
                        UEAdUnit mAdUnit = adUnit.clone();
                        mAdUnit.setAdUnitId(idAdUnit);
                        items.addAll(mAdUnit.getItemList());
                    }
                }

                // Sorting and content-url tagging both run only inside the ad-unit-map check;
                // otherwise the empty list is returned as it is.
                Collections.sort(items, new Comparator<UEAdItem>() {
                    @Override
                    public int compare(UEAdItem item1, UEAdItem item2) {
                        return item1.getPosition() - item2.getPosition();
                    }
                });

                if( !TextUtils.isEmpty(contentUrl) ){
                    for (UEAdItem item : items) {
                        item.setContentUrl(contentUrl);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Works like the non-universal variant, but skips the availability and ad-unit-map checks. The
     * section id comes from the universal build in getUEAdUnitId, which needs a loaded structure.
     */
    public List<UEAdItem> getUEAdItemsListByModelUniversal(String section, String model, String contentUrl, String... ids) {
        if( isAdsDisabled(section) ){
            return new ArrayList<>();
        }

        // TODO: refactor this logic
        ArrayList<UEAdItem> items = new ArrayList<>();

        String idAdUnit = getUEAdUnitId(section);
        final List<UEAdUnit> adUnits = dfpStructure.getModels().get(model);
        if( idAdUnit != null && adUnits != null ){
            List<String> listOfIds = null;
            if( ids != null && ids.length > 0 ){
                listOfIds = Arrays.asList(ids);
            }

            for(UEAdUnit adUnit : adUnits){
                if( listOfIds != null && !listOfIds.contains(adUnit.getId()) ){
                    continue;
                }
                UEAdUnit mAdUnit = adUnit.clone();
                mAdUnit.setAdUnitId(idAdUnit);
                items.addAll(mAdUnit.getItemList());
            }
        }

        Collections.sort(items, new Comparator<UEAdItem>() {
            @Override
            public int compare(UEAdItem item1, UEAdItem item2) {
                return item1.getPosition() - item2.getPosition();
            }
        });

        if( !TextUtils.isEmpty(contentUrl) ){
            for (UEAdItem item : items) {
                item.setContentUrl(contentUrl);
            }
        }

        return items;
    }

    /**
     * Counts custom items across the section's list-type units, in the order the section's key set
     * iterates, and returns the one at the zero-based position. Example: with custom items a0 and
     * a1 in the first unit, position 1 returns a1. The break leaves only the inner loop, but the
     * counter then moves past position, so no later item can replace the match.
     */
    public UEAdItem getUEAdItemCustomTypeList(String sectionKey, int position){
        UEAdItem itemToReturn = null;

        if( isAdsDisabled(sectionKey) ){
            return null;
        }

        if( isDFPStructureAvailable() ){
            if( dfpStructure.getSections() != null ){
                UEAdSection adSection = dfpStructure.getSections().get(sectionKey);
                if( adSection != null ){
                    int counter = -1;
                    for (String key : adSection.getAdunits().keySet()) {
                        UEAdUnit adUnit = adSection.getAdUnit(key);
                        if( adUnit != null && adUnit.isListType() ){
                            UEAdItem[] items = adUnit.getItems();
                            for (UEAdItem item : items) {
                                if (item.isCustom()) {
                                    counter++;
                                    if (counter == position) {
                                        itemToReturn = item;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return itemToReturn;
    }

    /**
     * Zero-based count over custom items in all of the model's units. Each unit is cloned, and
     * every item visited, custom or not, gets the resolved section id through
     * setAdUnitIdCheckingSegment. Null is returned when ads are disabled, when a lookup fails or
     * when the position lies beyond the last custom item.
     */
    public UEAdItem getUEAdItemCustomByModel(String section, String model, int position) {
        UEAdItem itemToReturn = null;

        if ( isAdsDisabled(section) ) {
            return null;
        }

        if ( isDFPStructureAvailable() ) {
            if ( dfpStructure.getAdUnits() != null &&
                dfpStructure.getModels() != null ) {
                String idAdUnit = getUEAdUnitId(section);
                final List<UEAdUnit> adUnits = dfpStructure.getModels().get(model);
                if ( idAdUnit != null && adUnits != null ) {
                    int counter = -1;
                    for (UEAdUnit adUnit: adUnits) {
                        if (adUnit != null) {
                            for (UEAdItem item: Arrays.asList(adUnit.clone().getItems())) {
                                item.setAdUnitIdCheckingSegment(idAdUnit);
                                if (item.isCustom()) {
                                    counter++;
                                    if (counter == position) {
                                        itemToReturn = item;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return itemToReturn;
    }

    /**
     * Same counting as the two-argument version, but only units for which isThisType accepts the
     * given key take part.
     */
    public UEAdItem getUEAdItemCustomTypeList(String sectionKey, String adunitkey, int position){
        UEAdItem itemToReturn = null;

        if( isAdsDisabled(sectionKey) ){
            return null;
        }

        if( isDFPStructureAvailable() ){
            if( dfpStructure.getSections() != null ){
                UEAdSection adSection = dfpStructure.getSections().get(sectionKey);
                if( adSection != null ){
                    int counter = -1;
                    for (String key : adSection.getAdunits().keySet()) {
                        UEAdUnit adUnit = adSection.getAdUnit(key);
                        if( adUnit != null && adUnit.isThisType(adunitkey) ){
                            UEAdItem[] items = adUnit.getItems();
                            for (UEAdItem item : items) {
                                if (item.isCustom()) {
                                    counter++;
                                    if (counter == position) {
                                        itemToReturn = item;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return itemToReturn;
    }

    /**
     * Counts custom items only in model units whose id equals adunitkey. Each matching unit is
     * cloned and given the resolved section id on the unit itself, not item by item.
     */
    public UEAdItem getUEAdItemCustomTypeListByModel(String sectionKey, String model, String adunitkey, int position) {
        UEAdItem itemToReturn = null;

        if( isAdsDisabled(sectionKey) ){
            return null;
        }

        if( isDFPStructureAvailable()){
            if( dfpStructure.getAdUnits() != null &&
                    dfpStructure.getModels() != null){
                String idAdUnit = getUEAdUnitId(sectionKey);
                final List<UEAdUnit> adUnits = dfpStructure.getModels().get(model);
                if( idAdUnit != null && adUnits != null ){
                    int counter = -1;
                    for (UEAdUnit adUnit: adUnits) {
                        if (adUnit != null && TextUtils.equals(adunitkey, adUnit.getId())) {
                            UEAdUnit adUnitValue = adUnit.clone();
                            adUnitValue.setAdUnitId(idAdUnit);
                            for (UEAdItem item: Arrays.asList(adUnitValue.getItems())) {
                                if (item.isCustom()) {
                                    counter++;
                                    if (counter == position) {
                                        itemToReturn = item;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return itemToReturn;
    }

    /**
     * Returns every item of every non-null model unit, with no id filter, sorted by position. Each
     * item comes from a clone and gets the resolved id through setAdUnitIdCheckingSegment. Unlike
     * the other variants, contentUrl is set even when it is null or empty.
     */
    public List<UEAdItem> getUEAdItemsListByModel(String section, String model, String contentUrl) {
        if( isAdsDisabled(section) ){
            return new ArrayList<>();
        }

        ArrayList<UEAdItem> items = new ArrayList<>();

        if( isDFPStructureAvailable() ){
            if( dfpStructure.getAdUnits() != null &&
                    dfpStructure.getModels() != null){
                String idAdUnit = getUEAdUnitId(section);
                final List<UEAdUnit> adUnits = dfpStructure.getModels().get(model);
                if( idAdUnit != null && adUnits != null ){
                    for (UEAdUnit adUnit: adUnits) {
                        if (adUnit != null) {
                            for (UEAdItem item: Arrays.asList(adUnit.clone().getItems())){
                                item.setAdUnitIdCheckingSegment(idAdUnit);
                                item.setContentUrl(contentUrl);
                                items.add(item);
                            }
                        }
                    }
                }
            }
        }

        Collections.sort(items, new Comparator<UEAdItem>() {
            @Override
            public int compare(UEAdItem item1, UEAdItem item2) {
                return item1.getPosition() - item2.getPosition();
            }
        });

        return items;
    }

    /**
     * Shortcut for the fixed unit key "roba_fotogaleria".
     */
    public List<UEAdItem> getUEAdItemsListTypeFotogaleria(String section, String contentUrl) {
        return getUEAdItemsList(section, contentUrl, "roba_fotogaleria");
    }

    public Integer[] getPositionsArrayTypeFotogaleria(String section) {
        return getPositionsList(section, "roba_fotogaleria");
    }

    /**
     * Passing no keys sends an empty array, not null, so nothing is checked and the result is
     * false. Only an explicit null array scans every unit in the section. Disabled sections are
     * not excluded here.
     */
    public boolean hasCustomPosition(String section, String... adUnitsKeys) {
        if( isDFPStructureAvailable() ){
            if( dfpStructure.getSections() != null ){
                UEAdSection adSection = dfpStructure.getSections().get(section);
                if( adSection != null ){
                    if( adUnitsKeys == null ){
                        //Looping over all adunits contained in the section
                        for (UEAdUnit adunit: adSection.getAdunits().values() ) {
                            Integer[] positions = adunit.getPositionsList();
                            for (int x = 0; x < positions.length; x++) {
                                if (positions[x] == UEAdItem.DEFAULT_CUSTOM_POSITION) {
                                    return true;
                                }
                            }
                        }
                    }else{
                        for (String adUnitKey : adUnitsKeys){
                            //Looping over all items contained in a section inside an especified unit
                            if (adSection.getAdUnit(adUnitKey) != null) {
                                Integer[] positions = adSection.getAdUnit(adUnitKey).getPositionsList();
                                for (Integer positionValue : positions) {
                                    if (positionValue == UEAdItem.DEFAULT_CUSTOM_POSITION) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks the model's units, limited to the given ids when any are passed, for
     * DEFAULT_CUSTOM_POSITION. The clone and id setting have no effect on the answer, which comes
     * only from the positions.
     */
    public boolean hasCustomPositionByModel(String section, String model, String... ids) {

        if( isDFPStructureAvailable() ){
            if( dfpStructure.getAdUnits() != null ){
                String idAdUnit = getUEAdUnitId(section);
                final List<UEAdUnit> adUnits = dfpStructure.getModels().get(model);
                if( idAdUnit != null && adUnits != null ){
                    List<String> listOfIds = null;
                    if( ids != null && ids.length > 0 ){
                        listOfIds = Arrays.asList(ids);
                    }

                    for(UEAdUnit adUnit : adUnits){
                        if( listOfIds != null && !listOfIds.contains(adUnit.getId()) ){
                            continue;
                        }
                        UEAdUnit adUnitToReturn = adUnit.clone();
                        adUnitToReturn.setAdUnitId(idAdUnit);
                        Integer[] positions = adUnitToReturn.getPositionsList();
                        for (Integer positionValue : positions) {
                            if (positionValue == UEAdItem.DEFAULT_CUSTOM_POSITION) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Configuration flags like this one are true only when the value is exactly "true",
     * case-sensitive; a missing key or no structure gives false.
     */
    public boolean hasToShowAmazonAds() {
        if( isDFPStructureAvailable() ){
            String value = getConfigurationValue("useAmazonAds");
            return TextUtils.equals( "true", value );
        }
        return false;
    }

    /**
     * Also needs the Prebid SDK to report that it is initialized. Right after a load, while the
     * posted setup has not yet run, this can be false even with the flag set.
     */
    public boolean hasToShowPrebidAds() {
        return isPrebidAdsEnabled() && PrebidMobile.isSdkInitialized();
    }

    public boolean isPrebidAdsEnabled() {
        if( isDFPStructureAvailable() ){
            String value = getConfigurationValue("usePrebidAds");
            return TextUtils.equals( "true", value );
        }
        return false;
    }

    /**
     * Null when no structure is loaded or the key is absent.
     */
    public String getPrebidServerAccountId() {
        if( isDFPStructureAvailable() ){
            return getConfigurationValue("prebidServerAccountId");
        }
        return null;
    }

    public boolean hasToSendNewsKeyValues() {
        if( isDFPStructureAvailable() ){
            String value = getConfigurationValue("keyValues_random");
            return TextUtils.equals( "true", value );
        }
        return false;
    }

    public boolean hasToShownInYieldLoveAdsContainer() {
        if( isDFPStructureAvailable() ){
            String value = getConfigurationValue("useYieldLoveAdsContainer");
            return TextUtils.equals( "true", value );
        }
        return false;
    }

    public boolean hasToShowOutbrain() {
        if( isDFPStructureAvailable() ){
            String value = getConfigurationValue("usa_outbrain");
            return TextUtils.equals( "true", value );
        }
        return false;
    }

    /**
     * Resolved section id as produced by getUEAdUnitId. It is null when no structure or no ad-unit
     * map is loaded, and otherwise it may be an empty string.
     */
    public String getAdunitValue(String section) {
        if( isDFPStructureAvailable() ){
            if( this.dfpStructure.getAdUnits() != null ){
                return getUEAdUnitId(section);
            }
        }
        return null;
    }

    /**
     * Returns the structure's configuration map, or null when no structure is loaded; later reads
     * go through getConfigurationValue.
     */
    public Map<String,String> getCongifuration(){
        if( isDFPStructureAvailable() ){
            return dfpStructure.getConf();
        }
        return null;
    }

    /**
     * Replaces the value returned by getVideoAdsUrl. It is ignored when no structure is loaded.
     */
    public void setVideoDFP(String url){
        if( isDFPStructureAvailable() ){
            dfpStructure.setVideo(url);
        }
    }

    /**
     * Null when no structure is loaded, when the configuration map is null or when the key is
     * absent.
     */
    public String getConfigurationValue(String confKey){
        String value = null;
        if(getCongifuration() != null){
            value = getCongifuration().get(confKey);
        }
        return value;
    }


    /**
     * Passes the pair to the structure's add method. It does nothing when no structure is loaded.
     */
    public void setConfigurationValue(String confKey, String value){
        if( isDFPStructureAvailable() ){
            dfpStructure.add(confKey,value);
        }
    }
}
