// Stand-in for Facebook's ShareDialog (Facebook's SDK and servers can't be had here): shows what
// would be shared, the quote and the link, in a plain dialog.
package com.facebook.share.widget

import android.app.Activity
import android.app.AlertDialog
import com.facebook.share.model.ShareLinkContent

class ShareDialog(private val activity: Activity) {

    fun show(content: ShareLinkContent) {
        AlertDialog.Builder(activity)
                .setTitle("Share")
                .setMessage("${content.quote}\n\n${content.contentUrl}")
                .setPositiveButton("Close", null)
                .show()
    }
}
