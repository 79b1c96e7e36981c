/*
 * Carries one row of a live-events listing as ten mutable String fields, built by
 * LivesListObjectContainer.createFromCursor from a cursor row that carries lives, competitions and
 * sports columns. Nothing here validates or converts values. Any field may therefore hold null or
 * whatever text the cursor returned, and each setter overwrites its field in place.
 */
package com.telnoto.marca.model.lives.list;

public class LivesListObject {

    private String mCompetitionId;

    private String mUrl;

    private String mEventId;

    private String mName;

    private String mResult;

    private String mCompetitionName;

    private String mSportId;

    private String mSportName;

    private String mSportType;
    
    private String mId;


    /**
     * Arguments are stored in the order given, with no checks. All ten are String, so swapping two
     * of them still compiles and silently puts a value in the wrong field. createFromCursor must
     * therefore pass them in exactly this order, ending with the id read from the REAL_ID column.
     */
    public LivesListObject(String competitionId, String url, String eventId, String name, String result, 
    		String competitionName, String sportId, String sportName, String sportType, String mId) {
        mCompetitionId = competitionId;
        mUrl = url;
        mEventId = eventId;
        mName = name;
        mResult = result;
        mCompetitionName = competitionName;
        mSportId = sportId;
        mSportName = sportName;
        mSportType = sportType;
        // The parameter shares the field's name, so this. is needed; without it the assignment
        // would only overwrite the parameter and the field would stay null.
        this.mId = mId;
    }

    public String getmCompetitionId() {
        return mCompetitionId;
    }

    public void setmCompetitionId(String mCompetitionId) {
        this.mCompetitionId = mCompetitionId;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmEventId() {
        return mEventId;
    }

    public void setmEventId(String mEventId) {
        this.mEventId = mEventId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }

    public String getmCompetitionName() {
        return mCompetitionName;
    }

    public void setmCompetitionName(String mCompetitionName) {
        this.mCompetitionName = mCompetitionName;
    }

    public String getmSportId() {
        return mSportId;
    }

    public void setmSportId(String mSportId) {
        this.mSportId = mSportId;
    }

    public String getmSportName() {
        return mSportName;
    }

    public void setmSportName(String mSportName) {
        this.mSportName = mSportName;
    }

    public String getmSportType() {
        return mSportType;
    }

    public void setmSportType(String mSportType) {
        this.mSportType = mSportType;
    }

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}
    
}
