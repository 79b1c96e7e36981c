/*
 * A non-cancellable dialog about a device limit that offers three choices. Each choice closes the
 * dialog and then runs the matching caller-supplied callback. The layout is set in onCreate, after
 * which initView binds the views, fills both paragraphs from string resources and wires the
 * buttons. Because back presses and outside taps cannot dismiss it, the buttons are the only way
 * out.
 */
package com.ue.projects.framework.ueregistro.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro

class UEDialogLimitDevices(
    context: Context,
    private val maxSessions: Int = 0,
    val onContinueSelected: () -> Unit,
    val onManageSelected: () -> Unit,
    val onChangeAccountSelected: () -> Unit
) : AppCompatDialog(context) {

    private var firstParagraph: TextView? = null
    private var secondParagraph: TextView? = null
    private var continueBtn: Button? = null
    private var manageBtn: Button? = null
    private var changeAccountBtn: Button? = null

    /**
     * This runs in the constructor because requestWindowFeature must come before content is set in
     * onCreate. setCancelable(false) blocks both back-key and outside-touch dismissal.
     */
    init {
        this.setCancelable(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_limit_devices)

        initView()

        // Clears the window's default background so only the layout's own background shows.
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun initView() {
        firstParagraph = findViewById(R.id.first_paragraph_limit_devices_dialog)
        secondParagraph = findViewById(R.id.second_paragraph_limit_devices_dialog)
        continueBtn = findViewById(R.id.btn_continue_limit_devices_dialog)
        manageBtn = findViewById(R.id.btn_manage_limit_devices_dialog)
        changeAccountBtn = findViewById(R.id.btn_change_account_limit_devices_dialog)
        // maxSessions fills the first format argument as a string; for example, 3 becomes "3".
        firstParagraph?.text =
            context.getString(R.string.limit_devices_dialog_first_paragraph, maxSessions.toString())
        // The placeholder in this paragraph is filled with another resource string, not a runtime
        // value.
        secondParagraph?.text = context.getString(
            R.string.limit_devices_dialog_second_paragraph,
            context.getString(R.string.limit_devices_dialog_app_name)
        )
        // Each button guards against repeated taps, dismisses the dialog first and only then
        // invokes its callback.
        continueBtn?.setOnClickListener {
            UtilUERegistro.preventMultiClick(it)
            dismiss()
            onContinueSelected()
        }

        manageBtn?.setOnClickListener {
            UtilUERegistro.preventMultiClick(it)
            dismiss()
            onManageSelected()
        }

        changeAccountBtn?.setOnClickListener {
            UtilUERegistro.preventMultiClick(it)
            dismiss()
            onChangeAccountSelected()
        }
    }

}
