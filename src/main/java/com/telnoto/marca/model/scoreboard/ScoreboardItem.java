/*
 * Holds one scoreboard event as a serializable bean: team names, ids and scores, competition,
 * season, phase, day, date, TV, status and a set of URLs for related pages. The static
 * getItemFromCursor fills the core match fields from the current row of a database cursor whose
 * columns are named by Tables.ScoreboardBallEvent. Every other object field, such as the URLs,
 * sport type, event name or writer details, stays null until its setter is called. Numeric fields
 * use -1 as an unset value: status and tipoCodificacionEstado start at -1, info becomes -1 when
 * its column is null, and getPreviaCronicaInt returns -1 when no numeric value is stored.
 */
package com.telnoto.marca.model.scoreboard;

import android.database.Cursor;
import android.text.TextUtils;

import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;

import java.io.Serializable;

public class ScoreboardItem implements Serializable
{

    /**
     * Declared explicitly so serialized instances stay readable while the fields remain
     * compatible; changing it makes previously serialized items fail to deserialize.
     */
    private static final long serialVersionUID = 4094728983408881607L;

    // Static info
    private String localTeamName, localTeamId, visitTeamName, visitTeamId;
    /**
     * Scores are kept as strings exactly as read from the cursor, so any formatting or non-numeric
     * value passes through unchanged.
     */
    private String phase, day, season, competition, localTeamScore, visitTeamScore;
    /**
     * Never filled by getItemFromCursor; it is only set through setCompetitionType.
     */
    private CompetitionType competitionType;
    private String eventId; // ID
    private String eventUrl;
    private String tv;
    private String date;
    /**
     * Holds -1 when the cursor's info column is null, otherwise the parsed integer; an item
     * created with the constructor and never read from a cursor keeps the int default 0.
     */
    private int info;
    private String competition_id;

    private String mPreviaUrl;
    private String mCronicaUrl;
    private String mAlignmentUrl;
    private String mStatsUrl;
    private String mLocalFlagURL;
    private String mVisitorFlagURL;
    private String mCommentsURL;

    private String mNombreRedactor;
    private String mFotoRedactor;

    private String mSportType;

    public String getmEventName() {
        return mEventName;
    }

    public void setEventName(String mEventName) {
        this.mEventName = mEventName;
    }

    /**
     * Declared after its accessors and not read from the cursor, so it is null unless setEventName
     * was called.
     */
    private String mEventName;



    private String mRidersListUrl;
    public String getRidersListUrl() {
        return mRidersListUrl;
    }

    public void setRidersListUrl(String mRidersListUrl) {
        this.mRidersListUrl = mRidersListUrl;
    }

    private String mPath;
    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    private String mLapFilmUrl;
    public String getLapFilmUrl() {
        return mLapFilmUrl;
    }

    public void setLapFilmUrl(String mLapFilmUrl) {
        this.mLapFilmUrl = mLapFilmUrl;
    }

    private String mLapKilometerUrl;
    public String getmLapKilometerUrl() {
        return mLapKilometerUrl;
    }

    public void setLapKilometerUrl(String mLapKilometerUrl) {
        this.mLapKilometerUrl = mLapKilometerUrl;
    }


    private String mClassificationF1Url;
    public String getClassificationF1Url() {
        return mClassificationF1Url;
    }

    public void setClassificationF1Url(String mClassificationF1Url) {
        this.mClassificationF1Url = mClassificationF1Url;
    }



    private String mCarrera;
    public String getCarrera() {
        return mCarrera;
    }

    public void setCarrera(String mCarrera) {
        this.mCarrera = mCarrera;
    }

    // Dinamic info
    private int status = -1;
    /**
     * Not read from the cursor, so it stays at -1 until setTipoCodificacionEstado is called.
     */
    private int tipoCodificacionEstado = -1;
    private String statusStr;

    private String mStatsBasketUrl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Kept as the raw string given to setPreviaCronica and exposed only as an int through
     * getPreviaCronicaInt.
     */
    private String mPreviaCronica;

    private String mBetLink;

    // getters and setters
    public String getCompetition() {
        return competition;
    }

