/*
 * Shows the user's consent to commercial communications as a yes/no radio choice and lets them
 * change it. Once the view is created, it posts a user-data request, parses the JSON on a
 * background dispatcher and checks the matching radio button on the main thread. On confirm, "yes"
 * first fetches the list of communication preferences and sends every code in it, while "no" sends
 * an empty list. Both choices end in a PUT that pops the back stack on success. A loading
 * indicator is shown before each request chain and dismissed when the chain reaches its success or
 * error callbacks, and network or parse failures show a generic error.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseStringInterface
import com.ue.projects.framework.ueregistro.conectividad.userdata.communications.confirm.ConfirmCommunicationsRequest
import com.ue.projects.framework.ueregistro.conectividad.userdata.communications.obtain.CommunicationListResponse
import com.ue.projects.framework.ueregistro.conectividad.userdata.completedata.UserDataRequest
import com.ue.projects.framework.ueregistro.conectividad.userdata.completedata.UserDataResponse
import com.ue.projects.framework.ueregistro.utils.addLinks
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment for commercial communications view
 */
class FragmentMiCuentaComunicacionesComerciales : FragmentWithTitle() {

    /**
     * Elements of view
     */
    private var messageTxt: TextView? = null
    /**
     * These view references stay null until initViews runs, so each access below goes through a
     * safe call.
     */
    private var acceptRadioGroup: RadioGroup? = null
    private var acceptRadioBtn: RadioButton? = null
    private var denyRadioBtn: RadioButton? = null
    private var confirmChangesBtn: Button? = null

    companion object {
        /**
         * TAG is the fully qualified class name, read from a fresh instance built by getInstance
         * when the companion is initialised.
         */
        @JvmField
        val TAG: String = getInstance().javaClass.name

        /**
         * Each call returns a new fragment with no arguments; nothing is read from a bundle.
         */
        @JvmStatic
        fun getInstance(): FragmentMiCuentaComunicacionesComerciales {
            return FragmentMiCuentaComunicacionesComerciales()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mi_cuenta_datos_comunicaciones, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run before the status request, because its callback checks radio buttons
        // that are bound here.
        initViews(view)
        showLoading()
        loadCurrentCommunicationStatus()
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            // A boolean resource chooses between the toolbar with custom colours and the plain
            // title; a missing context counts as false.
            if (context?.resources?.getBoolean(R.bool.mi_cuenta_customized) == true) {
                setFragmentTitleCustom(
                    getString(R.string.ue_registro_title_comunicaciones_comerciales),
                    R.color.mi_cuenta_toolbar_bg,
                    R.color.mi_cuenta_toolbar_text,
                    R.color.mi_cuenta_toolbar_back_button
                )
            } else {
                setFragmentTitle(getString(R.string.ue_registro_title_comunicaciones_comerciales))
            }
        }
    }

    /**
     * Method for init view elements
     * @param view from fragment
     */
    private fun initViews(view: View) {
        // Message
        messageTxt = view.findViewById(R.id.ue_register__lb__info)
        // Accept communications radio group
        acceptRadioGroup = view.findViewById(R.id.ue_register__rg__accept_communications)
        acceptRadioBtn = view.findViewById(R.id.ue_register__rb__yes)
        denyRadioBtn = view.findViewById(R.id.ue_register__rb__no)
        // Confirm changes button
        confirmChangesBtn = view.findViewById(R.id.ue_register__btn__confirm_communications)

        // Dialogs
        messageTxt?.addLinks(
            Pair(
                getString(R.string.ue_registro_message_comunicaciones_comerciales_privacy),
                View.OnClickListener { UtilUERegistro.openPrivacyDialog(activity) }),
            Pair(
                getString(R.string.ue_registro_message_comunicaciones_comerciales_sectors),
                View.OnClickListener { UtilUERegistro.openSectorsDialog(activity) })
        )

        // preventMultiClick is called on the button before saveChanges, so the request chain is
        // not meant to start twice from repeated taps.
        confirmChangesBtn?.setOnClickListener {
            UtilUERegistro.preventMultiClick(it)
            saveChanges()
        }
    }

    /**
     * Method for save changes of user data
     */
    private fun saveChanges() {
        showLoading()

        // There is no else branch, so if neither button is checked, checkedRadioButtonId is -1 and
        // no request is sent.
        when (acceptRadioGroup?.checkedRadioButtonId) {
            R.id.ue_register__rb__yes -> {
                // Accept communications
                selectedAllCommunications()
            }
            R.id.ue_register__rb__no -> {
                // Deny communications
                selectedNoCommunications()
            }
        }
    }

    /**
     * Method for mark current status of communications
     * @param areCommunicationsActive to mark radio buttons
     */
    private fun markCurrentStatus(areCommunicationsActive: Boolean) {
        // Both buttons belong to one RadioGroup, so checking one clears the other.
        if (areCommunicationsActive) {
            acceptRadioBtn?.isChecked = true
        } else {
            denyRadioBtn?.isChecked = true
        }
    }

