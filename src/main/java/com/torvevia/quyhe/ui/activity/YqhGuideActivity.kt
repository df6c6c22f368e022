/*
 * Shows a three-page guide in a ViewPager2 whose pages change only through the next button. The
 * page callback keeps currentPage in step, and nextStep uses it to move one page on, swap the
 * title and tip text, start the next page's VideoView and pause the previous one. On the last page
 * it opens MainActivity, adding a needToStartVip flag when the user is neither logged in nor has
 * APP_IS_VIP set, then finishes. videoView holds the current video so the lifecycle callbacks can
 * pause, resume or stop it.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView

import androidx.viewpager2.widget.ViewPager2

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.adapter.CustomerViewPager2Adapter
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivityGuideLayoutBinding
import com.torvevia.quyhe.model.SplashViewModel

class YqhGuideActivity : BaseMvvmActivity<ActivityGuideLayoutBinding, SplashViewModel>() {

    private var currentPage = 0
    private var videoView: VideoView? = null
    private var isGuiyin:Boolean = false
    override fun initView(savedInstanceState: Bundle?) {
        isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN", false)

        val data = listOf(0, 1, 2)
        val adapter = CustomerViewPager2Adapter(data)
        mBinding.viewPager.adapter = adapter

        // Swiping is off, so text and video switching in nextStep cannot fall out of step with the
        // shown page.
        mBinding.viewPager.isUserInputEnabled = false
        // With three items, a limit of 3 keeps every page attached, so nextStep can reach each
        // page's view by child index.
        mBinding.viewPager.offscreenPageLimit = 3

        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // nextStep branches on this value.
                currentPage = position
            }
        })

        mBinding.rlNext.setOnClickListener { nextStep() }

        // 如果媒体音量低于最大音量的60%，则设置成60%
        if (!YqhConstants.isLoggedIn){
            val amanager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val volumePercent = 0.6f  // 设置音量为最大音量的60%
            // For example, a maximum of 15 gives 9 and a maximum of 25 gives 15; volume is only
            // raised, never lowered, and flag 0 shows no volume UI.
            var volumeToSet = (maxVolume * volumePercent).toInt()
            if (currentVolume <volumeToSet) {
                amanager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeToSet, 0)
            }
        }

        // After one second, child 0 of the ViewPager2 is its inner RecyclerView; the current
        // page's video is stored so onPause and onStop have a target before any button press.
        Handler().postDelayed(
            Runnable {
                val recy: ViewGroup = mBinding.viewPager.getChildAt(0) as ViewGroup
                val vp: View = recy.getChildAt(currentPage)
                videoView = vp.findViewById(R.id.videoView)
            }, 1000
        )
    }

    fun nextStep() {
        when (currentPage) {
            0 -> {
                mBinding.viewPager.currentItem = currentPage + 1
                mBinding.tvGuideTitle.text = "AI 写真拍大片"
                mBinding.tvGuideTip.text = "海量模板，随心用"
                val recy: ViewGroup = mBinding.viewPager.getChildAt(0) as ViewGroup
                val vp: View = recy.getChildAt(0)
                val recy2: ViewGroup = mBinding.viewPager.getChildAt(0) as ViewGroup
                // Child 1 is the second page; its video becomes current and plays while the first
                // page's video is paused.
                videoView = recy2.getChildAt(1).findViewById(R.id.videoView)
                videoView?.start()
                vp.findViewById<VideoView>(R.id.videoView).pause()
            }
            1 -> {
                mBinding.viewPager.currentItem = currentPage + 1
                mBinding.tvGuideTitle.text = "一键换发型"
                mBinding.tvGuideTip.text = "换个造型，好看又年轻"
                val recy: ViewGroup = mBinding.viewPager.getChildAt(0) as ViewGroup
                val vp: View = recy.getChildAt(1)
                val recy2: ViewGroup = mBinding.viewPager.getChildAt(0) as ViewGroup
                // Same pattern one page further: the third page's video plays and the second's is
                // paused.
                videoView = recy2.getChildAt(2).findViewById(R.id.videoView)
                videoView?.start()
                vp.findViewById<VideoView>(R.id.videoView).pause()
            }
            2 -> {
                // Read only here, so the flag's value at the moment of the last tap decides the
                // route.
                val vip = UserMKHelper.getBool("APP_IS_VIP", false)
                if (YqhConstants.isLoggedIn) {
                    navigateTo(MainActivity::class.java)
                } else {
                    if (vip==true) {
                        navigateTo(MainActivity::class.java)
                    } else {
                        navigateTo(MainActivity::class.java, Bundle().apply {
                            putBoolean("needToStartVip", true)
                        })
                    }
                }
                // Closing the guide keeps it out of the back stack once MainActivity is shown.
                finish()
            }
        }
    }

    override fun observeViewModel() {
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onPause() {
        super.onPause()
        if (videoView?.isPlaying == true) {
            videoView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Does nothing while videoView is still null, before the delayed lookup has run.
        videoView?.start()
    }

    override fun onStop() {
        super.onStop()
        if (videoView?.isPlaying == true) {
            // stopPlayback releases the player; the next onResume calls start on the same view
            // again.
            videoView?.stopPlayback()
        }
    }
}
