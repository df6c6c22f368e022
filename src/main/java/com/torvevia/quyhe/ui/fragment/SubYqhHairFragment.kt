/*
 * Shows a grid of hairstyle tiles for one gender (type 0 uses the female data, any other value the
 * male data) and a row of hair-color swatches, both taken from one HairYqhEditBean. startOperate
 * attaches both adapters, picks the starting hairstyle and fills the lists, so it has to run
 * before any click. Each click handler moves the isSel flag from the remembered position to the
 * tapped one, rebinds both rows and reports the new choice to the host HairYqhMakeActivity. The
 * fields type and editBean are read by the bind code and the click handlers at the time they run,
 * so the values restored in onCreate are the ones used.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.HairColorBean
import com.torvevia.quyhe.bean.HairYqhBean
import com.torvevia.quyhe.bean.HairYqhEditBean
import com.torvevia.quyhe.databinding.FragmentSubHairEditBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.activity.HairYqhMakeActivity

class SubYqhHairFragment(
    private var type: Int = 0,
    private var editBean: HairYqhEditBean = HairYqhEditBean("", "", ArrayList(), "", ArrayList(), "", "", "", ArrayList())
) : BaseFragment<FragmentSubHairEditBinding, AiCreateViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets them back in
        // onCreate.
        arguments = Bundle().apply {
            putInt("type", type)
            putSerializable("editBean", editBean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwrites the constructor values with the ones stored in the arguments; for a fragment
        // built with the constructor these are the same values.
        type = requireArguments().getInt("type")
        editBean = requireArguments().getSerializable("editBean") as HairYqhEditBean
    }

    private var selectedFemale: HairYqhBean? = null;
    private var selectedMale: HairYqhBean? = null;

    /**
     * Starts at 1; startOperate moves it to the entry that the submitted data marks isSel.
     */
    var selectedHotPosition = 1

    /**
     * Index of the swatch treated as selected. startOperate does not set it, so until the first
     * tap the handler assumes row 1 is the one to clear.
     */
    var selectedColorPosition = 1


    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java;
    }

    override fun observeViewModel() {

    }

    override fun clickListener() {
        hotAdapter.setOnItemClickListener { adapter, view, position ->

            val item: HairYqhBean = hotAdapter.items[position]

            if (type == 0) {
                selectedFemale = item
            } else {
                selectedMale = item
            }

            // Read before the position is updated, so it is the previous choice.
            val lastItem: HairYqhBean =  hotAdapter.items[selectedHotPosition]

            // A second tap on the selected tile changes no flags and sends no callback, but the
            // selected bean is still set above. Example: the selection is 1 and the user taps 3,
            // so row 3 gets isSel true, row 1 gets false, both rows are rebound, the activity is
            // told about item 3, and the selection becomes 3.
            if(selectedHotPosition != position){
                item.isSel = true
                lastItem.isSel = false
                hotAdapter.set(position, item)
                hotAdapter.set(selectedHotPosition, lastItem)

                if (type == 0) {
                    (activity as HairYqhMakeActivity).onFemaleHairSelected(item)
                } else {
                    (activity as HairYqhMakeActivity).onMaleHairSelected(item)
                }
            }

            selectedHotPosition = position


        }


        colorAdapter.setOnItemClickListener { adapter, view, position ->

            val item: HairColorBean = colorAdapter.items[position]

            val lastItem: HairColorBean = colorAdapter.items[selectedColorPosition]

            if(selectedColorPosition != position){
                item.isSel = true
                lastItem.isSel = false
                colorAdapter.set(position, item)
                colorAdapter.set(selectedColorPosition, lastItem)


                if (type == 0) {
                    (activity as HairYqhMakeActivity).onFemaleColorSelected(item)
                } else {
                    (activity as HairYqhMakeActivity).onMaleColorSelected(item)
                }
            }

            selectedColorPosition = position



        }
    }


    /**
     * Returns the hairstyle for this page's gender. It is null until startOperate or a tap sets
     * it.
     */
    fun getSelectedBean(): HairYqhBean? {
        return if (type == 0) {
            selectedFemale
        } else {
            selectedMale
        }
    }

    override fun startOperate() {

        mBinding.rvList.adapter = hotAdapter
        mBinding.rvColorList.adapter = colorAdapter
        if (type == 0) {
            // indexOfFirst returns -1 when no entry is flagged, and coerceAtLeast(1) turns both -1
            // and 0 into 1. The list therefore needs at least two entries, or the next line
            // throws.
            selectedHotPosition = editBean.female.indexOfFirst { it.isSel }.coerceAtLeast(1)
            selectedFemale = editBean.female[selectedHotPosition]
            // The list is submitted after the bean is picked, and the bean refers to the same
            // object as the list entry.
            hotAdapter.submitList(editBean.female)
        } else {
            selectedHotPosition = editBean.male.indexOfFirst { it.isSel }.coerceAtLeast(1)
            selectedMale = editBean.male[selectedHotPosition]
            hotAdapter.submitList(editBean.male)
        }

        // The swatches keep whatever isSel flags the submitted data carries.
        colorAdapter.submitList(editBean.color_list)


    }


    private val hotAdapter: BaseQuickAdapter<HairYqhBean, QuickViewHolder> =
        object : BaseQuickAdapter<HairYqhBean, QuickViewHolder>() {
            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_hair_edit_layout, parent)
            }

            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: HairYqhBean?
            ) {
                if (item == null) return
                val ivBg: RoundedImageView = holder.getView(R.id.ivBg)
                val ivSel = holder.getView<ImageView>(R.id.ivSel)
                val llDefault: LinearLayout = holder.getView(R.id.llDefault)

                var url = ""


                if (type == 0) {
                    // The image address is the base URL, then the folder, then a slash, then the
                    // current color name, then the file type. Example: folder "a" and file_type
                    // ".png" give female_url + "a/" + female_color + ".png".
                    url =
                        (editBean.female_url + item.folder + "/" + editBean.female_color + item.file_type)
                } else {
                    url =
                        (editBean.male_url + item.folder + "/" + editBean.male_color + item.file_type)
                }

                // With DiskCacheStrategy.ALL, Glide caches both the source and the resized image
                // on disk.
                Glide.with(this@SubYqhHairFragment).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivBg)

                if (item.isSel) {
                    ivSel.visibility = View.VISIBLE
                } else {
                    ivSel.visibility = View.GONE
                }

                // INVISIBLE keeps the tile's size for the layout while the default placeholder
                // covers it.
                if (item.isDefault) {
                    ivBg.visibility = View.INVISIBLE
                    llDefault.visibility = View.VISIBLE
                } else {
                    ivBg.visibility = View.VISIBLE
                    llDefault.visibility = View.GONE
                }
            }
        }





    private val colorAdapter: BaseQuickAdapter<HairColorBean, QuickViewHolder> =
        object : BaseQuickAdapter<HairColorBean, QuickViewHolder>() {
            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_hair_edit_color_layout, parent)
            }

            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: HairColorBean?
            ) {
                if (item == null) return
                val ivBg: View = holder.getView(R.id.viewColor)
                val ivSel = holder.getView<ImageView>(R.id.ivCover)
                val tvName = holder.getView<TextView>(R.id.tvName)
                val ivDefault = holder.getView<ImageView>(R.id.ivDefault)



                // The corner radius is 20dp converted to pixels for this device's density.
                val roundAll = DisplayUtils.dp2px(holder.itemView.context, 20f)
                // clip the color swatch to rounded corners
                ivBg.setOutlineProvider(object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundAll);
                    }

                })
                // Without clipping, the outline would only shape the shadow and the background
                // color would still fill square corners.
                ivBg.setClipToOutline(true);


                // An empty name marks the swatch that keeps the natural color. It gets a
                // transparent fill, the default icon and a fixed label.
                if (TextUtils.isEmpty(item.name)) {
                    ivDefault.visibility = View.VISIBLE
                    ivBg.setBackgroundColor(Color.TRANSPARENT);
                    tvName.text = "原发色"
                } else {
                    ivDefault.visibility = View.GONE
                    // color must be hex digits without the leading '#'. Color.parseColor throws
                    // IllegalArgumentException on any other format.
                    ivBg.setBackgroundColor(Color.parseColor("#" + item.color));
                    tvName.text = item.name
                }


                if (item.isSel) {
                    ivSel.visibility = View.VISIBLE
                } else {
                    ivSel.visibility = View.GONE
                }
            }
        }


}
