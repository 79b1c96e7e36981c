/*
 * Signals that the broker must be updated. It keeps the broker's package name next to the fixed
 * "update_broker" code and message passed to DeviceRegistrationException.
 */
package com.microsoft.identity.deviceregistration.java.exception;

import lombok.NonNull;

/**
 * Update the broker device registration.
 */
public class BrokerUpdateRequiredException extends DeviceRegistrationException {
    public static final String UPDATE_BROKER_ERROR_MESSAGE = "Upgrade is required, please update broker";
    private final String mBrokerPackageName;

    public String getBrokerPackageName() {
        return mBrokerPackageName;
    }

    public BrokerUpdateRequiredException(@NonNull String brokerPackageName, Throwable throwable) {
        super("update_broker", UPDATE_BROKER_ERROR_MESSAGE, throwable);
        mBrokerPackageName = brokerPackageName;
    }
}
