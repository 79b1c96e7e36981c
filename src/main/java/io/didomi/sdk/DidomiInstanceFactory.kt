/*
 * A shared function object that builds a new dh on each call.
 */
package io.didomi.sdk

internal class DidomiInstanceFactory : () -> dh {
    override fun invoke(): dh {
        return dh()
    }

    companion object {
        /**
         * One shared factory, created when the companion object initializes.
         */
        val instance = DidomiInstanceFactory()
    }
}
