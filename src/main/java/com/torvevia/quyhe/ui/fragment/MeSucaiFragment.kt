/*
 * Shows the user's uploaded video materials in a list, lets them upload a new video picked from
 * the device, and, in manage mode, select items and delete them. startOperate attaches the adapter
 * and requests the list; the list observer puts an "add" placeholder at the front before handing
 * the list to the adapter. Tapping upload or the placeholder opens the picker, possibly after a
 * tip dialog. onActivityResult then hands the picked video to uploadVideo, which copies it to the
 * cache, checks its size and shows a loading dialog before uploading. The parent must be a
 * MineFragment, because every selection and deletion change casts parentFragment to it to toggle
 * the delete button or reset its manage state.
 */
package com.torvevia.quyhe.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.makeramen.roundedimageview.RoundedImageView
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.SucaiBean
import com.torvevia.quyhe.databinding.FragmentMeSucaiBinding
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.model.MeViewModel
import com.torvevia.quyhe.ui.activity.MetarialDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.ArrayList

//我的-素材
class MeSucaiFragment : BaseFragment<FragmentMeSucaiBinding, MeViewModel>() {
    /**
     * When true, taps on list items toggle their selection instead of opening the detail screen;
     * it is set by setManageMode and cleared after a removal result arrives.
     */
    private var isManage = false
    private val bzAdapter: BaseQuickAdapter<SucaiBean, QuickViewHolder> = object : BaseQuickAdapter<SucaiBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_me_sucai_layout, parent)
        }

        // Null items bind nothing; each bound row takes its cover, its checkmark state and whether
        // it is the add placeholder from the bean.
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: SucaiBean?) {
            item?.let {
                val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
                val ivSel = holder.getView<ImageView>(R.id.ivSel)
                val llAdd = holder.getView<LinearLayout>(R.id.llAdd)
                // With no cover URL, Glide decodes a bitmap from the video URL itself and sets it
                // on ivBg through a SimpleTarget; otherwise the cover URL is loaded straight into
                // ivBg.
                if (TextUtils.isEmpty(item.cover)) {
                    // 没有封面时取视频帧作为封面
                    Glide.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .load(Uri.parse(item.url))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                ivBg.setImageBitmap(resource)
                            }
                        })
                } else Glide.with(context).load(item.cover).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivBg)
                // showSel decides whether the checkmark is shown at all, while isSel only picks
                // the checked or unchecked icon.
                if (item.showSel) {
                    ivSel.visibility = View.VISIBLE
                } else ivSel.visibility = View.GONE
                if (item.isSel) ivSel.setImageResource(R.mipmap.ic_me_item_sel)
                else ivSel.setImageResource(R.mipmap.ic_me_item_unsel)
                // An id of 0 with an empty URL marks the placeholder that the list observer
                // inserts, so only that row shows the add layout.
                if (item.id == 0 && TextUtils.isEmpty(item.url)) llAdd.visibility = View.VISIBLE
                else llAdd.visibility = View.GONE
            }
        }
    }

    override fun getViewModel(): Class<MeViewModel> {
        return MeViewModel::class.java
    }

    override fun clickListener() {
        mBinding.llUploadSucai.setOnClickListener {
            // Logged-in users first see the tip dialog, whose confirm opens the picker; everyone
            // else goes straight to the picker.
            if (YqhConstants.isLoggedIn) showUploadTipDialog() else pickVideo()
        }
        bzAdapter.setOnItemClickListener { adapter, view, position: Int ->
            if (position == 0) {
                if (YqhConstants.isLoggedIn) showUploadTipDialog() else pickVideo()
            } else {
                // Because position 0 always goes to the upload branch, the placeholder can never
                // have its isSel toggled here.
                val item = adapter.items[position]
                if (isManage) {
                    item.isSel = !item.isSel
                    // The bean is changed in place, and set(position) makes the adapter rebind
                    // that one row.
                    adapter.set(position, item)
                    // The parent's delete button is visible exactly while at least one item is
                    // selected, re-evaluated after every toggle.
                    if (adapter.items.any { it.isSel }) {
                        val mineFragment = parentFragment as MineFragment
                        mineFragment.setDeleteVisible(true)
                    } else {
                        val mineFragment = parentFragment as MineFragment
                        mineFragment.setDeleteVisible(false)
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putString("videoUrl", item.url)
                    bundle.putString("sucaiId", item.id.toString())
                    navigateTo(MetarialDetailActivity::class.java, bundle)
                }
            }

        }
        // Observing with the fragment as owner ties this refresh subscription to the fragment's
        // lifecycle.
        LiveEventBus.get<Any>("EVENT_REFRESH_ME_SUCAI").observe(this) { o ->
            //更新素材列表
            refreshList()
        }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.materialItemsView.observe(this@MeSucaiFragment) {
                if (it != null && it.size > 0) {
                    // selectedCount is taken before the placeholder is added, so three materials
                    // give selectedCount 3 and a four-row list.
                    selectedCount = it.size
                    mBinding.llDefault.visibility = View.GONE
                    // The emitted list itself is changed here; this entry matches the id 0 and
                    // empty URL test in the adapter.
                    it.add(0, SucaiBean(0, 0, "", "", false, false))
                } else {
                    selectedCount = 0
                    // For a null or empty result the default view is shown and the parent's delete
                    // button is hidden.
                    mBinding.llDefault.visibility = View.VISIBLE
                    val mineFragment = parentFragment as MineFragment
                    mineFragment.setDeleteVisible(false)
                }
                bzAdapter.submitList(it)
            }
        }
        lifecycleScope.launch {
            viewModel.upMaterialStateView.observe(this@MeSucaiFragment) {
                // A null value is ignored. Success reloads the list, and either outcome closes the
                // loading dialog and deletes the cached copy of the video.
                if (it != null) {
                    if (it) viewModel.getMaterialList(1, 100)
                    dismissDialog()
                    videoFile?.delete()
                    videoFile = null
                }
            }
        }

        lifecycleScope.launch {
            viewModel.removeMaterialStateView.observe(this@MeSucaiFragment) {
                // Any removal result resets the parent's manage state, leaves manage mode and
                // reloads with the same (1, 100) arguments used by every fetch here.
                val mineFragment = parentFragment as MineFragment
                mineFragment.resetManageState()
                isManage = false
                viewModel.getMaterialList(1, 100)
            }
        }
    }

    override fun startOperate() {
        mBinding.rvList.setAdapter(bzAdapter)
        viewModel.getMaterialList(1, 100)
    }

    private val REQUEST_PICK_VIDEO = 1001
    /**
     * Holds the current loading dialog weakly; showDialog sets it and dismissDialog clears it.
     */
    private var dialogRef: WeakReference<QMUIBaseDialog>? = null

    fun pickVideo() {
        // 创建一个intent，设置类型为视频
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setType("video/*")

        // 开始intent，等待结果
        startActivityForResult(intent, REQUEST_PICK_VIDEO)
    }

    /**
     * Only an OK result for the picker request leads to an upload; a cancelled pick does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_VIDEO && resultCode == Activity.RESULT_OK) {
            // 获取视频的Uri
            data?.let {
                val uri = it.data
                // 在这里处理选中的视频
                uploadVideo(uri)
            }
        }
    }

    /**
     * The cached copy of the picked video, kept until the upload result observer deletes it or a
     * failed copy or size check discards it.
     */
    var videoFile: File? = null
    /**
     * Streams the picked content into a new temp file in the activity cache directory, then checks
     * its size, shows the loading dialog and starts the upload.
     */
    private fun uploadVideo(uri: Uri?) {
        var tempFile: File? = null
        try {
            val inputStream: InputStream? = activity?.contentResolver?.openInputStream(uri!!)
            inputStream!!.use { input ->
                val copy = File.createTempFile("image_", "_temp", activity?.cacheDir)
                tempFile = copy
                // The copy is removed once the upload finishes, or when the VM exits normally.
                copy.deleteOnExit()
                FileOutputStream(copy).use { fos ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // The loop copies in 1024-byte chunks until read returns 0 or less, which
                    // marks the end of the stream.
                    while (input.read(buffer).also { bytesRead = it } > 0) {
                        fos.write(buffer, 0, bytesRead)
                    }
                }
                videoFile = copy
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // On an IOException the partly written copy is deleted and the method returns before
            // any dialog is shown.
            tempFile?.delete()
            videoFile = null
            return
        }
        // This uses integer megabytes, so 5,242,879 bytes gives 4 and is accepted, while 5,242,880
        // bytes gives 5 and is rejected.
        if (videoFile!!.length() / (1024 * 1024) >= 5) {
            Toaster.show("请上传小于5M的视频")
            videoFile?.delete()
            videoFile = null
            return
        }
        showDialog("上传素材中，请稍候...")
        viewModel.upMaterial(videoFile!!)
    }

    private fun dismissDialog() {
        lifecycleScope.launch {
            // Dismisses the dialog, if the weak reference still holds one, and drops the reference
            // so a later call does nothing.
            if (dialogRef != null) {
                val dialog: QMUIBaseDialog? = dialogRef!!.get()
                dialog?.dismiss()
                dialogRef?.clear()
                dialogRef = null
            }
        }
    }

    fun refreshList() {
        viewModel.getMaterialList(1, 100)
    }

    /**
     * Any earlier dialog is dismissed first; by default isCancel is false, so back presses and
     * outside taps cannot close the loading dialog.
     */
    private fun showDialog(str: String? = "", isCancel: Boolean = false) {
        lifecycleScope.launch(Dispatchers.Main) {
            dismissDialog()
            val mTipDialog = QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(str ?: "")
                .create()
            mTipDialog.setCanceledOnTouchOutside(isCancel)
            mTipDialog.setCancelable(isCancel)
            dialogRef = WeakReference(mTipDialog)
            (dialogRef!!.get())!!.show()
        }
    }

    /**
     * Despite the name, this holds the number of loaded materials, not counting the placeholder;
     * outside code can read it but only this class sets it.
     */
    var selectedCount = 0
        private set

    /**
     * Collects the ids of all selected rows as strings; the result comes back through
     * removeMaterialStateView.
     */
    fun deleteSelected() {
        val selected = ArrayList<String>()
        for (item in bzAdapter.items) if (item.isSel) selected.add(item.id.toString())
        viewModel.removeMaterial(selected)
    }

    private fun showUploadTipDialog() {
        val uploadSucaiTipDialogFragment = UploadSucaiTipDialogFragment()
        // Confirming the tip dialog opens the video picker.
        uploadSucaiTipDialogFragment.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                pickVideo()
            }
        })
        uploadSucaiTipDialogFragment.show(childFragmentManager, "UploadSucaiTipDialogFragment")
    }

    fun setManageMode(isManage: Boolean) {
        this.isManage = isManage
        val items = bzAdapter.items
        if (isManage) {
            // Checkmarks are shown on every row, the placeholder included, and the delete button
            // follows the existing selections.
            for (item in items) item.showSel = true
            if (bzAdapter.items.any { it.isSel }) {
                val mineFragment = parentFragment as MineFragment
                mineFragment.setDeleteVisible(true)
            } else {
                val mineFragment = parentFragment as MineFragment
                mineFragment.setDeleteVisible(false)
            }
        } else {
            // Leaving manage mode hides the checkmarks but keeps each item's isSel flag as it was.
            for (item in items) {
                item.showSel = false
            }
            val mineFragment = parentFragment as MineFragment
            mineFragment.setDeleteVisible(false)
        }
        // The same beans are submitted again as a new list, so every row rebinds with its updated
        // showSel.
        bzAdapter.submitList(ArrayList(items))
    }
}
