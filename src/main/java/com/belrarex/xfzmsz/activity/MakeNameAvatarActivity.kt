/*
 * Lets the user type text onto a sticker over a loaded avatar image, colour it from a fixed
 * palette, spend a credit through AiCreateViewModel, and then save the rendered view k to the
 * gallery. The flow has two phases, driven by the saved and consuming flags. The first press of h
 * asks the view model to consume a credit, and the observed result either reports an error or
 * posts progressDoneRunnable 3 seconds later. That runnable sets saved, hides the editing controls
 * and locks k, so later presses of h export the view instead. initView must run initClick before
 * updateCurColorView, because the sticker only exists once initClick has built it.
 */
package com.belrarex.xfzmsz.activity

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
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.toast.Toaster
import com.lzf.easyfloat.utils.DisplayUtils
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.ColorBean
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.ActivityMakeNameAvatarBinding
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.DeviceUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.UtilsApp
import com.belrarex.xfzmsz.utlis.dpToPx
import com.belrarex.xfzmsz.view.sticker.TextSticker
import kotlinx.coroutines.launch

class MakeNameAvatarActivity : BaseMvvmActivity<ActivityMakeNameAvatarBinding, AiCreateViewModel>() {

    /**
     * Created in initClick and added to k; until then it is null, so the ?. calls in
     * updateCurColorView and the text watcher do nothing.
     */
    private var textSticker: TextSticker? = null
    /**
     * Pixel side of each palette swatch, computed in initBz and read by bzAdapter on every bind;
     * it stays 0 until initBz runs.
     */
    private var itemSize = 0
    private var panelExpanded = false
    /**
     * Set only by progressDoneRunnable; once true, presses of h export the view instead of
     * spending credit.
     */
    private var saved = false
    /**
     * Blocks a second consumeCredit call while one is pending; it is cleared only on a failed
     * result, so after a success it stays set and saved takes over.
     */
    private var consuming = false

    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.j.adapter = bzAdapter
        mBinding.g.setOnClickListener { finish() }
        val avatarUrl = intent.getStringExtra("avatarUrl")
        Glide.with(this).load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(mBinding.e)
        initClick()
        initBz()
        updateCurColorView(R.color.black)
        mBinding.l.text = HelperUtils.getFeatureHint("姓氏头像").toString()
    }

    private fun initClick() {
        mBinding.h.setOnClickListener { view ->
            viewModel.reportEvent(EventReportBean("page_click","click","姓氏头像","立即制作"))
            // Export phase: renders k with the sticker to a bitmap and writes it to the gallery;
            // the success toast shows only when a non-empty path comes back.
            if (saved){
                val savePath = HelperUtils.createBitmapFromView(mBinding.k)
                val path = HelperUtils.saveBitmapToGallery(this@MakeNameAvatarActivity, savePath)
                if (!TextUtils.isEmpty(path)) {
                    Toaster.show("保存成功")
                }
            }else if (!consuming){
                consuming = true
                viewModel.consumeCredit()
            }
        }
        mBinding.i.setOnClickListener { view ->
            if (panelExpanded) {
                mBinding.i.setBackgroundResource(R.drawable.shape_f8f9fb_r15)
                mBinding.j.visibility = View.INVISIBLE
                mBinding.d.rotation = 0f
                panelExpanded = false
            } else {
                mBinding.i.setBackgroundResource(R.drawable.shape_f8f9fb_top_r15)
                mBinding.j.visibility = View.VISIBLE
                mBinding.d.rotation = 180f
                panelExpanded = true
            }
        }
        bzAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.items.get(position) as ColorBean
            updateCurColorView(item.color)
        }
        mBinding.c.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Reads the field again instead of using s; an empty field becomes a single space,
                // the same text the sticker starts with, so the sticker never gets empty text
                // before it is resized and k is redrawn.
                var text = mBinding.c.text.toString()
                if (text.isEmpty()) {
                    text = " "
                }
                textSticker?.setText(text)
                textSticker?.resizeText()
                mBinding.k.invalidate()
            }
        })
        // resizeText works within the 10 to 20 size bounds; the bold face and the starting space
        // are set before the sticker is added to k.
        textSticker = TextSticker(this).apply {
            setMinTextSize(10f)
        }
        textSticker?.setMaxTextSize(20f)
        textSticker?.setTypeface(Typeface.DEFAULT_BOLD)
        textSticker?.setText(" ")
        textSticker?.resizeText()
        mBinding.k.addSticker(textSticker!!)
    }

    /**
     * Palette adapter: each swatch is sized itemSize by itemSize, filled with its resolved
     * resource colour and clipped to a rounded rectangle of 20 dp radius.
     */
    val bzAdapter = object : BaseQuickAdapter<ColorBean, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(
                R.layout.item_name_avatar_layout, parent
            )
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ColorBean?) {
            item?.let {
                val ivColor = holder.getView<View>(R.id.ivColor)
                ivColor.setBackgroundColor(context.getResources().getColor(it.color))
                val layoutParams = ivColor.layoutParams
                // itemSize is set in initBz before submitList, so binds see the computed size
                // rather than 0.
                layoutParams.width = itemSize
                layoutParams.height = itemSize
                val radius = DisplayUtils.dp2px(holder.itemView.getContext(), 20f)
                ivColor.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                    }
                }
                ivColor.clipToOutline = true
            }
        }

    }

    private fun initBz() {
        val screenWidth = DeviceUtils.getScreenWidth(this)
        val totalPadding = dpToPx(70) + dpToPx(112)
        // The width left after 70 dp and 112 dp of fixed space is split into eight equal parts;
        // for example, a 1080 px screen where those come to 210 and 336 px gives (1080 − 546) / 8
        // = 66.75, truncated to 66 px.
        itemSize = ((screenWidth - totalPadding) / 8f).toInt()
        // Sixteen entries, all flagged false; the first, black, matches the colour initView
        // applies at start.
        val colorList = mutableListOf<ColorBean>()
        colorList.add(ColorBean(R.color.black, false))
        colorList.add(ColorBean(R.color.white, false))
        colorList.add(ColorBean(R.color.color_B03232, false))
        colorList.add(ColorBean(R.color.color_879328, false))
        colorList.add(ColorBean(R.color.color_3FC491, false))
        colorList.add(ColorBean(R.color.color_3F6BC4, false))
        colorList.add(ColorBean(R.color.color_6C2993, false))
        colorList.add(ColorBean(R.color.color_B83A62, false))
        colorList.add(ColorBean(R.color.color_324CA1, false))
        colorList.add(ColorBean(R.color.color_CDFFD4, false))
        colorList.add(ColorBean(R.color.color_FFB8B8, false))
        colorList.add(ColorBean(R.color.color_F1F9B7, false))
        colorList.add(ColorBean(R.color.color_BDFAE3, false))
        colorList.add(ColorBean(R.color.color_C3D3F3, false))
        colorList.add(ColorBean(R.color.color_E7BCFF, false))
        colorList.add(ColorBean(R.color.color_F6AFC6, false))
        bzAdapter.submitList(colorList)
    }

    private fun updateCurColorView(colorInt: Int) {
        // Applies one resource colour to both the sticker text and the preview view b, then clips
        // b to a 20 dp rounded outline; k is invalidated so the sticker repaints in the new
        // colour.
        textSticker?.setTextColor(this.resources.getColor(colorInt))
        mBinding.k.invalidate()
        mBinding.b.setBackgroundColor(this.resources.getColor(colorInt))
        val radius = DisplayUtils.dp2px(this, 20f)
        mBinding.b.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        mBinding.b.clipToOutline = true
    }

    override fun observeViewModel() {
        // The coroutine only registers the observer, which is bound to this activity's lifecycle.
        lifecycleScope.launch {
            viewModel.getCreditConsumeResult().observe(this@MakeNameAvatarActivity) { result ->
                result?.let {
                    // On success the wait dialog is shown and progressDoneRunnable is posted 3000
                    // ms later; that runnable is the only place in this class that dismisses the
                    // dialog.
                    if (it.isOk) {
                        showDialog("制作中，请稍候...",false)
                        handler.postDelayed(progressDoneRunnable, 3000)
                    } else {
                        // On failure consuming is cleared so h can retry; codes 101 to 103 open a
                        // tip dialog with the message (101 passes true, the others false), and any
                        // other code only shows a toast.
                        consuming = false
                        when(it.code){
                            101 -> UtilsApp.showTipDialog(this@MakeNameAvatarActivity,true,it.msg,supportFragmentManager,0)
                            102 -> UtilsApp.showTipDialog(this@MakeNameAvatarActivity,false,it.msg,supportFragmentManager,0)
                            103 -> UtilsApp.showTipDialog(this@MakeNameAvatarActivity,false,it.msg,supportFragmentManager,0)
                            else -> Toaster.show(it.msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so the posted runnable runs there and can
     * update views.
     */
    private val handler = Handler()

    /**
     * Moves to the export phase: dismisses the dialog, sets saved, hides c, i, j, f and l,
     * relabels m and locks k.
     */
    private val progressDoneRunnable = object : Runnable {
        override fun run() {
            dismissDialog()
            saved = true
            mBinding.c.visibility = View.INVISIBLE
            mBinding.i.visibility = View.INVISIBLE
            mBinding.j.visibility = View.INVISIBLE
            mBinding.f.visibility = View.INVISIBLE
            mBinding.l.visibility = View.INVISIBLE
            mBinding.m.text = "保存至手机"
            mBinding.k.setLocked(true)
        }
    }

    override fun onDestroy() {
        // Drops a pending progressDoneRunnable so it cannot touch the views after destruction.
        handler.removeCallbacks(progressDoneRunnable)
        super.onDestroy()
    }

}
