/*
 * Receives the bitmap decoded by a Glide frame request and sets it on the given rounded image
 * view.
 */
package com.torvevia.quyhe.ui.activity

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.makeramen.roundedimageview.RoundedImageView

class SucaiCoverTarget(private val view: RoundedImageView) :
    SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.setImageBitmap(resource)
    }
}
