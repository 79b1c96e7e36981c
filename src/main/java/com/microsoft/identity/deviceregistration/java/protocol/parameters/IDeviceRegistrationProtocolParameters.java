package com.microsoft.identity.deviceregistration.java.protocol.parameters;

/**
 * Parameters of a device registration protocol request, handed to the client controller.
 */
public interface IDeviceRegistrationProtocolParameters {
}
