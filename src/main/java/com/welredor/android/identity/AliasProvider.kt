package com.welredor.android.identity

/**
 * Supplies the identity for one alias tag. The SDK listens through [onAliasChanged] once the
 * provider is registered; values set before that are kept and delivered on registration.
 */
abstract class AliasProvider(val tag: String) {
    private var alias: String? = null
    private var listener: ((tag: String, identity: String?) -> Unit)? = null
    private var errorListener: ((Throwable) -> Unit)? = null

    @Synchronized
    protected fun setAlias(identity: String) {
        alias = identity
        listener?.invoke(tag, identity)
    }

    @Synchronized
    protected fun clearAlias() {
        alias = null
        listener?.invoke(tag, null)
    }

    @Synchronized
    protected fun reportError(throwable: Throwable) {
        errorListener?.invoke(throwable)
    }

    @Synchronized
    internal fun register(onAliasChanged: (tag: String, identity: String?) -> Unit, onError: (Throwable) -> Unit) {
        listener = onAliasChanged
        errorListener = onError
        alias?.let { onAliasChanged(tag, it) }
    }

    @Synchronized
    internal fun unregister() {
        listener = null
        errorListener = null
    }
}
