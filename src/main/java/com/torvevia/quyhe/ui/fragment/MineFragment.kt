/*
 * Drives the "mine" screen: a profile header, a VIP banner, a credit count, a message dot, a clone
 * card, and two child pages (materials and works) in a ViewPager2 that only tab clicks can switch.
 * onResume asks MeViewModel for message status, visitor info, credit and any pending clone task.
 * The LiveData observers in observeViewModel store results in UserMKHelper and redraw views from
 * those stored keys. The WeChat, one-key-login and sign-status paths all end in getVisitor.
 * isManageMode and currentTab route the manage and delete bar to whichever child page is showing.
 * onResume and the tab handlers dereference fragments with !!, so they rely on startOperate having
 * built the list first.
 */
package com.torvevia.quyhe.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.databinding.FragmentMeBinding
import com.torvevia.quyhe.dialog.BabyBuyDialogFragment
import com.torvevia.quyhe.dialog.CancelBindInfoDialogFragment
import com.torvevia.quyhe.dialog.CommonConfirmDialogFragment
import com.torvevia.quyhe.dialog.KefuDialogFragment
import com.torvevia.quyhe.dialog.MyBabyDialogFragment
import com.torvevia.quyhe.dialog.SexDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.MeViewModel
import com.torvevia.quyhe.ui.activity.CreateFsActivity
import com.torvevia.quyhe.ui.activity.FsManagerActivity
import com.torvevia.quyhe.ui.activity.MemberGuideActivity
import com.torvevia.quyhe.ui.activity.MemberPayActivity
import com.torvevia.quyhe.ui.activity.ReportActivity
import com.torvevia.quyhe.ui.activity.YqhConfigActivity
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.UtilsApp.OneKeyCallback
import kotlinx.coroutines.launch

/**
 * 我的页面Fragment
 */
class MineFragment : BaseFragment<FragmentMeBinding, MeViewModel>() {

    /**
     * Child pages in a fixed order: index 0 is MeSucaiFragment and index 1 is WorkYqhCateFragment.
     * The handlers cast by index, so this order must hold. The list is null until startOperate
     * runs.
     */
    private var fragments: ArrayList<Fragment>? = null
    /**
     * True while the manage bar is in selection mode. onManageClick toggles it, and tab switches
     * and resetManageState clear it.
     */
    private var isManageMode = false
    private var currentTab = 0 // 0: 我的素材, 1: 我的作品
    /**
     * Set from the clone list. It decides whether the clone card opens FsManagerActivity or
     * CreateFsActivity.
     */
    private var hasFs = false
    /**
     * True while a clone task reports status 0 or 1. While it is set, clone-list results are
     * ignored so the in-progress card is not overwritten, and the card button leads to the VIP
     * pages instead.
     */
    private var isCreating = false
    /**
     * Makes only the first task result after each onResume trigger a clone-list fetch.
     */
    private var fsTaskPolled = false
    /**
     * Counts sign-status rechecks for the observer below and is reset on both of its exits.
     */
    private var signRetryCount = 0

    override fun getViewModel(): Class<MeViewModel> = MeViewModel::class.java

    /**
     * Binds only the fixed views. Avatar, nickname and ID listeners are bound in updateUserInfo
     * because they depend on the login type.
     */
    override fun clickListener() {
        mBinding.ivSetting.setOnClickListener { onConfigClick(it) }
        mBinding.llMyBaby.setOnClickListener { onMyBabyClick(it) }
        mBinding.llKefu.setOnClickListener { onServiceClick(it) }
        mBinding.clVip.setOnClickListener { onVipBannerClick(it) }
        mBinding.llTabWdsc.setOnClickListener { onSucaiTabClick(it) }
        mBinding.llTabWdzp.setOnClickListener { onCateTabClick(it) }
        mBinding.tvManager.setOnClickListener { onManageClick(it) }
        mBinding.tvDelete.setOnClickListener { onActionClick(it) }
        mBinding.clCreate.setOnClickListener { onCreateFsClick(it) }
        mBinding.llTabSex.setOnClickListener { onSexClick(it) }
        mBinding.rlTsjb.setOnClickListener { onReportClick(it) }
    }

