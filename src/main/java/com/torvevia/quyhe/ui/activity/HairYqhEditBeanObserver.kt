/*
 * Builds the hair editing pages once the style and color lists arrive. It marks the preselected
 * style for the user's sex and the first color, and stores these on the activity. It then puts a
 * leading placeholder at the front of each list. Two pages that share this bean go into a pager
 * that cannot be swiped. The page for the user's sex is opened and its preselected style is
 * applied.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Handler
import android.view.View
import com.torvevia.quyhe.R
import com.torvevia.quyhe.bean.HairColorBean
import com.torvevia.quyhe.bean.HairYqhBean
import com.torvevia.quyhe.bean.HairYqhEditBean
import com.torvevia.quyhe.ui.fragment.SubYqhHairFragment

class HairYqhEditBeanObserver(private val activity: HairYqhMakeActivity) :
    (HairYqhEditBean?) -> Unit {
    override fun invoke(bean: HairYqhEditBean?) {
        if (bean != null) {


            if (activity.userSex == 1) {
                // hairIndex must be a valid index for the user's sex. The other sex uses its first
                // entry, so both lists must be non-empty.
                bean.male[activity.hairIndex].isSel = true
                activity.maleHairBean = bean.male[activity.hairIndex]
                activity.femaleHairBean = bean.female[0]
            } else {
                bean.female[activity.hairIndex].isSel = true
                activity.maleHairBean = bean.male[0]
                activity.femaleHairBean = bean.female[activity.hairIndex]
            }

            // color_list must not be empty. Its first entry becomes the default color for both
            // sexes.
            bean.color_list[0].isSel = true
            activity.femaleColorBean = bean.color_list[0]
            activity.maleColorBean = bean.color_list[0]
            // Each list gets a leading "none" entry
            bean.color_list.add(
                0, HairColorBean("", bean.female_color, false, true)
            )

            bean.female.add(
                0, HairYqhBean(bean.female_folder, ".jpg", false, true)
            )
            bean.male.add(
                0, HairYqhBean(bean.male_folder, ".jpg", false, true)
            )

            activity.editBean = bean

            activity.fragments?.add(SubYqhHairFragment(0, bean))
            activity.fragments?.add(SubYqhHairFragment(1, bean))
            // The adapter reads its pages and count from fragments, so both pages are added before
            // the adapter is set.
            activity.mBinding.viewPager.adapter = HairYqhFragmentAdapter(activity)
            activity.mBinding.viewPager.offscreenPageLimit = 2
            activity.mBinding.viewPager.isUserInputEnabled = false
            if (activity.userSex == 1) {
                activity.currentTab = 1
                // Even with a zero delay, the switch is posted as a later message, so it runs
                // after this method returns.
                Handler().postDelayed({
                    switchToSecondPage(bean)
                }, 0)
                activity.mBinding.ivSelWoman.visibility = View.INVISIBLE
                activity.mBinding.tvSexWoman.setTextColor(activity.resources.getColor(R.color.color_99999B))
                activity.mBinding.ivSelMan.visibility = View.VISIBLE
                activity.mBinding.tvSexMan.setTextColor(activity.resources.getColor(R.color.color_2B2A33))
            } else {
                // This selects the preselected entry, which now sits at hairIndex + 1.
                activity.onFemaleHairSelected(bean.female[activity.hairIndex + 1])
            }

        }
    }

    private fun switchToSecondPage(bean: HairYqhEditBean) {
        activity.mBinding.viewPager.setCurrentItem(1)
        activity.onMaleHairSelected(bean.male[activity.hairIndex + 1])
    }
}
