/*
 * Binds a mutable list of active sessions to RecyclerView rows, inflating one layout per row. Each
 * row shows the device name, a formatted date, and either a logout button or a current-device
 * marker. Tapping logout passes that session to the optional listener, with two null extra
 * arguments.
 */
package com.ue.projects.framework.ueregistro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.listener.MySessionsInterface
import com.ue.projects.framework.ueregistro.model.ActiveSessionUi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActiveSessionsAdapter(
    private val sessionList: MutableList<ActiveSessionUi>, private val listener: MySessionsInterface?
) : RecyclerView.Adapter<ActiveSessionsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtDevice: TextView? = view.findViewById(R.id.device_active_session)
        var btnLogout: Button? = view.findViewById(R.id.logout_button_active_session)
        var lyCurrentDevice: LinearLayout? = view.findViewById(R.id.ly_current_device_active_session)
        var txtDate: TextView? = view.findViewById(R.id.date_active_session)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.active_session_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = sessionList[position]
        viewHolder.txtDevice?.text = item.deviceName
        // The button and the current-device layout are toggled in opposite directions, so each row
        // shows exactly one of them and the current session never offers logout.
        viewHolder.btnLogout?.visibility = if (item.isCurrentDevice) View.GONE else View.VISIBLE
        viewHolder.lyCurrentDevice?.visibility = if (item.isCurrentDevice) View.VISIBLE else View.GONE
        viewHolder.txtDate?.text = parseDate(item.date)
        // The click listener is set again on every bind, so a recycled holder reports the item it
        // was last bound to; with a null listener the tap does nothing.
        viewHolder.btnLogout?.setOnClickListener {
            listener?.onClickCloseSession(item, null, null)
        }
    }

    /**
     * Formats epoch milliseconds with the device's default locale and time zone, uppercases the
     * result (month abbreviations included), and appends the literal text " GMT+1".
     */
    private fun parseDate(timestamp: Long): String {
        val sdf = SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault())
        return sdf.format(Date(timestamp)).uppercase() + " GMT+1"
    }

    override fun getItemCount(): Int = sessionList.size
}
