package com.microsoft.identity.deviceregistration.java.protocol;

import java.util.UUID;

/**
 * Represents a protocol for device registration communication.
 */
public interface IDeviceRegistrationProtocol {

    /**
     * Returns the correlation id for the current device registration protocol instance.
     *
     * @return the correlation id.
     */
    UUID getCorrelationId();

    /**
     * Returns the protocol implementation name.
     *
     * @return the protocol name.
     */
    String getProtocolName();

    /**
     * Serializes the object to an OS specific protocol.
     *
     * @return The original object serialized.
     */
    byte[] serialize();
}
