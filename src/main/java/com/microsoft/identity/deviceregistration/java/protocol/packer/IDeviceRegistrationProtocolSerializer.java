package com.microsoft.identity.deviceregistration.java.protocol.packer;

import com.microsoft.identity.common.java.exception.ClientException;
import com.microsoft.identity.deviceregistration.java.protocol.IDeviceRegistrationProtocol;

import lombok.NonNull;

/**
 * Serialize and deserialize a device registration protocol instance.
 *
 * @param <DeviceRegistrationProtocol> the protocol type.
 */
public interface IDeviceRegistrationProtocolSerializer<DeviceRegistrationProtocol extends IDeviceRegistrationProtocol> {

    /**
     * Deserializes a byte array into a device registration protocol instance.
     *
     * @param serializedData the serialized protocol data.
     * @return the original device registration protocol object.
     * @throws ClientException If the deserialize process fails.
     */
    DeviceRegistrationProtocol deserialize(@NonNull final byte[] serializedData) throws ClientException;

    /**
     * Serializes a device registration protocol instance into a byte array.
     *
     * @param protocol The input device registration protocol instance.
     * @return the serialized protocol data.
     */
    byte[] serialize(@NonNull final DeviceRegistrationProtocol protocol);
}
