// Part of the ad stand-in (see AdvertisementLib).
package com.zennetro.library.advertisement

interface OnAdvertisementListener {
    fun onAdvertisementFetching()

    fun onAdvertisementReady()

    fun onAdvertisementShown()

    fun onAdvertisementClicked()

    fun onAdvertisementCancel()

    fun onAdvertisementFinished()

    fun onAdvertisementFailed()
}
