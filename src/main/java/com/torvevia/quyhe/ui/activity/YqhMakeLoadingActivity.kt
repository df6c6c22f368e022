/*
 * Shows a waiting screen while a generation task, named by the taskId extra, finishes on the view
 * model side. A Timer polls the view model one second after start and then every five seconds,
 * while also cycling a status line. Two LiveData observers react to the polled results: a
 * non-empty url cancels the timer and opens MakeOverActivity, and status 3 shows a toast and
 * closes the screen. The timer and its task are shared fields, cancelled by whichever of those
 * paths or onDestroy runs first.
 */
package com.torvevia.quyhe.ui.activity

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivityAiCreateLoadingBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class YqhMakeLoadingActivity : BaseMvvmActivity<ActivityAiCreateLoadingBinding, AiCreateViewModel>() {

  /**
   * Must be present in the intent, since each timer tick dereferences it with !! on the timer
   * thread.
   */
  var taskId: String? = null
  var timer: Timer? = null
  var timerTask: TimerTask? = null
  var createType = 0
  /**
   * Index into the five-entry text arrays, kept in 0..4 by the wrap in startTimeTask.
   */
  var stepIndex = 0
  var needRemake = false
  var makeType = 0

  var isXiezhen = false
  var isFromSucai = false

  var imageTexts = arrayOf(
    "关键词分析中...", "生成参数配置中...", "生成结果初筛中...", "迭代调整优化中...", "图片生成即将完成"
  )
  var videoTexts = arrayOf(
    "关键词分析中...", "生成参数配置中...", "生成结果初筛中...", "迭代调整优化中...", "视频生成即将完成"
  )

  /**
   * Opens MainActivity with tab 4 and goMyWorkAction 1 but leaves this screen open, so polling
   * keeps running.
   */
  private fun onMainClick(v: View) {
    val bundle  = Bundle()
    bundle.putInt(YqhConstants.jumpTabKey, 4)
    bundle.putInt(YqhConstants.goMyWorkAction, 1)
    navigateTo(MainActivity::class.java, bundle)
  }

  private fun onCloseClick(v: View) {
    finish()
  }

  override fun initView(savedInstanceState: Bundle?) {
    val ivLoading = mBinding.ivLoading
    startRotation(ivLoading)
    // Extras are read before startTimeTask, because the first tick reads taskId and isFromSucai.
    taskId = intent.getStringExtra("taskId")
    createType = intent.getIntExtra("createType", 0)
    needRemake = intent.getBooleanExtra("needRemake", false)
    makeType = intent.getIntExtra("makeType", 0)
    isXiezhen = intent.getBooleanExtra("isXiezhen", false)
    isFromSucai = intent.getBooleanExtra("isFromSucai", false)
    startTimeTask()
    setClickListeners()
  }

  override fun observeViewModel() {
    lifecycleScope.launch {
      viewModel.faceMovieStatus.observe(this@YqhMakeLoadingActivity) { result ->
        if (!TextUtils.isEmpty(result.video_url)) {
          // Both timer fields are cancelled before navigating, so no further fetch fires once the
          // result screen is opened.
          if (timerTask != null) {
            timerTask?.cancel()
            timerTask = null
          }
          if (timer != null) {
            timer?.cancel()
            timer = null
          }
          val bundle = Bundle()
          bundle.putString("imageUrl", result.video_url)
          bundle.putInt("type", 0)
          bundle.putBoolean("needRemake", needRemake)
          bundle.putString("taskId", taskId)
          navigateTo(MakeOverActivity::class.java, bundle)
          finish()
        }
      }
    }

    lifecycleScope.launch {
      viewModel.taskResults.observe(this@YqhMakeLoadingActivity) { result ->
        if (result != null && result.status == 3) {
          Toaster.show("制作失败")
          if (timerTask != null) {
            timerTask?.cancel()
            timerTask = null
          }
          if (timer != null) {
            timer?.cancel()
            timer = null
          }
          finish()
          return@observe
        }
        // A non-null result with an empty url is ignored, so the next tick polls again.
        if (result != null) {
          if (!TextUtils.isEmpty(result.url)) {
            if (timerTask != null) {
              timerTask?.cancel()
              timerTask = null
            }
            if (timer != null) {
              timer?.cancel()
              timer = null
            }
            val bundle = Bundle()
            bundle.putString("imageUrl", result.url)
            bundle.putString("taskId", taskId)
            // The type passed on follows isXiezhen: 1 when set, otherwise 0; the face-movie path
            // above always sends 0.
            if (isXiezhen) {
              bundle.putInt("type", 1)
            } else {
              bundle.putInt("type", 0)
            }
            navigateTo(MakeOverActivity::class.java, bundle)
            finish()
          }
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Repeats the cancellation for exits through the close button or the system, where no observer
    // stopped the timer.
    if (timerTask != null) {
      timerTask?.cancel()
      timerTask = null
    }

    if (timer != null) {
      timer?.cancel()
      timer = null
    }
  }

  fun showResult(imgUrl: String) {
    // Hides the progress texts, spinner and my-work button, and shows the done icon before the
    // preview loads.
    mBinding.tv1.visibility = View.INVISIBLE
    mBinding.tv2.visibility = View.INVISIBLE
    mBinding.ivLoading.visibility = View.GONE
    mBinding.ivOk.visibility = View.VISIBLE
    mBinding.ivGoMyWork.visibility = View.GONE
    // When createType is 1 the url is loaded as an image; any other value is treated as a video
    // and its frame is decoded on a background thread, then shown on the main thread.
    if (createType == 1) {
      Glide.with(this).load(imgUrl).into(mBinding.ivBz)
    } else {
      Thread {
        val frame = extractVideoFrame(imgUrl)
        runOnUiThread { mBinding.ivBz.setImageBitmap(frame) }
      }.start()
    }
  }

  /**
   * Takes the sync frame nearest to 100000 microseconds, which is 0.1 s in, and returns null if
   * the source is rejected with IllegalArgumentException. The retriever is released in finally on
   * both paths.
   */
  fun extractVideoFrame(videoPath: String?): Bitmap? {
    val retriever = MediaMetadataRetriever()
    return try {
      retriever.setDataSource(videoPath)
      retriever.getFrameAtTime(100000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    } catch (e: IllegalArgumentException) {
      null
    } finally {
      retriever.release()
    }
  }

  fun setClickListeners() {
    mBinding.ivGoMyWork.setOnClickListener { onMainClick(it) }
    mBinding.ivBack.setOnClickListener { onCloseClick(it) }
  }

  fun startRotation(imageView: ImageView) {
    // One full turn per 1000 ms with a linear interpolator, repeated without end, so the spinner
    // moves at a steady speed.
    val animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f)
    animator.setDuration(1000)
    animator.repeatCount = ObjectAnimator.INFINITE
    animator.interpolator = LinearInterpolator()
    animator.start()
  }

  // Polls the task status every 5 seconds and cycles the progress text
  fun startTimeTask() {
    timer = Timer()
    val task = object : TimerTask() {
      override fun run() {
        // run executes on the Timer's background thread; only the text update is posted to the UI
        // thread.
        if (isFromSucai) {
          viewModel.fetchFaceMovieStatus(taskId!!)
        } else {
          viewModel.fetchTaskResult(taskId!!)
        }
        runOnUiThread {
          if (isXiezhen) {
            mBinding.tv1.text = imageTexts[stepIndex]
          } else {
            mBinding.tv1.text = videoTexts[stepIndex]
          }
          // For example, after the fifth text stepIndex goes from 4 to 5 and is reset to 0, so the
          // sixth tick shows the first text again.
          stepIndex++
          if (stepIndex > 4) {
            stepIndex = 0
          }
        }
      }
    }
    timerTask = task
    // First run after 1000 ms, then one run every 5000 ms until the task or the timer is
    // cancelled.
    timer?.schedule(task, 1000, 5000)
  }

  override fun getViewModelClass() : Class<AiCreateViewModel> {
    return AiCreateViewModel::class.java
  }
}
