/*
 * Read-only holder of the eighteen string values of a team card. All of them are set once in the
 * constructor and returned unchanged by the getters. Statistics stay text; nothing here parses or
 * checks them.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

/**
 * Team (competitor) card snippet. typeCardSnippet "complete" shows the statistics too.
 */
public class ElementCardCompetitor extends ParagraphElement {

    /**
     * Counts and averages are kept as given, so a caller that does arithmetic must parse them and
     * handle null or non-numeric text.
     */
    private final String name, image, typeCardSnippet, position, country, competitionName, leaderShip,
            playedGames, goals, avgGoals, competitionPoints, playedWon, playedDrawn, playedLost,
            goalsConceded, avgGoalsConceded, competitorMainLink, competitorStatLink;

    /**
     * All eighteen parameters are Strings, so a value passed in the wrong position compiles and
     * lands in the wrong field. Keep call sites in this exact order.
     */
    public ElementCardCompetitor(String name, String image, String typeCardSnippet, String position,
                                 String country, String competitionName, String leaderShip, String playedGames,
                                 String goals, String avgGoals, String competitionPoints, String playedWon,
                                 String playedDrawn, String playedLost, String goalsConceded,
                                 String avgGoalsConceded, String competitorMainLink, String competitorStatLink) {
        this.name = name;
        this.image = image;
        this.typeCardSnippet = typeCardSnippet;
        this.position = position;
        this.country = country;
        this.competitionName = competitionName;
        this.leaderShip = leaderShip;
        this.playedGames = playedGames;
        this.goals = goals;
        this.avgGoals = avgGoals;
        this.competitionPoints = competitionPoints;
        this.playedWon = playedWon;
        this.playedDrawn = playedDrawn;
        this.playedLost = playedLost;
        this.goalsConceded = goalsConceded;
        this.avgGoalsConceded = avgGoalsConceded;
        this.competitorMainLink = competitorMainLink;
        this.competitorStatLink = competitorStatLink;
    }

    /**
     * Each getter returns its field as stored, possibly null.
     */
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getTypeCardSnippet() { return typeCardSnippet; }
    /** Older name of getTypeCardSnippet. */
    public String getmTypeCardSnippet() { return typeCardSnippet; }
    public String getPosition() { return position; }
    public String getCountry() { return country; }
    public String getCompetitionName() { return competitionName; }
    public String getLeaderShip() { return leaderShip; }
    public String getPlayedGames() { return playedGames; }
    public String getGoals() { return goals; }
    public String getAvgGoals() { return avgGoals; }
    public String getCompetitionPoints() { return competitionPoints; }
    public String getPlayedWon() { return playedWon; }
    public String getPlayedDrawn() { return playedDrawn; }
    public String getPlayedLost() { return playedLost; }
    public String getGoalsConceded() { return goalsConceded; }
    public String getAvgGoalsConceded() { return avgGoalsConceded; }
    public String getCompetitorMainLink() { return competitorMainLink; }
    public String getCompetitorStatLink() { return competitorStatLink; }
}
