package com.telnoto.marca.utils

import android.content.Context
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData

/**
 * Random A/B bucketing. Values are drawn in [min, max) and tested against inclusive percentage
 * ranges.
 */
class UEPercentageManager {

    companion object {

        //=====================================================================
        //region vars
        //=====================================================================
        @Volatile
        private var sharedInstance: UEPercentageManager = UEPercentageManager()
        //endregion

        fun getInstance(): UEPercentageManager {
            return sharedInstance
        }
    }

    /**
     * The percentage have to be in range [0,100]
     * @return if the random is contained in the percentage or not
     */
    fun haveToDoSomething(percentage: Int, min: Int = 0, max: Int = 100): Boolean {
        // The drawn value is not kept. Use haveToDoSomethingAndSaveValue when the bucket must stay
        // the same across runs.
        return isIn(radom(max, min),  percentage)
    }

    fun haveToDoSomethingAndSaveValue(context: Context, keyToSaveValue: String, percentage: Int, min: Int = 0, max: Int = 100): Boolean {
        val randomValue = radom(max, min)
        // The value is stored before the check, so isSegmentA or isSegmentB can later give the
        // same answer.
        PersistentData.setInt(context, keyToSaveValue, randomValue)
        return isIn(randomValue,  percentage)
    }

    fun saveRandomForTestAB(context: Context, keyToSaveValue: String, min: Int = 0, max: Int = 100) {
        val randomValue = radom(max, min)
        PersistentData.setInt(context, keyToSaveValue, randomValue)
    }
    /**
     * The percentage have to be in range [0,100]
     * @return if the value is contained in the first segment given by the percentage
     */
    fun isSegmentA(value: Int, percentage: Int): Boolean {
        return isIn(value,  percentage)
    }

    /**
     * The percentage have to be in range [0,100]
     * @return if the value is contained in the last segment given by the percentage
     */
    fun isSegmentB(value: Int, percentage: Int): Boolean {
        return isInTheEnd(value,  percentage)
    }

    private fun radom(max: Int, min: Int): Int {
        // The result truncates toward zero and never reaches max. With defaults it yields 0 to 99.
        return (Math.random() * (max - min) + min).toInt()
    }

    fun isIn(value: Int, percentage: Int): Boolean {
        // Both ends are inclusive: percentage 30 matches values 0 through 30.
        return value in 0..percentage
    }

    fun isInTheEnd(value: Int, percentage: Int): Boolean {
        // Both ends are inclusive: percentage 30 matches values 70 through 100.
        return value in (100 - percentage)..100
    }
}
