/*
 * Shows the user's avatar and nickname, read straight from values stored in UserMKHelper rather
 * than from the MeViewModel the activity is typed with; the back button just finishes the
 * activity.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivityUserInfoBinding
import com.torvevia.quyhe.model.MeViewModel

class UserDetailActivity : BaseMvvmActivity<ActivityUserInfoBinding, MeViewModel>() {

    override fun getViewModelClass() = MeViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {

        mBinding.ivBack.setOnClickListener(this::onBackClick)


        val isWxLogin =
            UserMKHelper.getBool("APP_IS_WX_LOGIN", false)
        val userAvatar: String = UserMKHelper.getString("APP_USER_AVATAR", "")
        // The avatar loads only when the APP_IS_WX_LOGIN flag is set and a non-empty URL is
        // stored; otherwise ivAvatar keeps its layout image.
        if (isWxLogin) {
            if (!TextUtils.isEmpty(userAvatar)) {
                // DiskCacheStrategy.ALL keeps both the fetched original and the transformed image
                // in Glide's disk cache, so reopening the screen can skip the network.
                Glide.with(this).load(userAvatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.ivAvatar)
            }
        }

        // This uses the one-argument getString, so the text shown for a missing key is whatever
        // UserMKHelper returns by default.
        mBinding.tvNick.text = UserMKHelper.getString("APP_NICK_NAME")

    }

    override fun onResume() {
        super.onResume()


    }

    override fun observeViewModel() {
    }


    private fun onBackClick(view: View) {
        finish()
    }

}
