/*
 * Unit test that DeviceState.fromString matches names exactly, case included, and gives UNKNOWN
 * otherwise, while DrsDiscoveryEndpoint.fromString gives PROD for null and for "int".
 */
package com.microsoft.identity.deviceregistration.java

import org.junit.Assert.assertEquals
import org.junit.Test

class DeviceRegistrationNamesTest {
    @Test
    fun unknownNamesFallBackInsteadOfThrowing() {
        assertEquals(DeviceState.DEVICE_DISABLED, DeviceState.fromString("DEVICE_DISABLED"))
        assertEquals(DeviceState.UNKNOWN, DeviceState.fromString("device_disabled"))
        assertEquals(DrsDiscoveryEndpoint.PPE, DrsDiscoveryEndpoint.fromString("PPE"))
        assertEquals(DrsDiscoveryEndpoint.PROD, DrsDiscoveryEndpoint.fromString(null))
        assertEquals(DrsDiscoveryEndpoint.PROD, DrsDiscoveryEndpoint.fromString("int"))
    }
}
