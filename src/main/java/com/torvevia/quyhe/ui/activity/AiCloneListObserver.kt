/*
 * Reacts to each non-null clone list by storing it on the activity and handing it to the adapter.
 * If the list has entries and no image has been picked yet, the first entry becomes the default
 * input: its file is downloaded in a coroutine and its URL is shown in the avatar view. Otherwise,
 * if the activity came back from the gallery, the saved image path is passed to handleUri.
 */
package com.torvevia.quyhe.ui.activity

import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.torlavik.common.utlis.AppMkHelper
import com.torvevia.quyhe.bean.AiCloneList
import com.torvevia.quyhe.utlis.ImageUtils
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null list is ignored. Every non-null list replaces cloneList and the adapter contents, even
 * when it is empty.
 */
class AiCloneListObserver(private val activity: IdCardActivity) : Function1<AiCloneList?, Unit> {
    override fun invoke(aiCloneList: AiCloneList?) {
        if (aiCloneList != null) {
            activity.cloneList = aiCloneList.list
            activity.bzAdapter.submitList(aiCloneList.list)
            // With an empty list or an image already picked, the clone default is skipped, and
            // only the gallery branch can run.
            if (activity.cloneList.size > 0 && activity.imageFile == null) {
                activity.showFullList = false
                // Fetch the first clone image into the cache directory
                val firstUrl = activity.cloneList[0].url
                // firstUrl is read before launching, so the coroutine downloads this list's first
                // image even if cloneList is replaced meanwhile.
                CoroutineScope(Dispatchers.Main).launch {
                    // The download runs off the UI thread; imageFile is set on the main thread once
                    // it completes.
                    val file = withContext(Dispatchers.IO) {
                        ImageUtils.downloadImage(
                            firstUrl,
                            activity.cacheDir
                        )
                    }
                    // A pick made while the download ran is kept.
                    if (activity.imageFile == null) activity.imageFile = file
                }

                // The avatar loads straight from the URL alongside the download, so it does not
                // wait for the file.
                Glide.with(activity).load(activity.cloneList[0].url)
                    .into(activity.mBinding.ivAvatar)
            } else if (activity.fromGallery) {
                // TextUtils.isEmpty treats null and "" alike. In either case fromGallery stays
                // set, so a later list can try again.
                val path = AppMkHelper.getString("SELECT_IMAGE_PATH")
                if (!TextUtils.isEmpty(path)) {
                    // fromGallery is cleared before handleUri so the saved path is used only once.
                    activity.fromGallery = false
                    activity.showFullList = true
                    activity.handleUri(Uri.fromFile(File(path)))
                }
            }
        }
    }

}
