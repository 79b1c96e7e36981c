/*
 * Four link-click callbacks, two for players and two for competitors. Each receives a type, a name
 * and a URL, and all except the last also receive a team.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface UECardClickInterface {
    void onPlayerMainLinkClicked(String type, String name, String team, String url);

    void onPlayerStatsLinkClicked(String type, String name, String team, String url);

    void onCompetitorMainLinkClicked(String type, String name, String team, String url);

    void onCompetitorStatsLinkLinkClicked(String type, String name, String url);
}
