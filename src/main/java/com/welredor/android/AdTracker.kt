package com.welredor.android

import com.welredor.android.common.WelredorParams

/**
 * Tracks events related to video and audio advertising.
 *
 * Supports event tracking as well as playback events tracking.
 */
public interface AdTracker : EventTracker {

    /**
     * A duration of 0 makes the tracker skip percentage-viewed updates entirely, because it never
     * divides by a zero duration.
     */
    public companion object {
        /**
         * Special value to be used to denote unknown duration.
         */
        public const val UNKNOWN_DURATION: Long = 0L
    }

    public fun play(positionMs: Long? = null)

    public fun pause()

    public fun completion()

    public fun clicked()

    public fun trackWithAdProperties(eventName: String)

    public fun trackWithAdProperties(eventName: String, customProperties: EventProperties)

    /**
     * Ad properties to be used for all event tracking with the tracker. Will be merged with event properties provided
     * in the track calls.
     *
     * @param title An optional title for the Ad.
     * @param durationInSeconds An optional duration of the media in seconds.
     * @param isMuted An optional flag to indicate the media was muted.
     * @param campaignId An optional ID for the campaign the media belongs to.
     * @param creativeId An optional ID for the creative the media is associated with.
     */
    public class AdProperties @JvmOverloads constructor(
        public val title: String? = null,
        public val durationInSeconds: Int? = null,
        public val isMuted: Boolean? = null,
        public val campaignId: String? = null,
        public val creativeId: String? = null
    ) : WelredorParams {

        init {
            // A null duration counts as 0 and passes. Only a negative value throws
            // IllegalArgumentException, and zero is allowed.
            require((durationInSeconds ?: 0) >= 0) { "Duration should not be negative" }
        }

        // Value equality over all five fields. hashCode below uses the same fields, so equal
        // instances hash alike.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AdProperties

            if (title != other.title) return false
            if (durationInSeconds != other.durationInSeconds) return false
            if (isMuted != other.isMuted) return false
            if (campaignId != other.campaignId) return false
            if (creativeId != other.creativeId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            // The Int duration is added as its own value, with null treated as 0. So null and 0
            // hash the same, though equals tells them apart.
            result = 31 * result + (durationInSeconds ?: 0)
            result = 31 * result + (isMuted?.hashCode() ?: 0)
            result = 31 * result + (campaignId?.hashCode() ?: 0)
            result = 31 * result + (creativeId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AdProperties(title=$title, durationInSeconds=$durationInSeconds, isMuted=$isMuted, " +
                "campaignId=$campaignId, creativeId=$creativeId)"
        }

        /**
         * A builder of media properties to be used for all event tracking with the tracker.
         */
        public class Builder {
            private var title: String? = null
            private var durationInSeconds: Int? = null
            private var isMuted: Boolean? = null
            private var campaignId: String? = null
            private var creativeId: String? = null

            public fun setTitle(title: String?): Builder = this.apply { this.title = title }

            /**
             * A negative duration is rejected at this call rather than at build. The constructor
             * checks it again when build runs.
             */
            public fun setDurationInSeconds(durationInSeconds: Int?): Builder = this.apply {
                checkAndSetDurationInSeconds(durationInSeconds)
            }

            public fun setIsMuted(isMuted: Boolean?): Builder = this.apply { this.isMuted = isMuted }

            public fun setCampaignId(campaignId: String?): Builder = this.apply { this.campaignId = campaignId }

            public fun setCreativeId(creativeId: String?): Builder = this.apply { this.creativeId = creativeId }

            public fun build(): AdProperties {
                return AdProperties(
                    title = title,
                    durationInSeconds = durationInSeconds,
                    isMuted = isMuted,
                    campaignId = campaignId,
                    creativeId = creativeId
                )
            }

            private fun checkAndSetDurationInSeconds(value: Int?) {
                // This is the same rule as the constructor. Null is stored as null, and only
                // negatives throw.
                require((value ?: 0) >= 0) { "Duration should not be negative" }
                this.durationInSeconds = value
            }
        }
    }
}
