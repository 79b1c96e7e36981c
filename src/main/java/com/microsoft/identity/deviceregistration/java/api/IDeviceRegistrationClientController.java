package com.microsoft.identity.deviceregistration.java.api;

import com.microsoft.identity.common.java.exception.BaseException;
import com.microsoft.identity.deviceregistration.java.protocol.parameters.IDeviceRegistrationProtocolParameters;

import lombok.NonNull;

/**
 * The device registration controller
 */
public interface IDeviceRegistrationClientController {

    /**
     * Execute a device registration request.
     *
     * @param parameters the request parameters.
     * @return encoded results of the request.
     * @throws BaseException If the request fails this exception is thrown.
     */
    byte[] execute(@NonNull final IDeviceRegistrationProtocolParameters parameters) throws BaseException;
}
