package com.welredor.android.engine

import com.welredor.android.common.NamedRepositoryAdapter
import javax.inject.Inject
import javax.inject.Named
import java.util.UUID

interface DeviceIdProvider {
    val deviceId: String
}

/** A random id made on first use and kept in the repository. */
class DeviceIdProviderImpl @Inject constructor(
    @Named("deviceIdRepository") private val repository: NamedRepositoryAdapter<String?>
) : DeviceIdProvider {
    override val deviceId: String by lazy {
        repository.get() ?: UUID.randomUUID().toString().also { repository.store(it) }
    }
}
