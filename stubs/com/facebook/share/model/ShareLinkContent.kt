// Stand-in for Facebook's ShareLinkContent (Facebook's SDK can't be had here): a link and a quote.
package com.facebook.share.model

import android.net.Uri

class ShareLinkContent private constructor(val contentUrl: Uri?, val quote: String?) {

    class Builder {
        private var contentUrl: Uri? = null
        private var quote: String? = null

        fun setContentUrl(contentUrl: Uri?): Builder {
            this.contentUrl = contentUrl
            return this
        }

        fun setQuote(quote: String?): Builder {
            this.quote = quote
            return this
        }

        fun build(): ShareLinkContent = ShareLinkContent(contentUrl, quote)
    }
}
