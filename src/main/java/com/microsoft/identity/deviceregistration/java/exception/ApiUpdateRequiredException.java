/*
 * Signals that the calling app must be updated. It keeps that app's package name next to the fixed
 * error code and message passed to DeviceRegistrationException.
 */
package com.microsoft.identity.deviceregistration.java.exception;

import lombok.NonNull;

/**
 * Update the api with device registration.
 */
public class ApiUpdateRequiredException extends DeviceRegistrationException {
    public static final String UPDATE_API_ERROR_MESSAGE = "Upgrade is required, please update device registration calling app";
    private final String mCallingPackageName;

    public String getCallingPackageName() {
        return mCallingPackageName;
    }

    public ApiUpdateRequiredException(@NonNull String callingPackageName, Throwable throwable) {
        super("update_device_registration_api", UPDATE_API_ERROR_MESSAGE, throwable);
        mCallingPackageName = callingPackageName;
    }
}