    public void setCompetition(String competition) {
        this.competition = competition;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    /**
     * Static accessor that returns the serialization constant above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getLocalTeamName() {
        return localTeamName;
    }

    public void setLocalTeamName(String localTeamName) {
        this.localTeamName = localTeamName;
    }

    public String getLocalTeamId() {
        return localTeamId;
    }

    public void setLocalTeamId(String localTeamId) {
        this.localTeamId = localTeamId;
    }

    public String getLocalTeamScore() {
        return localTeamScore;
    }

    public void setLocalTeamScore(String localTeamScore) {
        this.localTeamScore = localTeamScore;
    }

    public String getVisitTeamName() {
        return visitTeamName;
    }

    public void setVisitTeamName(String visitTeamName) {
        this.visitTeamName = visitTeamName;
    }

    public String getVisitTeamId() {
        return visitTeamId;
    }

    public void setVisitTeamId(String visitTeamId) {
        this.visitTeamId = visitTeamId;
    }

    public String getVisitTeamScore() {
        return visitTeamScore;
    }

    public void setVisitTeamScore(String visitTeamScore) {
        this.visitTeamScore = visitTeamScore;
    }

    public void setCompetitionId(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getCompetitionId() {
        return this.competition_id;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    /**
     * Parses the stored value when it is non-null and made only of digits, else returns -1: "2"
     * gives 2, while "2a" or null give -1. A minus sign fails the digit check, so a string such as
     * "-3" also yields -1.
     */
    public int getPreviaCronicaInt() {
        return (mPreviaCronica != null && TextUtils.isDigitsOnly(mPreviaCronica)) ? Integer.parseInt(mPreviaCronica) : -1;
    }

    public void setPreviaCronica(String mPreviaCronica) {
        this.mPreviaCronica = mPreviaCronica;
    }

    public String getmBetLink() {
        return mBetLink;
    }

    public void setmBetLink(String mBetLink) {
        this.mBetLink = mBetLink;
    }

    // Builds an item from the cursor's current row, or null if there is none
    public static ScoreboardItem getItemFromCursor(Cursor c) {
        ScoreboardItem item = null;
        // A null cursor, or one positioned past its last row, yields null; the caller must already
        // have moved the cursor to the wanted row, since this method neither moves nor closes it.
        if (c != null && !c.isAfterLast()) {
            item = new ScoreboardItem();
            // Status is read as an int from NUMERIC_STATUS, while statusStr keeps the textual
            // STATUS column through DBManager.getStringWithNull, so both forms are available to
            // callers.
            item.status = c.getInt(c.getColumnIndex(Tables.ScoreboardBallEvent.NUMERIC_STATUS.fieldName));
            item.statusStr = DBManager.getStringWithNull(c, Tables.ScoreboardBallEvent.STATUS);
            String strinfo = DBManager.getStringWithNull(c, Tables.ScoreboardBallEvent.INFO);
            // A null column maps to -1; any other text must parse as an integer, e.g. "3" gives 3,
            // or Integer.parseInt throws NumberFormatException out of this method.
            item.info = strinfo == null ? -1 : Integer.parseInt(strinfo);
            // The remaining columns are copied as raw strings; fields not assigned here, such as
            // the page URLs, sport type, event name and competitionType, are left null.
            item.competition = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.COMPETITION.fieldName));
            item.season = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.SEASON.fieldName));
            item.eventId = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.ID.fieldName));
            item.phase = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.PHASE.fieldName));
            item.day = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.DAY.fieldName));
            item.localTeamId = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.LOCAL_ID.fieldName));
            item.localTeamName = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.LOCAL_NAME.fieldName));
            item.localTeamScore = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.SCORE_LOCAL.fieldName));
            item.visitTeamId = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.VISITOR_ID.fieldName));
            item.visitTeamName = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.VISITOR_NAME.fieldName));
            item.visitTeamScore = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.SCORE_VISITOR.fieldName));
            item.competition_id = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.COMPETITION_ID.fieldName));
            item.date = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.DATE.fieldName));
            item.tv = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.TV.fieldName));
            item.mBetLink = c.getString(c.getColumnIndex(Tables.ScoreboardBallEvent.BET_LINK.fieldName));
        } return item;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public CompetitionType getCompetitionType() {
        return competitionType;
    }

    public void setCompetitionType(CompetitionType competitionType) {
        this.competitionType = competitionType;
    }

    public String getTv() {
        return tv;
    }

    public void setTv(String tv) {
        this.tv = tv;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public void setPreviaUrl(String mPreviaUrl) {
        this.mPreviaUrl = mPreviaUrl;
    }

    public void setCronicaUrl(String mCronicaUrl) {
        this.mCronicaUrl = mCronicaUrl;
    }

    public void setAlignmentUrl(String mAlignmentUrl) {
        this.mAlignmentUrl = mAlignmentUrl;
    }

    public void setStatsUrl(String mStatsUrl) {
        this.mStatsUrl = mStatsUrl;
    }

    public String getPreviaUrl() {
        return this.mPreviaUrl;
    }

    public String getCronicaUrl() {
        return this.mCronicaUrl;
    }

    public String getAlignmentUrl() {
        return this.mAlignmentUrl;
    }

    public String getStatsUrl() {
        return this.mStatsUrl;
    }

    public String getLocalFlagURL() {
        return mLocalFlagURL;
    }

    public void setLocalFlagURL(String mLocalFlagURL) {
        this.mLocalFlagURL = mLocalFlagURL;
    }

    public String getVisitorFlagURL() {
        return mVisitorFlagURL;
    }

    public void setVisitorFlagURL(String mVisitorFlagURL) {
        this.mVisitorFlagURL = mVisitorFlagURL;
    }

    public String getCommentsURL() {
        return mCommentsURL;
    }

    public void setCommentsURL(String mCommentsURL) {
        this.mCommentsURL = mCommentsURL;
    }

    public void setSportType(String mSportType) {
        this.mSportType = mSportType;
    }

    public String getSportType() {
        return this.mSportType;
    }


    public String getmNombreRedactor() {
        return mNombreRedactor;
    }

    public String getmFotoRedactor() {
        return mFotoRedactor;
    }

    public void setmNombreRedactor(String mNombreRedactor) {
        this.mNombreRedactor = mNombreRedactor;
    }

    public void setmFotoRedactor(String mFotoRedactor) {
        this.mFotoRedactor = mFotoRedactor;
    }

    public String getmStatsBasketUrl() {
        return mStatsBasketUrl;
    }

    public void setmStatsBasketUrl(String mStatsBasketUrl) {
        this.mStatsBasketUrl = mStatsBasketUrl;
    }

    public int getTipoCodificacionEstado() {
        return tipoCodificacionEstado;
    }

    public void setTipoCodificacionEstado(int tipoCodificacionEstado) {
        this.tipoCodificacionEstado = tipoCodificacionEstado;
    }

    public String getmParcial() {
        return mParcial;
    }

    public void setmParcial(String mParcial) {
        this.mParcial = mParcial;
    }

    private String mParcial;

}
