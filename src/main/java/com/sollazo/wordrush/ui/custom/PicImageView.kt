/*
 * Shows the image through a round window: onDraw trims a non-square BitmapDrawable to a square and
 * then paints an overlay bitmap over it. The overlay is filled with the page colour and has a
 * transparent circle cut out of its centre. onSizeChanged builds the overlay and stores it in
 * mBitmap, and onDraw rebuilds it if it is missing or recycled. croppedBitmap depends on the
 * xfermode that init creates in every constructor.
 */
package com.sollazo.wordrush.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView

import com.sollazo.wordrush.R
import com.sollazo.wordrush.utils.Tracer

class PicImageView : ImageView {

    private var mPaint: Paint? = null
    /**
     * Overlay sized to the whole view; it is recycled and replaced whenever the size changes.
     */
    private var mBitmap: Bitmap? = null
    /**
     * SRC_OUT clears destination pixels wherever a shape is drawn, which is how croppedBitmap cuts
     * the hole.
     */
    private var mPorterDuffXfermode: PorterDuffXfermode? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        Tracer.debug(TAG, "PicImageView.initialize()")
        mPaint = Paint()
        this.mPaint!!.isFilterBitmap = true
        this.mPaint!!.isAntiAlias = true
        mPorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
            if (this.drawable != null && this.drawable is BitmapDrawable) {
                val bitmapDrawable = this.drawable as BitmapDrawable
                // A 300x200 bitmap becomes a 200x200 copy drawn at 0,0, so the left 200 columns
                // are kept. Setting it replaces the drawable, so the next onDraw finds it square
                // and skips this branch.
                if (bitmapDrawable.bitmap.width != bitmapDrawable.bitmap.height) {
                    val sourceBitmap = bitmapDrawable.bitmap
                    var resized: Bitmap
                    if (bitmapDrawable.bitmap.width > bitmapDrawable.bitmap.height) {
                        resized = Bitmap.createBitmap(bitmapDrawable.bitmap.height, bitmapDrawable.bitmap.height, bitmapDrawable.bitmap.config)
                        val canvas = Canvas(resized)
                        canvas.drawBitmap(sourceBitmap, 0f, 0f, null)
                        this.setImageBitmap(resized)
                    } else {
                        resized = Bitmap.createBitmap(bitmapDrawable.bitmap.width, bitmapDrawable.bitmap.width, bitmapDrawable.bitmap.config)
                        val canvas = Canvas(resized)
                        canvas.drawBitmap(sourceBitmap, 0f, 0f, null)
                        this.setImageBitmap(resized)
                    }
                }
            }
            // The overlay is drawn after super.onDraw so it covers the image; if it has to be
            // rebuilt here, it first appears on a later draw.
            if (this.mBitmap != null && !this.mBitmap!!.isRecycled) {
                canvas.drawBitmap(this.mBitmap!!, 0f, 0f, null)
            } else {
                this.mBitmap = croppedBitmap()
            }
        } catch (e: Exception) {
            // Any failure is logged and the rest of the frame is skipped.
            Tracer.error(TAG, "PicImageView.onDraw() " + e.message)
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bitmap.createBitmap rejects zero sizes, so an empty view keeps its old overlay.
        if (w > 0 && h > 0) {
            if (mBitmap != null) {
                this.mBitmap!!.recycle()
            }
            this.mBitmap = croppedBitmap()
            invalidate()
        }
    }

    // Overlay filled with the page colour and a transparent circle cut out of its centre
    private fun croppedBitmap(): Bitmap {
        // A config with an alpha channel is needed so the hole can be transparent.
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444)
        val paint = Paint()
        paint.isFilterBitmap = true
        paint.isAntiAlias = true
        val bgColor = ContextCompat.getColor(context, R.color.page_color)

        // This is half the shorter side, so a 300x200 view gets radius 100 and the circle touches
        // its top and bottom.
        val radius = (if (this.width > this.height) this.height else this.width) shr 1
        val canvas = Canvas(bitmap)
        canvas.drawColor(0)
        paint.color = bgColor
        canvas.drawColor(bgColor)
        // Because the page colour underneath is opaque, SRC_OUT makes every pixel under the circle
        // fully transparent.
        paint.color = -0x1000000
        paint.xfermode = mPorterDuffXfermode
        canvas.drawCircle((this.width shr 1).toFloat(), (this.height shr 1).toFloat(), radius.toFloat(), paint)
        return bitmap
    }

    companion object {

        private var TAG: String = "AppStudio.WordRush.PicImageView"
    }
}
