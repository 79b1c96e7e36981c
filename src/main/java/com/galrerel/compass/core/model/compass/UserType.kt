package com.galrerel.compass.core.model.compass

/**
 * The fixed types use 1 to 3; Custom accepts any Int, those included.
 */
sealed class UserType(open val numericValue: Int) {
    object Anonymous : UserType(1)

    object Logged : UserType(2)

    object Paid : UserType(3)

    /**
     * Use custom values to differentiate between other types of your users.
     */
    data class Custom (
        override val numericValue: Int
    ) : UserType(numericValue)
}
