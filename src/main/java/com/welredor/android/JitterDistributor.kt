package com.welredor.android

import kotlin.random.Random

/**
 * Maps a configured jitter in milliseconds to the jitter to apply.
 */
internal interface JitterDistributor: Function1<Long, Long> {

    companion object {

        private const val JITTER_MAX_MS = 10000L

        /**
         * Returns the configured jitter unchanged.
         */
        object NoOp: JitterDistributor {
            override fun invoke(configJitterMs: Long): Long {
                return configJitterMs
            }
        }

        /**
        * Use as default
        */
        object Default: JitterDistributor {

            override fun invoke(configJitterMs: Long): Long {
                // The +1 makes the range 0..configJitterMs inclusive, and the cap limits it to
                // 0..9999. For example, 500 gives 0..500.
                val jitter: Long = (minOf(configJitterMs + 1, JITTER_MAX_MS))

                // nextLong needs a positive bound, so a config of -1 or less yields 0.
                return if (jitter > 0) {
                    Random.nextLong(jitter)
                } else 0L
            }
        }
    }
}
