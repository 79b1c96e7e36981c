/*
 * Holds one ranking entry's id, name and link, exposed through accessors named with an m prefix
 * rather than after the fields.
 */
package com.telnoto.marca.model.scoreboard.tennis.ranking;

import com.telnoto.marca.model.MarcaBaseObject;

/**
 * Class that implements a element single of a ranking
 *
 */
public class RankingElement extends MarcaBaseObject {
	private String _id;
    private String name;
    private String rank_url;

    
	public String getmId() {
		return _id;
	}
	
	public void setmId(String id) {
		this._id = id;
	}

	
	public String getmName() {
		return name;
	}
	
	public void setmName(String name) {
		this.name = name;
	}
	
	public String getmUrl() {
		return rank_url;
	}
	
	/**
	 * setmUrl writes rank_url, so the pair matches by the mUrl name, not the field name.
	 */
	public void setmUrl(String url) {
		this.rank_url = url;
	}
   
	
  

}
