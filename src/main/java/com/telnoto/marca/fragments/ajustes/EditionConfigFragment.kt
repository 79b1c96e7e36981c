/*
 * Shows the list of editions and lets the user switch to another one. onCreateView calls
 * loadEditions, which reads the current edition from the master and fetches the master JSON over
 * the network. The response goes to parseEditions, which parses it off the main thread into a
 * VersionEdition and hands it to onEditionAvailable, which installs the adapter.
 * mSelectedCountryCode decides which row shows the switch image. Tapping another row changes the
 * locale and the selection, records the change and relaunches the app.
 */
package com.telnoto.marca.fragments.ajustes

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telnoto.marca.R
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.BaseFragment
import com.telnoto.marca.fragments.ajustes.adapter.EditionsDividerItemDecoration
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.datatype.master.VersionEdition
import com.ue.projects.framework.uecoreeditorial.parser.UEMasterParser
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper

class EditionConfigFragment : BaseFragment() {
    private var rwEditions: RecyclerView? = null
    private var mSelectedCountryName: String? = null
    private var mSelectedCountryCode: String? = null
    private var progressView: View? = null
    private var mVersionEdition: VersionEdition? = null
    /**
     * Held so that a later parse can request cancellation of one still running.
     */
    private var mEditionsTask: GeneralAsyncTask<VersionEdition>? = null
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = inflater.inflate(
			R.layout.fragment_edition_configuration,
			container, false
		)
		rwEditions = view.findViewById(R.id.edition__rw__editions)
		progressView = view.findViewById(R.id.edition__pv__editions)
		loadEditions(context)
		return view
	}
	
	override fun analiticaStart() {
	
	}
	
	/**
	 * Does nothing when given a null context, such as before the fragment is attached.
	 */
	private fun loadEditions(context: Context?) {
		if (context == null) return

		// The selection is read from the stored master before the request, so rows bound later
		// compare against the edition now in use.
		mSelectedCountryName = UEMaster.getMaster(context).edition.countryName
		mSelectedCountryCode = UEMaster.getMaster(context).edition.countryCode

		val connection = VolleyConnection.getInstance(context)
		progressView?.visibility = View.VISIBLE
		connection
			.createGetRequest("https://cdn.example/master/app-master-android.json", true, object : VolleyConnectionListener {
				override fun onSuccess(json: String) {
					parseEditions(json)
				}

				override fun onError(error: VolleyError) {
					// On failure the list stays empty; only the spinner is hidden and the error
					// logged.
					progressView?.visibility = View.GONE
					Log.d("LOAD_EDITIONS", "onError: ${error.message}")
				}

			})
	}
	
	private fun parseEditions(data: String) {
		// Requests cancellation of any earlier parse, so the latest response is the one meant to
		// reach onEditionAvailable.
		with(mEditionsTask) {
            if (this != null) cancel(true)
        }
		// -1 marks an unknown version: if the package lookup fails, the code > 0 check below skips
		// parsing and nothing hides the spinner.
		var versionCode = -1
		context?.apply {
			val packageManager = packageManager
			try {
				versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
			} catch (e: PackageManager.NameNotFoundException) {
				e.printStackTrace()
			}
			// Copied into a val so the background listener captures one fixed value.
			val code = versionCode
			if (code >0) {
				val task = GeneralAsyncTask(object: GeneralAsyncTask.OnTaskListener<VersionEdition>{
					override fun doInBackground(vararg params: String?): VersionEdition {
						// params[0] is the JSON string passed to execute below; the app's version
						// code goes to the parser alongside it.
						return UEMasterParser.getMasterFromData(params[0], code)
					}

					// The spinner is hidden even when result is null, and a null result leaves the
					// list unchanged.
					override fun onFinish(result: VersionEdition?) {
						progressView?.visibility = View.GONE
						onEditionAvailable(result)
					}
				})
				mEditionsTask = task
				task.execute(data)
			}
		}
	}
	
	private fun onEditionAvailable(ediciones: VersionEdition?) {
		if (ediciones != null) {
			mVersionEdition = ediciones
			// A null editions list becomes an empty adapter instead of an error.
			rwEditions?.adapter = EditionsAdapter(ediciones.editions.orEmpty())
			context?.also { rwEditions?.addItemDecoration(EditionsDividerItemDecoration(it)) }
		}
	}
	
	inner class EditionsAdapter(private val listEditions: List<Edition>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val view = LayoutInflater.from(parent.context).inflate(R.layout.edition_item,
					parent, false)
			return EditionViewHolder(view)
		}
		
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val viewHolder = holder as EditionViewHolder
			// Typed as nullable so that each field below falls back to an empty string.
			val edition: Edition? = listEditions[position]
			viewHolder.onBind(
					edition?.countryName.orEmpty(),
					edition?.countryCode.orEmpty(),
					edition?.languageName.orEmpty(),
					edition?.idSite.orEmpty(),
					position)
		}
		
		override fun getItemCount(): Int {
			return listEditions.size
		}


		inner class EditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			val lbName: TextView?
			val lbNameLang: TextView?
			val switchImg: AppCompatImageView?
			
			init {
				lbName = itemView.findViewById(R.id.edition_name)
				lbNameLang = itemView.findViewById(R.id.edition_lang)
				switchImg = itemView.findViewById(R.id.edition_switch)
			}
			
			fun onBind(name: String, code: String, lang: String, idSite: String, position: Int) {
				lbName?.text = name
				// For example, lang "English" shows "- English", and an empty language shows
				// nothing.
				lbNameLang?.text = if (lang.isNotEmpty()) "- $lang" else ""
				activity?.also {
					// The flag icon URL is built from idSite, and the icon is drawn left of the
					// name; the placeholder shows until the bitmap arrives.
					Glide.with(it)
						.asBitmap()
						.load(String.format("https://cdn.example/images/ediciones/icon_%s.png", idSite))
						.placeholder(R.drawable.ic_flag_default).into(object : CustomTarget<Bitmap?>() {
							override fun onResourceReady(
								resource: Bitmap,
								transition: Transition<in Bitmap?>?
							) {
								val drawable: Drawable = BitmapDrawable(resources, resource)
								lbName?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
							}
							
							override fun onLoadCleared(placeholder: Drawable?) {}
						})
				}
				if (switchImg != null) {
					// Marks the current edition by its country code; INVISIBLE keeps the row's
					// layout space.
					switchImg.visibility = if (code == mSelectedCountryCode) View.VISIBLE else View.INVISIBLE
				}
				itemView.setOnClickListener(object : View.OnClickListener {
					override fun onClick(v: View) {
						Utils.preventMultiClick(v)
						// Tapping the edition that is already selected does nothing.
						if (switchImg != null && switchImg.visibility == View.VISIBLE) return
						AdHelper.getInstance().clearDFPStructure(context)
						setEdition(position)
						// Relaunch the app so the new edition is applied
						val intent = v.context.packageManager
								.getLaunchIntentForPackage(v.context.packageName)
						if (intent != null) {
							// With CLEAR_TOP, activities above an existing instance of the launch
							// activity are closed.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
							startActivity(intent)
						}
					}
					
					// position indexes the same editions list the adapter was built from, so the
					// tapped row maps to the same edition.
					private fun setEdition(position: Int) {
						val nuevaEdition = mVersionEdition?.editions?.get(position)
						// Looked up by the old name before the fields are overwritten, so the
						// tracker receives both the old and the new analytics ids.
						val antiguaEdition = getCurrentEdition(mSelectedCountryName)
						context?.let { LanguageHelper.setLocale(it, nuevaEdition?.countryCode) }

						mSelectedCountryName = nuevaEdition?.countryName.orEmpty()
						mSelectedCountryCode = nuevaEdition?.countryCode.orEmpty()
						// Rebinding every row moves the switch image to the new selection.
						notifyDataSetChanged()
						StatsTracker.trackEditionChange(
								context,
								nuevaEdition?.idAnalytic.orEmpty(),
								antiguaEdition?.idAnalytic.orEmpty()
						)
					}
				})
			}
			
			private fun getCurrentEdition(countryName: String?): Edition? {
				// Returns the first edition whose country name matches, or null if none matches or
				// no editions are loaded.
				return mVersionEdition?.editions?.firstOrNull { it.countryName== countryName }
			}
		}
	}
}
