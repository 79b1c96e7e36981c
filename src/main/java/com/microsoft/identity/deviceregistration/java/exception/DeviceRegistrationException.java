package com.microsoft.identity.deviceregistration.java.exception;

import com.microsoft.identity.common.java.exception.BaseException;

/**
 * Base of the device registration errors: an error code, its message and the cause.
 */
public class DeviceRegistrationException extends BaseException {
    public DeviceRegistrationException(String errorCode, String errorMessage, Throwable throwable) {
        super(errorCode, errorMessage, throwable);
    }
}
