package com.torvevia.quyhe.ui.activity

import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.torlavik.common.utlis.AppMkHelper
import com.torvevia.quyhe.bean.AiCloneList
import com.torvevia.quyhe.utlis.ImageUtils
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AiCloneListObserver(private val activity: IdCardActivity) : Function1<AiCloneList?, Unit> {
    override fun invoke(aiCloneList: AiCloneList?) {
        if (aiCloneList != null) {
            activity.cloneList = aiCloneList.list
            activity.bzAdapter.submitList(aiCloneList.list)
            // Only the first emission with a non-empty list and no imageFile yet preloads the
            // first clone.
            if (activity.cloneList.size > 0 && activity.imageFile == null) {
                activity.showFullList = false
                // Fetch the first clone image into the cache directory
                runBlocking {
                    // runBlocking waits for this child, so imageFile is set before the Glide call
                    // below.
                    launch {
                        activity.imageFile = ImageUtils.downloadImage(
                            activity.cloneList[0].url,
                            activity.cacheDir
                        )
                    }
                }

                Glide.with(activity).load(activity.cloneList[0].url)
                    .into(activity.mBinding.ivAvatar)
            } else if (activity.fromGallery) {
                val path = AppMkHelper.getString("SELECT_IMAGE_PATH")
                // With a missing or empty path fromGallery stays true, so a later emission tries
                // again.
                if (!TextUtils.isEmpty(path)) {
                    activity.fromGallery = false
                    activity.showFullList = true
                    activity.handleUri(Uri.fromFile(File(path)))
                }
            }
        }
    }

}
