package com.telnoto.marca.radiomarca.audioplayer

/**
 * Player states. Services broadcast the ordinal, so the order of the entries is part of the
 * broadcast format.
 */
enum class AudioState {
    STOPPED, LOADING, PLAYING, PAUSED, CHANGING;

    companion object {
        /**
         * An unknown ordinal, such as the -1 of a missing extra, gives null.
         */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): AudioState? = entries.getOrNull(ordinal)
    }
}
