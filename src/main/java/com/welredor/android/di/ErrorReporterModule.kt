/*
 * Supplies the error-reporting graph: a named script provider for error handling, and Bindings
 * that map ErrorRecorderImpl, ErrorReporterImpl, UserIdProviderImpl and FetchingUserIdProviderImpl
 * onto their interfaces as singletons.
 */
package com.welredor.android.di

import android.content.Context
import com.welredor.android.engine.ScriptProvider
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.identify.FetchingUserIdProviderImpl
import com.welredor.android.identify.UserIdProvider
import com.welredor.android.identify.UserIdProviderImpl
import com.welredor.android.identify.UserIdStorage
import com.welredor.android.internal.errorreporting.ErrorRecorder
import com.welredor.android.internal.errorreporting.ErrorRecorderImpl
import com.welredor.android.internal.errorreporting.ErrorReporterImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.Observable
import javax.inject.Named
import javax.inject.Singleton

@Module
internal class ErrorReporterModule(val context: Context) {

    /**
     * Wraps the "default" provider in a new object whose script getter reads the delegate's script
     * on every access. The named instance therefore keeps no Observable of its own.
     */
    @Provides
    @Singleton
    @Named("errorScriptProvider")
    internal fun provideScriptProvider(
        @Named("default") scriptProvider: ScriptProvider
    ): ScriptProvider = object : ScriptProvider {
        override val script: Observable<String>
            get() = scriptProvider.script
    }

    @Module
    internal abstract class Bindings {

        @Binds
        @Singleton
        internal abstract fun provideErrorRecorder(errorRecorder: ErrorRecorderImpl): ErrorRecorder

        @Binds
        @Singleton
        internal abstract fun provideErrorReporter(errorRecorder: ErrorReporterImpl): ErrorReporter

        @Binds
        @Singleton
        internal abstract fun provideUserIdProvider(userIdProvider: UserIdProviderImpl): UserIdProvider

        /**
         * UserIdStorage is met by the fetching implementation, which is a different class from the
         * one bound to UserIdProvider.
         */
        @Binds
        @Singleton
        internal abstract fun provideUserIdStorage(userIdStorage: FetchingUserIdProviderImpl): UserIdStorage
    }
}