    /**
     * Method for load current user communications status
     */
    private fun loadCurrentCommunicationStatus() {
        // Load data from server
        val currentCommunicationsUrl = UtilUERegistro.obtenerDominioPortal() + getString(
            R.string.url_post_obtener_datos_personales_completos,
            UERegistroManager.getInstance().codPortal
        )

        // The request body is an empty UserDataRequest. On success, parsing is handed to
        // mapCurrentCommunicationsResponse, and the loading indicator is dismissed only after the
        // radio state has been set.
        UERegistroManager.getInstance().connectionDataInterface.postStringRequest(
            currentCommunicationsUrl,
            UserDataRequest(),
            object : ConnectionsResponseStringInterface {
                override fun onSuccess(json: String) {
                    mapCurrentCommunicationsResponse(json) { userData ->
                        markCurrentStatus(userData.areCommunicationsActive())
                        dismissLoading()
                    }
                }

                override fun onError(message: String) {
                    dismissLoading()
                    UtilUERegistro.showGenericError(context)
                }
            })
    }

    /**
     * Method for call to confirm communications after get all the commercial communications list
     */
    private fun selectedAllCommunications() {
        // Accepting means consenting to every communication the server offers, so the codes must
        // be fetched before they can be confirmed.
        getCommunicationList()
    }

    /**
     * Method for get the list of commercial communications
     */
    private fun getCommunicationList() {
        // Load data from server
        val listCommercialCommunicationsUrl = UtilUERegistro.obtenerDominioPortal() + getString(
            R.string.url_post_obtener_datos_personales_comunicaciones,
            UERegistroManager.getInstance().codPortal
        )

        // On success, the parsed codes go straight into confirmCommunications, which keeps the
        // loading indicator up until the PUT completes.
        UERegistroManager.getInstance().connectionDataInterface.postStringRequest(
            listCommercialCommunicationsUrl,
            UserDataRequest(),
            object : ConnectionsResponseStringInterface {
                override fun onSuccess(json: String) {
                    mapCommunicationListResponse(json) { communicationList ->
                        confirmCommunications(communicationList)
                    }
                }

                override fun onError(message: String) {
                    dismissLoading()
                    UtilUERegistro.showGenericError(context)
                }
            })
    }

    /**
     * Method for manage when the user deny all communications
     */
    private fun selectedNoCommunications() {
        // An empty code list is how a refusal of all communications is sent to the server.
        val emptyList = listOf<Int>()
        confirmCommunications(emptyList)
    }

    /**
     * Method for confirm the communications
     * @param listOfCommunications to save (could be empty)
     */
    private fun confirmCommunications(listOfCommunications: List<Int>) {
        // codPortal is converted with toInt, which throws NumberFormatException if the portal code
        // is not numeric.
        val request = ConfirmCommunicationsRequest(
            UERegistroManager.getInstance().codPortal.toInt(),
            listOfCommunications
        )
        // Load data from server
        val sendCommercialCommunicationsUrl = UtilUERegistro.obtenerDominioPortal() + getString(
            R.string.url_put_datos_preferencias_comerciales
        )

        // This is a PUT, unlike the two POST requests above, and the same request is used for both
        // the accept and deny paths.
        UERegistroManager.getInstance().connectionDataInterface.putStringRequest(
            sendCommercialCommunicationsUrl,
            request,
            object : ConnectionsResponseStringInterface {
                override fun onSuccess(json: String) {
                    dismissLoading()

                    // After a successful save, the fragment removes itself by popping the back
                    // stack, returning to the previous screen.
                    activity?.supportFragmentManager?.popBackStack()
                }

                override fun onError(message: String) {
                    dismissLoading()
                    UtilUERegistro.showGenericError(context)
                }
            })
    }

    /**
     * Method for map the [json] of the current commercial communications
     * @param json of request
     * @param onFinished with data loaded
     */
    internal fun mapCurrentCommunicationsResponse(
        json: String,
        onFinished: (UserDataResponse) -> Unit
    ) {
        // Parsing runs on the IO dispatcher, and the switch to Main below is required because the
        // callback and the error path touch views.
        CoroutineScope(Dispatchers.IO).launch {
            val data = try {
                Gson().fromJson(json, UserDataResponse::class.java)
            } catch (e: JsonParseException) {
                // A parse failure becomes null, so it reaches the same error branch as a null
                // result from Gson.
                null
            }
            withContext(Dispatchers.Main) {
                if (data != null) {
                    onFinished(data)
                } else {
                    dismissLoading()
                    UtilUERegistro.showGenericError(context)
                }
            }
        }
    }

    /**
     * Method for map the [json] of the commercial communications list
     * @param json of request
     * @param onFinished with data loaded
     */
    fun mapCommunicationListResponse(
        json: String,
        onFinished: (List<Int>) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val data = try {
                Gson().fromJson(json, CommunicationListResponse::class.java)
            } catch (e: JsonParseException) {
                // Here the error is shown directly from the catch block, and return@launch skips
                // onFinished, so a malformed list never leads to a PUT.
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    UtilUERegistro.showGenericError(context)
                }
                return@launch
            }
            // Codes are flattened across all preference groups, and a group with a null element
            // list contributes nothing. For example, groups holding codes [3, 5] and [7] give [3,
            // 5, 7]. A null at any level of the chain yields an empty list.
            val list = data?.data?.additionalData?.preferencesApp?.flatMap {
                it.preferencesElement ?: listOf()
            }?.map { it.code } ?: listOf()
            // onFinished runs on Main because confirmCommunications reads string resources and its
            // callbacks update the UI.
            withContext(Dispatchers.Main) {
                onFinished(list)
            }
        }
    }
}
