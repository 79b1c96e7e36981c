package com.microsoft.identity.deviceregistration.java.protocol;

/**
 * Device registration protocol constants.
 */
public final class DeviceRegistrationProtocolConstants {
    /**
     * Protocol with signed challenge response required to register.
     */
    public static final String DEVICE_REGISTRATION_PREAUTHORIZED_V0 = "protocol.device.registration.preauthorized.v0";

    /**
     * Protocol with access token + refresh token required to register.
     */
    public static final String DEVICE_REGISTRATION_WITH_TOKENS_V0 = "protocol.device.registration.with.tokens.v0";

    /**
     * Protocol to get device token request.
     */
    public static final String GET_DEVICE_TOKEN_V0 = "protocol.get.device.token.v0";

    /**
     * Protocol for provisioning resource account.
     */
    public static final String PROVISION_RESOURCE_ACCOUNT_V0 = "protocol.provision.resource.account.v0";

    /**
     * Retrieve pre provisioned blob.
     */
    public static final String GET_PRE_PROVISIONED_BLOB_V0 = "protocol.get.pre.provisioned.blob.v0";

    /**
     * Retrieve device registration state.
     */
    public static final String GET_REGISTRATION_STATE_V0 = "protocol.get.state.v0";

    /**
     * Unregister the device.
     */
    public static final String UNREGISTER_DEVICE_V0 = "protocol.unregister.v0";

    /**
     * Install certificate.
     */
    public static final String INSTALL_CERTIFICATE_V0 = "protocol.install.certificate.v0";

    /**
     * Install certificate in the background.
     */
    public static final String INSTALL_CERTIFICATE_SILENTLY_V0 = "protocol.install.certificate.silently.v0";

    /**
     * Get the device registration information for a single user.
     */
    public static final String GET_DEVICE_REGISTRATION_RECORD_VO = "get.device.registration.record.v0";

    /**
     * Get the device registration information for all users
     */
    public static final String GET_ALL_DEVICE_REGISTRATION_RECORDS_VO = "get.all.device.registration.records.v0";
}
