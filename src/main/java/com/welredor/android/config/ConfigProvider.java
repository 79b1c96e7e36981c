/*
 * Gives the SDK configuration both as an RxJava Observable and as a coroutine Flow.
 */
package com.welredor.android.config;

import com.welredor.android.config.api.model.SdkConfiguration;
import io.reactivex.Observable;
import kotlinx.coroutines.flow.Flow;

public interface ConfigProvider {
    Observable<SdkConfiguration> getConfiguration();

    Flow<SdkConfiguration> getConfigurationFlow();
}