    /**
     * Registers the WeChat login event with this fragment as lifecycle owner. It then draws the
     * header with an empty avatar, so the default image shows until visitor info arrives, and
     * finally builds the pages.
     */
    override fun startOperate() {
        // 监听微信登录事件
        LiveEventBus.get<Any>("event_wx_login").observe(this) { onWxLoginEvent(it) }
        
        // 以空头像初始化用户信息显示
        updateUserInfo("")

        fragments = ArrayList()
        // Reuses a child fragment of the same type that the child manager already holds, so the
        // list refers to that instance rather than to a fresh, unattached one.
        fragments!!.add(childFragmentManager.fragments.firstOrNull { it is MeSucaiFragment } ?: MeSucaiFragment())
        fragments?.add(childFragmentManager.fragments.firstOrNull { it is WorkYqhCateFragment } ?: WorkYqhCateFragment())

        // The adapter hands out the list entries themselves instead of building a new fragment per
        // position.
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments!!.size
            override fun createFragment(position: Int): Fragment = fragments!![position]
        }
        // With only two pages, a limit of 2 keeps the page that is off screen loaded as well.
        mBinding.viewPager.offscreenPageLimit = 2
        // Swiping is off, so pages change only through the tab handlers, which also keep
        // currentTab and the tab icons in step.
        mBinding.viewPager.isUserInputEnabled = false
    }

    /**
     * Each launch only registers an observer owned by this fragment; observe returns at once. The
     * callbacks run when the matching view-model LiveData changes, and most of them return early
     * on a null value.
     */
    override fun observeViewModel() {
        // 签到状态轮询
        lifecycleScope.launch {
            // Sign status 1 proceeds at once. Any other value re-checks after 2000 ms, up to 3
            // more times, then loads visitor info anyway. Both exits reset signRetryCount, so a
            // later check gets its own retries.
            viewModel.userSignStateView.observe(this@MineFragment) { state ->
                if (state == null) return@observe
                val s = state.status.toString()
                if (state.status == 1) {
                    signRetryCount = 0
                    (activity as MainActivity).dismissDialog()
                    viewModel.getVisitor()
                } else {
                    // Example with statuses 0,0,0,0: the counter goes 1, 2 and 3, and each of
                    // those schedules a recheck. The fourth makes it 4, which is over 3, so it
                    // resets and loads visitor info.
                    signRetryCount++
                    if (signRetryCount <= 3) {
                        Handler().postDelayed({ viewModel.getUserGignStatus() }, 2000)
                    } else {
                        signRetryCount = 0
                        (activity as MainActivity).dismissDialog()
                        viewModel.getVisitor()
                    }
                }
            }
        }

        // 访客信息回调
        lifecycleScope.launch {
            // Values are stored before the redraw because updateVipState and updateUserInfo read
            // the stored keys, not this object. is_attribute becomes true only when it equals 1.
            viewModel.visitorInfoView.observe(this@MineFragment) { data ->
                if (data == null) return@observe
                val util = UserMKHelper
                util.put("APP_IS_VIP", data.user_info.is_vip)
                util.put("APP_VIP_DATE", data.user_info.vip_date)
                util.put("APP_USER_AVATAR", data.user_info.avatar)
                util.put("APP_NICK_NAME", data.user_info.nickname)
                util.put("APP_IS_GUIYIN", data.user_info.is_attribute == 1)
                util.put("APP_USER_PHONE", data.user_info.phone)
                updateVipState()
                updateUserInfo(data.user_info.avatar)
            }
        }

        lifecycleScope.launch {
            // Result of the one-key login started in showLoginDialog. Only true refetches visitor
            // info; false does nothing.
            viewModel.jgLoginStateView.observe(this@MineFragment) { success ->
                if (success == null) return@observe
                if (success) viewModel.getVisitor()
            }
        }

        lifecycleScope.launch {
            // Result of wxLogin from onWxLoginEvent. Success toasts and then refetches visitor
            // info.
            viewModel.wxLoginStateView.observe(this@MineFragment) { success ->
                if (success == null) return@observe
                if (success) {
                    Toaster.show("登录成功")
                    viewModel.getVisitor()
                }
            }
        }

        lifecycleScope.launch {
            // Only clears the stored phone and toasts; no view is redrawn here.
            viewModel.mobileCancelledView.observe(this@MineFragment) { success ->
                if (success == null || !success) return@observe
                val util = UserMKHelper
                util.put("APP_USER_PHONE", "")
                Toaster.show("取消绑定成功")
            }
        }

        viewModel.myCreditInfoView.observe(this) { data ->
            data?.let { mBinding.tvBabyNum.text = it.total.toString() }
        }

        // is_remind decides whether the red dot is shown or removed from layout.
        viewModel.msgStatusView.observe(this) { data ->
            data?.let {
                if (it.is_remind) {
                    mBinding.viewDot.visibility = View.VISIBLE
                } else {
                    mBinding.viewDot.visibility = View.GONE
                }
            }
        }

        lifecycleScope.launch {
            // Stores the new sex and asks MainActivity to refresh its fragments.
            viewModel.sexInfoView.observe(this@MineFragment) { data ->
                if (data == null) return@observe
                UserMKHelper.put("APP_USER_SEX", data.sex)
                Toaster.show("性别修改成功")
                (activity as MainActivity).refreshFragments()
            }
        }

        lifecycleScope.launch {
            // A null or empty list counts as having no clone. Otherwise the card shows the first
            // entry's image.
            viewModel.aiCloneListView.observe(this@MineFragment) { data ->
                if (data == null || isCreating) return@observe
                mBinding.tvMakeFs.visibility = View.VISIBLE
                if (data.list != null && data.list.size > 0) {
                    hasFs = true
                    mBinding.tvMakeFs.text = "查看"
                    mBinding.tvFsTitle.text = "我的分身"
                    mBinding.tvFsDesc.text = "管理我的分身"
                    Glide.with(this@MineFragment).load(data.list[0].url).diskCacheStrategy(DiskCacheStrategy.ALL).into(mBinding.ivMainFs)
                } else {
                    hasFs = false
                    mBinding.tvMakeFs.text = "创建"
                    mBinding.tvFsTitle.text = "创建我的分身"
                    mBinding.tvFsDesc.text = "多分身生成更方便哦~"
                    mBinding.ivMainFs.setImageResource(R.mipmap.ic_me_add_fenshen)
                }
            }
        }

        lifecycleScope.launch {
            // The checks run in order on every result. The first result after onResume fetches the
            // clone list once. Status 3 clears the stored task id and leaves the card unchanged.
            // Statuses 0 and 1 draw the in-progress card. A non-empty url draws the finished card.
            // A null task passes only the first check, since isEmpty on a null url is true.
            viewModel.taskResultView.observe(this@MineFragment) { task ->
                if (!fsTaskPolled) {
                    fsTaskPolled = true
                    viewModel.getAiCloneList()
                }
                if (task != null && task.status == 3) {
                    UserMKHelper.put("APP_FS_CREATE_TASK_ID", "")
                    return@observe
                }
                // && binds tighter than ||, so this reads as a non-null task whose status is 0 or
                // 1.
                if (task != null && task.status == 0 || task != null && task.status == 1) {
                    val isVip = UserMKHelper.getBoolean("APP_IS_VIP", false)
                    mBinding.tvFsTitle.text = "你的分身创建中..."
                    // VIP users get the in-progress text with the button hidden. Others see a
                    // long-wait hint and the visible speed-up button, which onCreateFsClick routes
                    // to the VIP pages.
                    if (isVip) {
                        mBinding.tvMakeFs.visibility = View.INVISIBLE
                        mBinding.tvFsDesc.text = "多分身生成更方便哦~"
                    } else {
                        mBinding.tvFsDesc.text = "创建剩余时间较久..."
                        mBinding.tvMakeFs.visibility = View.VISIBLE
                    }
                    mBinding.tvMakeFs.text = "去加速"
                    mBinding.ivMainFs.setImageResource(R.mipmap.ic_make_fs_default)
                    isCreating = true
                }
                // Runs after the status block, so a result with status 0 or 1 that also carries a
                // url ends in the finished state with isCreating false.
                if (!TextUtils.isEmpty(task?.url)) {
                    isCreating = false
                    UserMKHelper.put("APP_FS_CREATE_TASK_ID", "")
                    mBinding.tvFsTitle.text = "我的分身"
                    mBinding.tvFsDesc.text = "管理我的分身"
                    mBinding.tvMakeFs.text = "查看"
                    mBinding.tvMakeFs.visibility = View.VISIBLE
                    Glide.with(this@MineFragment).load(task?.url).diskCacheStrategy(DiskCacheStrategy.ALL).into(mBinding.ivMainFs)
                }
            }
        }
    }

    /**
     * Refetches header data on every resume. A stored task id means a clone is still pending, so
     * fsTaskPolled is cleared to let the next task result fetch the clone list once. The works
     * page is reloaded each time.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getMsgStatus()
        viewModel.getVisitor()
        viewModel.myCredit()
        val taskId = UserMKHelper.getString("APP_FS_CREATE_TASK_ID")
        if (!TextUtils.isEmpty(taskId)) {
            fsTaskPolled = false
            viewModel.getTaskResult(taskId)
        }
        (fragments!![1] as WorkYqhCateFragment).loadData()
    }

    /**
     * Reads the stored VIP keys rather than arguments, so it shows the last visitor info saved by
     * the observer.
     */
    fun updateVipState() {
        val util = UserMKHelper
        val isVip = util.getBoolean("APP_IS_VIP", false)
        val expireDate = util.getString("APP_VIP_DATE", "")
        if (isVip) {
            mBinding.ivVip.visibility = View.VISIBLE
            mBinding.tvOpen.visibility = View.GONE
            mBinding.tvVipDate.text = "有效期至：$expireDate"
            mBinding.tvVipTitle.text = "尊享会员"
        } else {
            mBinding.ivVip.visibility = View.GONE
            mBinding.tvOpen.visibility = View.VISIBLE
            mBinding.tvOpen.text = "立即开通"
            mBinding.tvVipDate.text = "解锁全部功能"
            mBinding.tvVipTitle.text = "限时特惠"
        }
    }

    /**
     * Listener choice follows APP_IS_WX_LOGIN: WeChat users get empty handlers, and everyone else
     * gets the login dialog. The logout flag wins over the avatar argument, and an empty avatar
     * falls back to the default image. The ID text is set from the stored user id even when logged
     * out.
     */
    fun updateUserInfo(avatar: String) {
        val util = UserMKHelper
        val isLogout = util.getBool("APP_IS_LOGOUT")
        mBinding.tvNum.text = "ID " + util.getString("APP_USER_ID")
        if (util.getBoolean("APP_IS_WX_LOGIN", false)) {
            mBinding.ivAvatar.setOnClickListener { onWxAvatarClick(it) }
            mBinding.tvNick.setOnClickListener { onWxNicknameClick(it) }
            mBinding.tvNum.setOnClickListener { onWxUidClick(it) }
        } else {
            mBinding.ivAvatar.setOnClickListener { onAvatarClick(it) }
            mBinding.tvNick.setOnClickListener { onNicknameClick(it) }
            mBinding.tvNum.setOnClickListener { onUidClick(it) }
        }
        if (isLogout) {
            mBinding.tvNick.text = "登录/注册"
            mBinding.ivAvatar.setImageResource(R.mipmap.ic_default_user_avatar)
        } else {
            mBinding.tvNick.text = util.getString("APP_NICK_NAME")
            if (TextUtils.isEmpty(avatar)) {
                mBinding.ivAvatar.setImageResource(R.mipmap.ic_default_user_avatar)
            } else {
                Glide.with(mContext).load(avatar).into(mBinding.ivAvatar)
            }
        }
    }

    /**
     * Only refetches. The visitorInfoView observer does the redraw.
     */
    fun updateUserInfoAll() {
        viewModel.getVisitor()
    }

    fun setDeleteVisible(isShow: Boolean) {
        if (isShow) {
            mBinding.tvDelete.visibility = View.VISIBLE
        } else {
            mBinding.tvDelete.visibility = View.GONE
        }
    }

    /**
     * Resets only this fragment's bar. The child pages keep whatever manage mode they have.
     */
    fun resetManageState() {
        isManageMode = false
        mBinding.tvManager.text = "管理"
        mBinding.tvDelete.visibility = View.GONE
    }

    /**
     * With isOpen true the layout's own texts stay. With false they are replaced by the
     * already-VIP message. The dialog cannot be cancelled, so only the close and confirm views
     * dismiss it.
     */
    fun showVipTipDialog(isOpen: Boolean) {
        val dialog = AlertDialog.Builder(mContext, R.style.DialogNoBackground).create()
        val window = dialog?.window
        dialog?.show()
        window!!.setContentView(R.layout.dialog_vip_tip_dialog)
        dialog.setCancelable(false)
        if (!isOpen) {
            val title = window.findViewById<TextView>(R.id.tvTitle)
            val content = window.findViewById<TextView>(R.id.tvContent)
            title.text = "您已经是尊贵的vip用户"
            content.text = "所有功能会员特权已开启，\n尽情去使用吧!"
        }
        window.findViewById<View>(R.id.ivClose).setOnClickListener { dialog.dismiss() }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { dialog.dismiss() }
    }

    /**
     * Confirm opens MainActivity with jumpTabKey set to 0 before dismissing.
     */
    fun showBabyBuyTipDialog() {
        val dialog = AlertDialog.Builder(requireActivity(), R.style.DialogNoBackground).create()
        val window = dialog.window
        dialog.show()
        window!!.setContentView(R.layout.dialog_baby_buy_tip_dialog)
        dialog.setCancelable(false)
        window.findViewById<View>(R.id.ivClose).setOnClickListener { dialog.dismiss() }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener {
            val intent = Intent(requireActivity(), MainActivity::class.java)
            intent.putExtra(YqhConstants.jumpTabKey, 0)
            requireActivity().startActivity(intent)
            dialog.dismiss()
        }
    }

    /**
     * YqhConstants.versionCode acts as a one-shot flag. When it is 1 this switches to the works
     * tab and reloads it, then sets it to 0, so a second call does nothing.
     */
    fun checkPendingTab() {
        if (YqhConstants.versionCode == 1) {
            mBinding.llTabWdzp.performClick()
            (fragments!![1] as WorkYqhCateFragment).loadData()
            YqhConstants.versionCode = 0
        }
    }

    /**
     * Leaves manage mode and turns it off in the materials page. The works page's mode is not
     * touched here.
     */
    private fun onSucaiTabClick(view: View) {
        currentTab = 0
        mBinding.viewPager.currentItem = 0
        mBinding.ivWdsc.setImageResource(R.mipmap.ic_me_wdsc_sel)
        mBinding.ivWdzp.setImageResource(R.mipmap.ic_me_wdzp)
        isManageMode = false
        mBinding.tvManager.text = "管理"
        mBinding.tvDelete.visibility = View.GONE
        (fragments!![0] as MeSucaiFragment).setManageMode(false)
    }

    /**
     * Mirror of onSucaiTabClick for the works page. The materials page's mode is not touched.
     */
    private fun onCateTabClick(view: View) {
        currentTab = 1
        mBinding.viewPager.currentItem = 1
        mBinding.ivWdsc.setImageResource(R.mipmap.ic_me_wdsc)
        mBinding.ivWdzp.setImageResource(R.mipmap.ic_me_wdzp_sel)
        isManageMode = false
        mBinding.tvManager.text = "管理"
        mBinding.tvDelete.visibility = View.GONE
        (fragments!![1] as WorkYqhCateFragment).applyManageMode(false)
    }

    /**
     * The new mode goes only to the page currently shown. Entering the mode does not show the
     * delete view; setDeleteVisible does that. Leaving the mode hides it.
     */
    private fun onManageClick(view: View) {
        isManageMode = !isManageMode
        if (isManageMode) {
            mBinding.tvManager.text = "取消"
            if (currentTab == 0) {
                (fragments!![0] as MeSucaiFragment).setManageMode(isManageMode)
            } else {
                (fragments!![1] as WorkYqhCateFragment).applyManageMode(isManageMode)
            }
        } else {
            mBinding.tvManager.text = "管理"
            mBinding.tvDelete.visibility = View.GONE
            if (currentTab == 0) {
                (fragments!![0] as MeSucaiFragment).setManageMode(isManageMode)
            } else {
                (fragments!![1] as WorkYqhCateFragment).applyManageMode(isManageMode)
            }
        }
    }

    /**
     * Deletes the selection in the page for currentTab.
     */
    private fun onActionClick(view: View) {
        if (currentTab == 0) {
            (fragments!![0] as MeSucaiFragment).deleteSelected()
        } else {
            (fragments!![1] as WorkYqhCateFragment).deleteSelected()
        }
    }

    /**
     * While a clone is being created, VIP users get nothing. Others go to a VIP page with the
     * "into_pay_page_func" action: user type 0 or 1 opens MemberGuideActivity, and any other type
     * opens MemberPayActivity, so type 2 goes straight to payment. Without a running task the card
     * opens the manager or the creator, depending on hasFs.
     */
    private fun onCreateFsClick(view: View) {
        val isVip = UserMKHelper.getBoolean("APP_IS_VIP", false)
        // 分身创建中：非会员跳转开通会员加速
        if (isCreating) {
            if (isVip) return
            val bundle = Bundle()
            bundle.putString(YqhConstants.enterVipPayAction, "into_pay_page_func")
            val userType = UserMKHelper.getInt("APP_USER_TYPE", 0)
            if (userType != 0 && userType != 1) {
                navigateTo(MemberPayActivity::class.java, bundle)
            } else {
                navigateTo(MemberGuideActivity::class.java, bundle)
            }
            return
        }
        if (hasFs) {
            navigateTo(FsManagerActivity::class.java)
        } else {
            navigateTo(CreateFsActivity::class.java)
        }
    }

    /**
     * VIP users see the tip dialog with isOpen false. Others open the pay page tagged as coming
     * from the user center.
     */
    private fun onVipBannerClick(view: View) {
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            showVipTipDialog(false)
        } else {
            val bundle = Bundle()
            bundle.putString(YqhConstants.enterVipPayAction, "user_center")
            bundle.putBoolean("isFromUserCenter", true)
            navigateTo(MemberPayActivity::class.java, bundle)
        }
    }

    private fun onConfigClick(view: View) = navigateTo(YqhConfigActivity::class.java)
    private fun onServiceClick(view: View) = showServiceDialog()
    private fun onMyBabyClick(view: View) = showMyBabyDialog()

    /**
     * Non-WeChat header taps all open the login dialog.
     */
    private fun onAvatarClick(view: View) = showLoginDialog()
    private fun onNicknameClick(view: View) = showLoginDialog()
    private fun onUidClick(view: View) = showLoginDialog()

    private fun onReportClick(view: View) = navigateTo(ReportActivity::class.java)

    /**
     * WeChat-login header taps do nothing.
     */
    private fun onWxAvatarClick(view: View) {}
    private fun onWxNicknameClick(view: View) {}
    private fun onWxUidClick(view: View) {}

    /**
     * The event payload's string form is sent to wxLogin unless it is empty. The outcome comes
     * back through wxLoginStateView.
     */
    private fun onWxLoginEvent(data: Any) {
        if (!TextUtils.isEmpty(data.toString())) {
            viewModel.wxLogin(data.toString())
        }
    }

    /**
     * Chain: the credit dialog's onCount reports a click event and then opens the buy dialog.
     */
    fun showMyBabyDialog() {
        val dialog = MyBabyDialogFragment()
        dialog.setCallback(object : MyBabyDialogFragment.Callback {
            override fun onCount(totalCount: Int) {
                viewModel.eventReport(EventUploadYqhBean("page_click", "click", "影豆充值"))
                showBabyBuyDialog(totalCount)
            }
        })
        dialog.show(childFragmentManager, "MyBabyDialogFragment")
    }

    /**
     * Confirming opens the tip dialog, whose confirm sends the user to MainActivity tab 0.
     */
    private fun showBabyBuyDialog(count: Int) {
        val dialog = BabyBuyDialogFragment()
        dialog.setCallback(object : BabyBuyDialogFragment.Callback {
            override fun onConfirm() {
                showBabyBuyTipDialog()
            }
        })
        dialog.show(childFragmentManager, "BabyBuyDialogFragment")
    }

    fun showServiceDialog() {
        val dialog = KefuDialogFragment()
        dialog.setCallback(object : KefuDialogFragment.Callback {
            override fun onConfirm() {}
        })
        dialog.show(childFragmentManager, "KefuDialogFragment")
    }

    /**
     * Unbinding takes two confirmations. Only the second dialog's confirm calls cancelMobile, and
     * mobileCancelledView handles the result.
     */
    fun showCancelBindDialog() {
        val dialog = CancelBindInfoDialogFragment()
        dialog.setCallback(object : CancelBindInfoDialogFragment.Callback {
            override fun onConfirm() {
                showCommonConfirmDialog()
            }
        })
        dialog.show(childFragmentManager, "CancelBindInfoDialogFragment")
    }

    private fun showCommonConfirmDialog() {
        val dialog = CommonConfirmDialogFragment()
        dialog.setCallback(object : CommonConfirmDialogFragment.Callback {
            override fun onConfirm() {
                viewModel.cancelMobile()
            }
            override fun onClose() {}
        })
        dialog.show(childFragmentManager, "CommonConfirmDialogFragment")
    }

    /**
     * Confirming the WeChat login dialog starts one-key login. The returned code goes to JgLogin,
     * and the jgLoginStateView observer then refetches visitor info.
     */
    fun showLoginDialog() {
        WechatLoginDialog.showDialog(mContext, 1, object : WechatLoginDialogCallback {
            override fun onConfirm() {
                UtilsApp.showOneKeyLogin(requireActivity(), object : OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        viewModel.JgLogin(jgCode)
                    }
                })
            }
        })
    }

    /**
     * The chosen sex goes to the view model's updateUserInfo, not this fragment's method of the
     * same name. The sexInfoView observer stores the result.
     */
    fun showSexDialog() {
        val dialog = SexDialogFragment()
        dialog.setCallback(object : SexDialogFragment.Callback {
            override fun onSexSelected(sexType: Int) {
                viewModel.updateUserInfo(sexType)
            }
            override fun onCancel() {
                // Dismissing without a choice keeps the current sex.
            }
        })
        dialog.show(childFragmentManager, "SexDialogFragment")
    }

    private fun onSexClick(view: View) = showSexDialog()
}
