/*
 * Builds a name badge over a chosen avatar. The user types a name and picks a text color, a timed
 * "making" step follows, and the composed sticker view is then captured and saved to the phone
 * album. initView loads the avatar with Glide, setupListeners wires the controls and creates the
 * single TextSticker, loadColors fills the palette, and updateColor applies black as the starting
 * color. The saved flag switches the make button from starting the delay to saving. The handler's
 * pending runnable is cancelled in onDestroy.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.toast.Toaster
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.ColorYqhBean
import com.torvevia.quyhe.databinding.ActivityMakeNameAvatarBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.dpToPx
import com.torvevia.quyhe.view.sticker.TextSticker

class MakeNameAndAvatarActivity : BaseMvvmActivity<ActivityMakeNameAvatarBinding, AiCreateViewModel>() {

    /**
     * Swatch side length in pixels, computed in loadColors and read when each swatch is bound; it
     * stays 0 until loadColors runs.
     */
    private var itemSize = 0
    /**
     * Whether the palette list is showing; it starts false and only the rlColor click toggles it.
     */
    private var expanded = false

    /**
     * The one text sticker on stickerView, shared by the name watcher and updateColor; it is null
     * until setupListeners creates it.
     */
    private var sticker: TextSticker? = null
    /**
     * Becomes true only in saveRunnable and is never reset, so after the first make every tap
     * saves.
     */
    private var saved = false

    /**
     * Paints each swatch from its color resource and forces it square; the boolean in ColorYqhBean
     * is not read here.
     */
    private val colorAdapter = object : BaseQuickAdapter<ColorYqhBean, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ColorYqhBean?) {
            item?.let {
                val iv = holder.getView<View>(R.id.ivColor)
                iv.setBackgroundColor(context.resources.getColor(it.color))
                // The existing layout params are edited in place, so each swatch gets a width and
                // height of itemSize.
                iv.layoutParams.apply {
                    width = itemSize
                    height = itemSize
                }

                val radius = DisplayUtils.dp2px(holder.itemView.context, 20f)
                iv.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, radius)
                    }
                }
                iv.clipToOutline = true
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_name_avatar_layout, parent)
        }
    }

    /**
     * The no-argument Handler uses the creating thread's looper (the main thread here), so
     * saveRunnable can touch views.
     */
    private val handler = Handler()

    // Runs after the "making" delay: shows the finished result and switches the button to saving
    private val saveRunnable = object : Runnable {
        override fun run() {
            // Closes the progress dialog opened by the make click.
            dismissDialog()
            saved = true
            mBinding.etName.visibility = View.INVISIBLE
            mBinding.rlColor.visibility = View.INVISIBLE
            mBinding.rvList.visibility = View.INVISIBLE
            mBinding.tvMake.text = "保存至手机"
            // Locks the sticker view once the result is shown, before any capture.
            mBinding.stickerView.setLocked(true)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvList.adapter = colorAdapter
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // The avatar address comes from the launching intent under "avatarUrl"; a missing extra
        // reaches Glide as null.
        val avatarUrl = intent.getStringExtra("avatarUrl")
        Glide.with(this)
            .load(avatarUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivAvatar)

        setupListeners()
        loadColors()
        // Runs after setupListeners so the sticker exists; otherwise the sticker?. call would skip
        // the initial black.
        updateColor(R.color.black)
    }

    private fun setupListeners() {
        mBinding.llMake.setOnClickListener {
            // After making, the tap captures stickerView to a file and copies it into the album. A
            // toast appears only when a non-empty album path comes back; failures stay silent.
            if (saved) {
                val picPath = HelperUtils.captureView(mBinding.stickerView)
                val savePath = HelperUtils.saveToAlbum(this, picPath)
                if (!TextUtils.isEmpty(savePath)) {
                    Toaster.show("保存成功")
                }
            } else {
                showDialog("制作中，请稍候...", false)
                // Before making, each tap shows a non-cancelable dialog and schedules saveRunnable
                // 3000 ms later.
                handler.postDelayed(saveRunnable, 3000)
            }
        }

        mBinding.rlColor.setOnClickListener {
            // Collapsing swaps to the fully rounded background and flips the arrow 180°; expanding
            // uses the top-rounded shape and shows the list.
            if (expanded) {
                mBinding.rlColor.setBackgroundResource(R.drawable.shape_bg_white10_r15)
                mBinding.rvList.visibility = View.INVISIBLE
                mBinding.ivArrow.rotation = 180f
                expanded = false
            } else {
                mBinding.rlColor.setBackgroundResource(R.drawable.shape_bg_white10_top_r15)
                mBinding.rvList.visibility = View.VISIBLE
                mBinding.ivArrow.rotation = 0f
                expanded = true
            }
        }

        // A tap reads the bean at that position and applies its color; no selection state is
        // stored.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.items[position]
            updateColor(item.color)
        }

        mBinding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // An empty field becomes a single space so the sticker always has text to size.
            // resizeText then fits it between the 10 and 20 limits set below.
            override fun afterTextChanged(s: Editable) {
                var text = mBinding.etName.text.toString()
                if (text.isEmpty()) {
                    text = " "
                }
                sticker?.setText(text)
                sticker?.resizeText()
                mBinding.stickerView.invalidate()
            }
        })

        // The sticker is created after the watcher is registered; the watcher's null-safe calls
        // cover any change before this point.
        sticker = TextSticker(this).apply {
            setMinTextSize(10f)
            setMaxTextSize(20f)
            setTypeface(Typeface.DEFAULT_BOLD)
            setText(" ")
            resizeText()
        }
        mBinding.stickerView.addSticker(sticker!!)
    }

    private fun loadColors() {
        // Eight swatches per row in the space left after the horizontal margins
        itemSize = ((DeviceUtils.getScreenWidth(this) - dpToPx(70) - dpToPx(112)) / 8f).toInt()
        // Sixteen entries, which makes two rows of eight.
        val colors = mutableListOf<ColorYqhBean>().apply {
            add(ColorYqhBean(R.color.black, false))
            add(ColorYqhBean(R.color.white, false))
            add(ColorYqhBean(R.color.color_B03232, false))
            add(ColorYqhBean(R.color.color_879328, false))
            add(ColorYqhBean(R.color.color_3FC491, false))
            add(ColorYqhBean(R.color.color_3F6BC4, false))
            add(ColorYqhBean(R.color.color_6C2993, false))
            add(ColorYqhBean(R.color.color_B83A62, false))
            add(ColorYqhBean(R.color.color_324CA1, false))
            add(ColorYqhBean(R.color.color_CDFFD4, false))
            add(ColorYqhBean(R.color.color_FFB8B8, false))
            add(ColorYqhBean(R.color.color_F1F9B7, false))
            add(ColorYqhBean(R.color.color_BDFAE3, false))
            add(ColorYqhBean(R.color.color_C3D3F3, false))
            add(ColorYqhBean(R.color.color_E7BCFF, false))
            add(ColorYqhBean(R.color.color_F6AFC6, false))
        }
        colorAdapter.submitList(colors)
    }

    /**
     * Recolors both the sticker text and the curColorView preview. A fresh 20dp rounded outline is
     * assigned on every call.
     */
    private fun updateColor(colorRes: Int) {
        sticker?.setTextColor(resources.getColor(colorRes))
        mBinding.stickerView.invalidate()
        mBinding.curColorView.setBackgroundColor(resources.getColor(colorRes))

        val radius = DisplayUtils.dp2px(this, 20f)
        val outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        mBinding.curColorView.outlineProvider = outlineProvider
        mBinding.curColorView.clipToOutline = true
    }

    /**
     * Nothing is observed; AiCreateViewModel goes unused on this screen.
     */
    override fun observeViewModel() {
    }

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun onDestroy() {
        // Cancels a pending make so saveRunnable cannot touch the binding after the activity is
        // destroyed.
        handler.removeCallbacks(saveRunnable)
        super.onDestroy()
    }


}
