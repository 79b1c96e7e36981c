package com.ue.projects.framework.ueregistro.listener;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;

/**
 * Receives the Microsoft single-account client once it has been created.
 */
public interface MicrosoftCreateClientInterface {
    void onClientCreated(ISingleAccountPublicClientApplication client);
}
