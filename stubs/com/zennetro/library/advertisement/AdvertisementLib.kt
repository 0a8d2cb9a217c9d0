// Stand-in for the maker's ad library: no ad network can be had here, so the interstitial is a
// placeholder dialog that says it is an advertisement.
package com.zennetro.library.advertisement

import android.app.Activity
import android.app.AlertDialog

object AdvertisementLib {

    fun showInterstitialAd(activity: Activity, onAdvertisementListener: OnAdvertisementListener?) {
        onAdvertisementListener?.onAdvertisementFetching()
        onAdvertisementListener?.onAdvertisementReady()
        AlertDialog.Builder(activity)
                .setTitle("Advertisement")
                .setMessage("This is an advertisement.")
                .setPositiveButton("Open ad") { _, _ ->
                    onAdvertisementListener?.onAdvertisementClicked()
                    onAdvertisementListener?.onAdvertisementFinished()
                }
                .setNegativeButton("Close") { _, _ ->
                    onAdvertisementListener?.onAdvertisementCancel()
                    onAdvertisementListener?.onAdvertisementFinished()
                }
                .setCancelable(false)
                .show()
        onAdvertisementListener?.onAdvertisementShown()
    }
}
