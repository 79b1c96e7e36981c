package com.ue.projects.framework.ueanalitica.comscore;

/**
 * The comScore publisher account of the app: its client (publisher) id and the application name it reports.
 */
public class UEComscoreAccount {
    private final String clientId;
    private final String appName;

    public UEComscoreAccount(String clientId, String appName) {
        this.clientId = clientId;
        this.appName = appName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAppName() {
        return appName;
    }
}
