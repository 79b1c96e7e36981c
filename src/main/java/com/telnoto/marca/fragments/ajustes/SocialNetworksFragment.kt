/*
 * Shows a vertical list of social network links picked by the app edition's country code, and
 * opens the tapped link with an ACTION_VIEW intent. onCreateView only inflates the layout.
 * onViewCreated then finds the RecyclerView, gets the list from getSocialNetworks and gives it to
 * SocialNetworksAdapter with a click callback. All four per-country lists reuse the label and icon
 * constants in the companion object, so a network shows the same name and icon in every edition.
 * The lists are instance fields, built when the fragment is constructed, before any view exists.
 */
package com.telnoto.marca.fragments.ajustes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.fragments.ajustes.adapter.SocialNetworksAdapter
import com.telnoto.marca.model.SocialNetwork
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster

class SocialNetworksFragment : Fragment() {

    /**
     * Both lateinit fields are set only in onViewCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SocialNetworksAdapter

    /**
     * Labels are fixed strings rather than string resources, so they read the same in every
     * edition; the icons are drawable resource ids.
     */
    companion object {
        private const val INSTAGRAM_LABEL = "Instagram"
        private val INSTAGRAM_ICON = R.drawable.ic_instagram_logo

        private const val TIKTOK_LABEL = "TikTok"
        private val TIKTOK_ICON = R.drawable.ic_tiktok

        private const val YOUTUBE_LABEL = "Youtube"
        private val YOUTUBE_ICON = R.drawable.ic_youtube

        private const val X_LABEL = "X"
        private val X_ICON = R.drawable.ic_x

        private const val FACEBOOK_LABEL = "Facebook"
        private val FACEBOOK_ICON = R.drawable.ic_facebook

        private const val TWITCH_LABEL = "Twitch"
        private val TWITCH_ICON = R.drawable.ic_twitch

        private const val WHATSAPP_LABEL = "WhatsApp"
        private val WHATSAPP_ICON = R.drawable.ic_whatsapp

        private const val TELEGRAM_LABEL = "Telegram"
        private val TELEGRAM_ICON = R.drawable.ic_telegram
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the fragment framework; the container only
        // supplies layout params.
        return inflater.inflate(R.layout.fragment_social_networks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)

        val socialNetworks = getSocialNetworks()

        // The callback builds a view intent from the tapped item's url string, and Android hands
        // it to whatever installed app or browser handles that link.
        adapter = SocialNetworksAdapter(socialNetworks) { socialNetwork ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialNetwork.url))
            startActivity(intent)
        }

        // LinearLayoutManager defaults to a vertical list.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    /**
     * Default list with eight entries; it is the only list with the Twitch, WhatsApp and Telegram
     * entries.
     */
    private val socialNetworkES = listOf(
        SocialNetwork(INSTAGRAM_LABEL, INSTAGRAM_ICON, "https://www.instagram.com/sportsdaily/"),
        SocialNetwork(TIKTOK_LABEL, TIKTOK_ICON, "https://www.tiktok.com/@sportsdaily.com"),
        SocialNetwork(YOUTUBE_LABEL, YOUTUBE_ICON, "https://www.youtube.com/@sportsdaily"),
        SocialNetwork(X_LABEL, X_ICON, "https://x.com/sportsdaily"),
        SocialNetwork(FACEBOOK_LABEL, FACEBOOK_ICON, "https://www.facebook.com/SPORTSDAILY/"),
        SocialNetwork(TWITCH_LABEL, TWITCH_ICON, "https://www.twitch.tv/dailysportsnews"),
        SocialNetwork(WHATSAPP_LABEL, WHATSAPP_ICON, "https://www.whatsapp.com/channel/EXAMPLE_CHANNEL_ID"),
        SocialNetwork(TELEGRAM_LABEL, TELEGRAM_ICON, "https://t.me/DailySportsNews")
    )

    /**
     * Five entries, in the same order as the first five of the default list.
     */
    private val socialNetworkEN = listOf(
        SocialNetwork(INSTAGRAM_LABEL, INSTAGRAM_ICON, "https://www.instagram.com/sportsdaily.en/"),
        SocialNetwork(TIKTOK_LABEL, TIKTOK_ICON, "https://www.tiktok.com/@sportsdaily.en"),
        SocialNetwork(YOUTUBE_LABEL, YOUTUBE_ICON, "https://www.youtube.com/@sportsdaily_en"),
        SocialNetwork(X_LABEL, X_ICON, "https://x.com/SPORTSDAILYinENGLISH"),
        SocialNetwork(FACEBOOK_LABEL, FACEBOOK_ICON, "https://www.facebook.com/SPORTSDAILYinEnglish")
    )

    /**
     * Five entries, the same networks as the "en" list.
     */
    private val socialNetworkMX = listOf(
        SocialNetwork(INSTAGRAM_LABEL, INSTAGRAM_ICON, "https://www.instagram.com/sportsdaily_mx/"),
        SocialNetwork(TIKTOK_LABEL, TIKTOK_ICON, "https://www.tiktok.com/@sportsdailymx"),
        SocialNetwork(YOUTUBE_LABEL, YOUTUBE_ICON, "https://www.youtube.com/@sportsdailymx"),
        SocialNetwork(X_LABEL, X_ICON, "https://x.com/sportsdailymx_"),
        SocialNetwork(FACEBOOK_LABEL, FACEBOOK_ICON, "https://www.facebook.com/SportsDailyMX/")
    )

    /**
     * Four entries; this edition has no TikTok entry.
     */
    private val socialNetworkUS = listOf(
        SocialNetwork(INSTAGRAM_LABEL, INSTAGRAM_ICON, "https://www.instagram.com/sportsdailyus/"),
        SocialNetwork(YOUTUBE_LABEL, YOUTUBE_ICON, "https://www.youtube.com/@SportsDaily_US"),
        SocialNetwork(X_LABEL, X_ICON, "https://x.com/SPORTSDAILYUS"),
        SocialNetwork(FACEBOOK_LABEL, FACEBOOK_ICON, "https://www.facebook.com/SPORTSDAILYUS/")
    )

    // Picks the list matching the edition's country, Spanish one by default
    private fun getSocialNetworks(): List<SocialNetwork> {
        // context is null when the fragment is not attached; the default list is then returned
        // without reading the edition.
        val context = this.context ?: return socialNetworkES
        val edition = UEMaster.getMaster(context).edition

        // Matching is exact and case-sensitive: "mx" gives the MX list, while a null edition, a
        // null code, "es" or "US" all fall to the default list.
        return when (edition?.countryCode) {
            "en" -> socialNetworkEN
            "mx" -> socialNetworkMX
            "us" -> socialNetworkUS
            else -> socialNetworkES
        }
    }
}
