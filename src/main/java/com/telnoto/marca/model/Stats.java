/*
 * Holds the stat strings of one section, read from a single cursor row of the stats table. It is
 * Serializable, so it can be written into a Bundle or a stream. The constructor copies each column
 * once through the null-aware cursor reader. Final fields keep those values, while the other
 * fields can be replaced through setters afterwards.
 */
package com.telnoto.marca.model;

import android.database.Cursor;

import java.io.Serializable;

public class Stats implements Serializable{

	/**
	 * Deserialization compares this explicit value, not one computed from the fields, so adding or
	 * removing fields does not by itself stop old serialized data from loading.
	 */
	private static final long serialVersionUID = 1361087456499815073L;
	
	private final String sectionId;
	private final String frontpage;
	private String detail;
	private String comments;
	private String score;
	private final String classification;
	private final String calendar;
	private final String prev;
	private final String chronicle;
	private final String live;
	private final String opinion;
	private final String opinion_post_menu;
	private final String opinion_post_detail;
	private final String opinion_post_comments;
	private final String opinion_chats;
	private String news;
	private String news_comments;
	private final String scoreboard;
	private final String videos;
	private String section;
	private String rounds;
	
	/**
	 * The cursor must already sit on a row; each value comes from the column named in Tables.Stats
	 * and may be null.
	 */
	public Stats(Cursor stats){
		this.sectionId = DBManager.getStringWithNull(stats, Tables.Stats.ID);
		this.frontpage = DBManager.getStringWithNull(stats, Tables.Stats.FRONTPAGE);
		this.detail = DBManager.getStringWithNull(stats, Tables.Stats.DETAIL);
		this.comments = DBManager.getStringWithNull(stats, Tables.Stats.COMMENTS);
		this.score = DBManager.getStringWithNull(stats, Tables.Stats.SCORE);
		this.classification = DBManager.getStringWithNull(stats, Tables.Stats.CLASSIFICATION);
		this.calendar = DBManager.getStringWithNull(stats, Tables.Stats.CALENDAR);
		this.prev = DBManager.getStringWithNull(stats, Tables.Stats.PREV);
		this.chronicle = DBManager.getStringWithNull(stats, Tables.Stats.CHRONICLE);
		this.live = DBManager.getStringWithNull(stats, Tables.Stats.LIVE);
		this.opinion = DBManager.getStringWithNull(stats, Tables.Stats.OPINION);
		this.opinion_post_menu = DBManager.getStringWithNull(stats, Tables.Stats.OPINION_POST_MENU);
		this.opinion_post_detail = DBManager.getStringWithNull(stats, Tables.Stats.OPINION_POST_DETAIL);
		this.opinion_post_comments = DBManager.getStringWithNull(stats, Tables.Stats.OPINION_POST_COMMENTS);
		this.opinion_chats = DBManager.getStringWithNull(stats, Tables.Stats.OPINION_CHAT);
		this.news = DBManager.getStringWithNull(stats, Tables.Stats.NEWS);
		this.news_comments = DBManager.getStringWithNull(stats, Tables.Stats.NEWS_COMMENTS);
		this.scoreboard = DBManager.getStringWithNull(stats, Tables.Stats.SCOREBOARD);
		this.videos = DBManager.getStringWithNull(stats, Tables.Stats.VIDEOS);
		// rounds has no column here, so it stays null until setRounds is called.
		this.section = DBManager.getStringWithNull(stats, Tables.Stats.SECTION);
	}
	
	/**
	 * Static accessor for the fixed serialization id above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getSectionId() {
		return sectionId;
	}
	public String getFrontpage() {
		return frontpage;
	}
	public String getDetail() {
		return detail;
	}
	public String getComments() {
		return comments;
	}
	public String getScore() {
		return score;
	}
	/**
	 * score, like detail, comments, news, news_comments, section and rounds, can change after
	 * construction; every other field only ever holds its constructor value.
	 */
	public void setScore(String score) {
		this.score = score;
	}
	public String getClassification() {
		return classification;
	}
	public String getCalendar() {
		return calendar;
	}
	public String getPrev() {
		return prev;
	}
	public String getChronicle() {
		return chronicle;
	}
	public String getLive() {
		return live;
	}

	public String getOpinion() {
		return opinion;
	}
	
	public String getOpinion_post_menu() {
		return opinion_post_menu;
	}
	
	public String getOpinion_post_detail() {
		return opinion_post_detail;
	}
	
	public String getOpinion_post_comments() {
		return opinion_post_comments;
	}
	
	public String getOpinion_chats() {
		return opinion_chats;
	}
	
	public String getNews() {
		return news;
	}
	
	public String getNews_comments() {
		return news_comments;
	}
	public String getScoreboard() {
		return scoreboard;
	}

	public String getVideos() {
		return videos;
	}
	
	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getRounds() {
		return rounds;
	}

	public void setRounds(String rounds) {
		this.rounds = rounds;
	}

	/**
	 * Pairs with getNews_comments and is the only way to change that field after construction.
	 */
	public void setNewsComments(String newsComments){
		this.news_comments = newsComments;
	}
	
	public void setComments(String comments){
		this.comments = comments;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setNews(String news) {this.news = news;}
	
}
