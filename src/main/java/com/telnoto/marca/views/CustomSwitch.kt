/*
 * Caps the track width of a SwitchCompat at a maximum read from the CustomSwitch styleable. After
 * each normal measure pass, it reads the private mSwitchWidth field through reflection and writes
 * back the smaller of that width and the cap. A cap of 0 turns the limit off, and any reflection
 * failure is printed and ignored, so the switch keeps its normal width.
 */
package com.telnoto.marca.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.telnoto.marca.R
import java.lang.reflect.Field

/**
 * Class to limit width of the [SwitchCompat]
 */
class CustomSwitch : SwitchCompat {

    companion object {
        const val FIELD_SWICH_WIDTH = "mSwitchWidth"

        @Throws(NoSuchFieldException::class)
        private fun getField(clazz: Class<*>, fieldName: String): Field {
            return try {
                clazz.getDeclaredField(fieldName)
            } catch (e: NoSuchFieldException) {
                clazz.superclass ?: throw e
                getField(clazz.superclass, fieldName)
            }
        }
    }

    private var maxSwitchWidth = 0f

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitch)
        // Index 0 is the first attribute in the CustomSwitch styleable; if it is absent, the
        // default of 0 disables the cap.
        maxSwitchWidth = typedArray.getDimension(0, 0f)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        try {
            val myClassNameField = getField(javaClass, FIELD_SWICH_WIDTH)
            myClassNameField.isAccessible = true
            // The cap is checked only after reflection succeeds, so lookup errors are printed even
            // when no cap is set.
            val mSwitchWidth = (myClassNameField[this] as Int).toFloat()
            if (maxSwitchWidth == 0f) {
                return
            }
            // For example, a measured width of 120px with a cap of 90px writes 90; with a cap of
            // 150px the 120 stays.
            val value = Math.min(mSwitchWidth, maxSwitchWidth)
            myClassNameField[this] = value.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
