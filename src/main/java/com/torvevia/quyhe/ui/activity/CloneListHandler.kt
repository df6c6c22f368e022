/*
 * Takes a clone list, stores it on the activity and fills its adapter. If the list has entries and
 * no file is selected yet, the first entry is picked: its URL becomes cloneUrl, its image is shown
 * in the avatar view, and it is downloaded into the cache directory in the background. Otherwise,
 * a pending gallery pick whose path is stored under SELECT_IMAGE_PATH is loaded. All state is read
 * and written directly on the activity.
 */
package com.torvevia.quyhe.ui.activity

import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.torlavik.common.utlis.AppMkHelper
import com.torvevia.quyhe.bean.AiCloneList
import com.torvevia.quyhe.utlis.ImageUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloneListHandler(
    private val activity: HairYqhMakeActivity
) : (AiCloneList?) -> Unit {
    override fun invoke(data: AiCloneList?) {
        handleCloneList(data)
    }

    private fun handleCloneList(data: AiCloneList?) {
        // A null list leaves the activity's list and adapter as they were.
        if (data == null) {
            return
        }
        activity.cloneBeans = data.list
        activity.bzAdapter.submitList(data.list)
        // The gallery branch below runs only when this one does not, meaning the list is empty or
        // a file is already selected.
        if (activity.cloneBeans.size > 0 && activity.selectedFile == null) {
            activity.isFromGallery = false
            activity.cloneUrl = activity.cloneBeans[0].url
            // Download the first clone image into the cache directory before continuing
            val firstCloneUrl = activity.cloneBeans[0].url
            CoroutineScope(Dispatchers.Main).launch {
                // The download runs off the main thread and selectedFile is assigned on the main
                // thread once it completes.
                val file = withContext(Dispatchers.IO) {
                    ImageUtils.downloadImage(
                        firstCloneUrl,
                        activity.cacheDir
                    )
                }
                // A pick made while the download ran is kept.
                if (activity.selectedFile == null) activity.selectedFile = file
            }
            // Glide loads straight from the URL, so the avatar can appear before the download
            // above finishes.
            Glide.with(activity).load(activity.cloneBeans[0].url).into(activity.mBinding.ivAvatar)
            return
        }
        // isPicked is cleared only when a non-empty path is found, so a pick with no stored path
        // stays pending for the next list.
        if (activity.isPicked) {
            val selectImagePath = AppMkHelper.getString("SELECT_IMAGE_PATH")
            if (!TextUtils.isEmpty(selectImagePath)) {
                activity.isPicked = false
                activity.isFromGallery = true
                activity.loadSelectedImage(Uri.fromFile(File(selectImagePath)))
            }
        }
    }
}
