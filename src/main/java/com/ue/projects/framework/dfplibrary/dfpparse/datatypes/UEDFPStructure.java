/*
 * Container for a whole ad configuration: the ad unit map, sections by key, lists of ad units per
 * model key, global timing, video settings, sections without ads, sponsored markers and news, and
 * a free map of config strings. Setters store the given references without copying, so changes to
 * a passed map or list show through the getters. Only add creates a collection on its own, and
 * only on first use. The int constants are status codes with 0 meaning no error.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UEDFPStructure
{

    /**
     * 1 is a network failure, 2 an empty JSON and 3 a parse failure, with 0 for no error.
     */
    public static final int UE_DFP_NETWORK_ERROR = 1;
    public static final int UE_DFP_EMPTY_JSON = 2;
    public static final int UE_DFP_PARSER_ERROR = 3;
    public static final int UE_DFP_NO_ERROR = 0;

    private Map<String, String> mAdUnits;
    private List<String> mKeysAdUnits;
    private UEAdTime globalTime;
    private Map<String, UEAdSection> sections;
    private Map<String, List<UEAdUnit>> models;
    private UEAdVideoDailymotion videoDailymotion;
    private List<String> sectionNoAds;
	private List<UEAdMarcador> marcadoresPatrocinados;
    private List<UEAdNoticia> noticiasPatrocinadas;
    private Map<String, String> mConf;
    private String video;

    public UEAdTime getGolbalTime()
    {
        return globalTime;
    }

    /**
     * Returns 0 when no global time is set, so callers cannot tell an unset time from a configured
     * gap of 0.
     */
    public int getGlobalTimeGap()
    {
        if (globalTime != null)
        {
            return globalTime.getGlobalAppTimeGap();
        }
        else
        {
            return 0;
        }
    }

    public void setGlobalTime(UEAdTime globalTime)
    {
        this.globalTime = globalTime;
    }

    public Map<String, UEAdSection> getSections()
    {
        return sections;
    }

    public void setSections(Map<String, UEAdSection> sections)
    {
        this.sections = sections;
    }

    public List<String> getSectionNoAds()
    {
        return sectionNoAds;
    }

    public void setSectionNoAds(List<String> sectionNoAds)
    {
        this.sectionNoAds = sectionNoAds;
    }

    public Map<String, String> getAdUnits()
    {
        return mAdUnits;
    }

    public void setAdUnits(Map<String, String> adUnits)
    {
        mAdUnits = adUnits;
    }

    public Map<String, List<UEAdUnit>> getModels()
    {
        return models;
    }

    public void setModels(Map<String, List<UEAdUnit>> models)
    {
        this.models = models;
    }

    public String getVideo()
    {
        return video;
    }

    public void setVideo(String video)
    {
        this.video = video;
    }

    public UEAdVideoDailymotion getVideoDailymotion()
    {
        return videoDailymotion;
    }

    public void setVideoDailymotion(UEAdVideoDailymotion videoDailymotion)
    {
        this.videoDailymotion = videoDailymotion;
    }

	/**
	 * Creates the map on the first call, and a repeated key overwrites the earlier value. A later
	 * setConf replaces the whole map, including entries made here.
	 */
	public void add(String key, String value)
	{
		if(mConf == null)
		{
			mConf = new HashMap<>();
		}
		mConf.put(key, value);
	}

	public List<UEAdMarcador> getMarcadoresPatrocinados(){
        return marcadoresPatrocinados;
    }

    public void setMarcadoresPatrocinados(List<UEAdMarcador> marcadoresPatrocinados){
	    this.marcadoresPatrocinados = marcadoresPatrocinados;
    }

    public List<UEAdNoticia> getNoticiasPatrocinadas()
    {
        return noticiasPatrocinadas;
    }

    public void setNoticiasPatrocinadas(
            List<UEAdNoticia> noticiasPatrocinadas)
    {
        this.noticiasPatrocinadas = noticiasPatrocinadas;
    }

    /**
     * Null until add or setConf is called.
     */
    public Map<String, String> getConf()
    {
        return mConf;
    }

    public void setConf(
            Map<String, String> conf)
    {
        this.mConf = conf;
    }
}
