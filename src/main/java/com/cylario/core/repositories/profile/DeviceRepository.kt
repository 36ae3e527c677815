/*
 * Exposes one identifier for this device as a read-only property.
 */
package com.cylario.core.repositories.profile

interface DeviceRepository {
    val deviceId: String
}
