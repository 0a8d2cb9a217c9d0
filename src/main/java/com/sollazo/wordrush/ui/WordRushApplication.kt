/*
 * Sets up app-wide services when the process starts: Firebase, the login library and the global
 * Universal Image Loader singleton with disk and memory caching. It then stores itself and a
 * shared set of image display options in the companion object. Code elsewhere reads these, and
 * both stay null until onCreate has run.
 */
package com.sollazo.wordrush.ui

import android.app.Application
import com.google.firebase.FirebaseApp
import com.zennetro.library.login.LoginLib
import com.sollazo.wordrush.R
import com.sollazo.wordrush.utils.Tracer
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer

class WordRushApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Tracer.debug(TAG, "onCreate()")
        FirebaseApp.initializeApp(this)
        LoginLib.init(this)

        // start universal image loader -- start
        val config = DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(FadeInBitmapDisplayer(300))
                .build()
        // The disk cache cap is 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB).
        val builder = ImageLoaderConfiguration.Builder(applicationContext)
                .defaultDisplayImageOptions(config)
                .memoryCache(WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build()

        // This must run before any ImageLoader display call.
        ImageLoader.getInstance().init(builder)

        mWordRushApplication = this
        // The null check builds option only once per process, with the default profile icon shown
        // while loading and on failure.
        if (option == null) {
            option = DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .showImageOnFail(R.drawable.icon_profile_default)
                    .showImageOnLoading(R.drawable.icon_profile_default)
                    .build()
        }
    }

    companion object {
        private val TAG = "SollaZo.WordRush.WordRushApplication"
        private var mWordRushApplication: WordRushApplication? = null
        var option: DisplayImageOptions? = null;

        val instance: WordRushApplication?
            get() = mWordRushApplication
    }
}
