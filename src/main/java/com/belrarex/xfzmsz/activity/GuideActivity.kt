/*
 * Runs a three-page intro whose pages change only through the next button, not by swiping. The
 * page-change callback keeps `currentPage` in step with the pager, and `goNext` reads it to move
 * one page on, swap the title and description text, start the next page's video and pause the
 * previous one. On the last page it opens `MainActivity` with extras chosen from the debug flag, a
 * stored int flag and a stored VIP flag, then closes itself. Outside debug builds, opening the
 * screen also raises the music stream volume to 60% of its maximum.
 */
package com.belrarex.xfzmsz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.ViewGroup
import android.widget.VideoView

import androidx.viewpager2.widget.ViewPager2

import com.torlavik.common.utlis.UserMKHelper
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.adapter.MyViewPager2Adapter
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivityGuideLayoutBinding
import com.belrarex.xfzmsz.model.SplashViewModel

class GuideActivity : BaseMvvmActivity<ActivityGuideLayoutBinding, SplashViewModel>() {
    private var isGuiyin=false
    override fun initView(savedInstanceState: Bundle?) {
        isGuiyin = UserMKHelper.getBoolean("APP_IS_GUIYIN",false)
        // 创建 ViewPager2 适配器
        val pageAdapter = MyViewPager2Adapter(listOf(0,1,2))

        mBinding.viewPager.adapter=pageAdapter
        // Swiping is off so that `goNext` is the only way to change page, which keeps the title
        // text and the playing video matched to the page shown.
        mBinding.viewPager.isUserInputEnabled=false
        // Keeping all three pages attached lets `goNext` reach each page's `VideoView` as child 0,
        // 1 or 2 of the pager's inner view group.
        mBinding.viewPager.offscreenPageLimit = 3
        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // This is the one place `currentPage` is written, so it follows whatever page the
                // pager actually settles on after `setCurrentItem`.
                currentPage = position
            }
        })
        mBinding.btnNext.setOnClickListener {
            goNext()
        }

        // 音量低于最大音量的 60% 时调高到 60%
        if (!Constants.debugEnabled) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Example: a maximum of 15 gives a target of 9, so a volume of 5 is raised to 9 and a
            // volume of 12 is left alone; flag 0 shows no volume UI.
            val targetVolume = (maxVolume * 0.6f).toInt()
            if (currentVolume < targetVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0)
            }
        }
    }
    /**
     * Starts at 0 to match the pager's first page before any callback has fired.
     */
    private var currentPage=0

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun goNext() {
        if (currentPage==0) {
            mBinding.viewPager.setCurrentItem(currentPage + 1)
            mBinding.tvTitle.text="AI 写真拍大片"
            mBinding.tvDesc.text="海量模板，随心用"

            // `getChildAt(0)` on the pager is its inner view group; that group's child at index i
            // is taken as page i, so this pauses page 0 and starts page 1.
            val child=(mBinding.viewPager.getChildAt(0) as ViewGroup).getChildAt(0)
            val video2=(mBinding.viewPager.getChildAt(0) as ViewGroup).getChildAt(1).findViewById<VideoView>(R.id.videoView)
            video2.start()
            val video1=child.findViewById<VideoView>(R.id.videoView)
            video1.pause()
        } else if (currentPage==1) {
            mBinding.viewPager.setCurrentItem(currentPage + 1)
            mBinding.tvTitle.text="一键换发型"
            mBinding.tvDesc.text="换个造型，好看又年轻"

            val child=(mBinding.viewPager.getChildAt(0) as ViewGroup).getChildAt(1)
            val video2=(mBinding.viewPager.getChildAt(0) as ViewGroup).getChildAt(2).findViewById<VideoView>(R.id.videoView)
            video2.start()
            val video1=child.findViewById<VideoView>(R.id.videoView)
            video1.pause()

        } else if (currentPage==2) {

            // A `flagCount` of 0 and a non-VIP user both get the same extras. Only a VIP user with
            // a non-zero flag opens `MainActivity` with no extras, and debug builds skip this
            // check entirely.
            val flagCount= UserMKHelper.decodeInt("APP_USER_FLAG")
            val isVip=UserMKHelper.getBoolean("APP_IS_VIP", false)
            if (Constants.debugEnabled) {
                val it = Bundle().apply {
                    putBoolean("needShowSplash",false)
                }
                navigateTo(MainActivity::class.java,it)
            } else {
                if (flagCount == 0) {
                    val it = Bundle().apply {
                        putBoolean("needToStartVip",true)
                        putBoolean("needShowSplash",false)
                    }
                    navigateTo(MainActivity::class.java,it)
                } else if (isVip) {
                    navigateTo(MainActivity::class.java)
                } else {
                    val it = Bundle().apply {
                        putBoolean("needToStartVip",true)
                        putBoolean("needShowSplash",false)
                    }
                    navigateTo(MainActivity::class.java,it)
                }
            }
            // Finishing here removes the guide from the back stack once the user has been sent on.
            finish()
        }
    }


    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java


    override fun observeViewModel() {

    }

}
