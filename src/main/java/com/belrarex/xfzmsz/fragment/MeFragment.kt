/*
 * Drives the user-centre screen: it wires clicks, observes view-model LiveData, and hosts a
 * two-page pager holding a material page and a works page that share one manage toggle. Profile
 * data from the view model is written into UserMKHelper's key-value store, and updateVipState and
 * updateUserInfo then read that store back to redraw, so the store is the state shared between
 * observers and UI. A WeChat login code arrives as the "event_wx_login" bus event, goes to
 * viewModel.wxLogin, and a true login result closes the login dialog and refreshes the profile.
 * startOperate builds the page list, which onResume, the tab clicks and the manage clicks all
 * index into, so it must run first.
 */
package com.belrarex.xfzmsz.fragment

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.torlavik.common.utlis.MkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.SettingsActivity
import com.belrarex.xfzmsz.activity.VipOpenActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.FragmentMeBinding
import com.belrarex.xfzmsz.dialog.BabyBuyDialogFragment
import com.belrarex.xfzmsz.dialog.CancelBindInfoDialogFragment
import com.belrarex.xfzmsz.dialog.CommonConfirmDialogFragment
import com.belrarex.xfzmsz.dialog.KefuDialogFragment
import com.belrarex.xfzmsz.dialog.MyBabyDialogFragment
import com.belrarex.xfzmsz.dialog.WechatLoginDialog
import com.belrarex.xfzmsz.model.MeViewModel
import com.belrarex.xfzmsz.utlis.CustomerReportUtils
import kotlinx.coroutines.launch

class MeFragment : BaseFragment<FragmentMeBinding, MeViewModel>() {


    /**
     * Holds the dialog returned by showLoginDialog; the login-result observer dismisses it and
     * refreshes the profile only while it is still showing.
     */
    private var loginDialog: WechatLoginDialog? = null

    /**
     * Counts consecutive sign-state replies whose status is not 1; it is reset to 0 when status
     * becomes 1 and when polling gives up.
     */
    private var retryCount = 0

    override fun getViewModel(): Class<MeViewModel> {
        return MeViewModel::class.java
    }

    /**
     * True while the manage toggle is on; both tab clicks and resetManageMode clear it.
     */
    private var manageMode = false
    private var currentTab = 0 // 0: 素材, 1: 作品
    /**
     * Filled once in startOperate in a fixed order: index 0 is a MeSucaiFragment and index 1 a
     * MyWorkCateFragment, and every other method casts by that position.
     */
    private var fragments: ArrayList<Fragment>? = null

    /**
     * Registers the handlers that never change; the handlers for c, q and p are set in
     * updateUserInfo instead, because they depend on the stored login type.
     */
    override fun clickListener() {
        mBinding!!.e.setOnClickListener { view: View ->
            this.onSettingsClick(
                view
            )
        }
        mBinding!!.j.setOnClickListener { view: View -> this.onMyBabyClick(view) }
        mBinding!!.d.setOnClickListener { view: View -> this.onServiceClick(view) }
        mBinding!!.b.setOnClickListener { view: View ->
            this.onVipClick(
                view
            )
        }
        mBinding!!.l.setOnClickListener { view: View ->
            this.onSucaiTabClick(
                view
            )
        }
        mBinding!!.m.setOnClickListener { view: View ->
            this.onWorkTabClick(
                view
            )
        }
        mBinding!!.r.setOnClickListener { view: View ->
            this.onManageClick(
                view
            )
        }
        mBinding!!.o.setOnClickListener { view: View ->
            this.onActionClick(
                view
            )
        }
    }

    /**
     * Attaches six observers with this fragment as lifecycle owner; the first four are registered
     * inside lifecycleScope.launch blocks, the last two directly.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.getSignStateData().observe(this@MeFragment) { signStateBean ->
                if (signStateBean != null) {
                    val status = signStateBean.status.toString()
                    // Status 1 ends the polling loop: the counter is reset so a later polling
                    // round starts again from zero.
                    if (signStateBean.status == 1) {
                        retryCount = 0
                        (activity as MainActivity).dismissDialog()
                        viewModel.refreshUserInfo()
                    } else {
                        // Example: three non-1 replies raise the count to 1, 2 and 3, and each
                        // schedules one more query; a fourth raises it to 4, which is above 3, so
                        // polling stops after about 6 seconds of retries.
                        retryCount++
                        if (retryCount <= 3) {
                            // The re-query runs 2000 ms later; its reply comes back through this
                            // same observer, which continues or ends the loop.
                            Handler().postDelayed(
                                { viewModel.querySignState() }, 2000
                            )
                        } else {
                            // Giving up still closes the dialog and refreshes the profile, just as
                            // a status of 1 does.
                            retryCount = 0
                            (activity as MainActivity).dismissDialog()
                            viewModel.refreshUserInfo()
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.getUserVisitorData().observe(this@MeFragment) { userVisitorBean ->
                if (userVisitorBean != null) {
                    // Fields are stored before redrawing because updateVipState reads the VIP flag
                    // and date from the store rather than from the bean.
                    val userMKHelper: MkHelper = UserMKHelper.Companion.instance
                    userMKHelper.put("APP_IS_VIP", userVisitorBean.user_info.is_vip)
                    userMKHelper.put("APP_VIP_DATE", userVisitorBean.user_info.vip_date)
                    userMKHelper.put("APP_USER_AVATAR", userVisitorBean.user_info.avatar)
                    userMKHelper.put("APP_NICK_NAME", userVisitorBean.user_info.nickname)
                    // Stored as a boolean: is_attribute equal to 1 gives true, and any other value
                    // gives false.
                    userMKHelper.put(
                        "APP_IS_GUIYIN",
                        userVisitorBean.user_info.is_attribute == 1
                    )
                    userMKHelper.put("APP_USER_PHONE", userVisitorBean.user_info.phone)
                    updateVipState()
                    // The avatar is passed directly; an empty value makes updateUserInfo show the
                    // default avatar image.
                    updateUserInfo(userVisitorBean.user_info.avatar)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.getLoginResultData().observe(
                this@MeFragment
            ) { successful ->
                if (successful != null && successful) {
                    // The success report and toast happen on every true emission, even when no
                    // login dialog is open.
                    CustomerReportUtils.reportLoginSuccess()
                    Toaster.show("登录成功")
                    if (loginDialog != null && loginDialog!!.getDialog()!!
                            .isShowing
                    ) {
                        loginDialog!!.dismiss()
                        viewModel.refreshUserInfo()
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Only a true emission clears the stored phone.
            viewModel.getCancelBindData().observe(this@MeFragment) { success ->
                if (success != null && success) {

                    val userMKHelper: MkHelper = UserMKHelper.Companion.instance
                    userMKHelper.put("APP_USER_PHONE", "")
                    Toaster.show("取消绑定成功")

                }
            }
        }
        viewModel.getMyCreditData()
            .observe(this) { myCreditBean ->
                if (myCreditBean != null) {
                    // The credit total is shown as plain text via toString; a null bean leaves the
                    // previous value.
                    mBinding!!.n.setText(myCreditBean.total.toString())
                }
            }
        viewModel.getMsgStateData().observe(this) { bean ->
            if (bean != null) {
                // is_remind switches x between VISIBLE and GONE; a null bean leaves x as it was.
                if (bean.is_remind) {
                    mBinding!!.x.visibility = View.VISIBLE
                } else {
                    mBinding!!.x.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The bus listener is bound to this fragment's lifecycle, so login codes are handled only
     * while it is active.
     */
    override fun startOperate() {
        //注册事件
        LiveEventBus.get("event_wx_login").observe(this) { o ->
            onWxLoginEvent(
                o
            )
        }
        // Drawn with an empty avatar so the default image shows until the profile arrives through
        // the user-info observer.
        updateUserInfo("")
        fragments = ArrayList()
        // Reuses a page instance that childFragmentManager already holds, for example after
        // recreation, so the casts elsewhere reach the page the pager actually shows instead of an
        // unattached copy.
        fragments?.add(childFragmentManager.fragments.firstOrNull { it is MeSucaiFragment } ?: MeSucaiFragment())
        fragments?.add(childFragmentManager.fragments.firstOrNull { it is MyWorkCateFragment } ?: MyWorkCateFragment())
        // The adapter hands out list entries by position, so the pager always has exactly the two
        // pages built above.
        mBinding!!.y.setAdapter(object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getItemCount(): Int {
                return fragments!!.size
            }
        })

        // 设置不可滑动
        mBinding!!.y.offscreenPageLimit = 2
        // With swiping off, pages change only through the tab clicks, which keep currentTab and
        // the tab styling in step with the pager; a limit of 2 keeps both pages alive.
        mBinding!!.y.isUserInputEnabled = false

        // 设置字体粗体
        mBinding!!.t.setTypeface(Typeface.DEFAULT_BOLD)
        mBinding!!.u.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Every resume re-fetches credit, profile and message state and tells the works page to
     * reload; it relies on fragments having been built in startOperate.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshCredit()
        viewModel.refreshUserInfo()
        viewModel.refreshMsgState()
        (fragments!![1] as MyWorkCateFragment).refreshData()
    }

    /**
     * Uses the cached VIP flag: a VIP user gets the info dialog, and anyone else opens
     * VipOpenActivity with "user_center" as the entry source.
     */
    private fun onVipClick(view: View) {
        val userMKHelper: MkHelper = UserMKHelper.Companion.instance
        val isVip = userMKHelper.getBooleanOrDefault("APP_IS_VIP", false)
        if (isVip) {
            showVipTipDialog(false)
        } else {
            val bundle = Bundle()
            bundle.putString(Constants.enterVipPayFromLogKey, "user_center")
            navigateTo(VipOpenActivity::class.java, bundle)
        }
    }

    /**
     * Shows page 0, styles t as selected and u as unselected, and swaps f and i; it then turns off
     * the shared manage flag and the material page's manage mode so the new tab starts outside
     * manage mode.
     */
    private fun onSucaiTabClick(view: View) {
        currentTab = 0
        mBinding!!.y.setCurrentItem(0)
        mBinding!!.t.setTextColor(resources.getColor(R.color.color_2B2A33))
        mBinding!!.u.setTextColor(resources.getColor(R.color.color_99999B))
        mBinding!!.f.visibility = View.VISIBLE
        mBinding!!.i.visibility = View.INVISIBLE

        // 重置管理状态
        manageMode = false
        mBinding!!.r.text = "管理"
        mBinding!!.o.visibility = View.GONE

        // 处理素材模块的管理功能
        (fragments!![0] as MeSucaiFragment).setManageMode(false)
    }

    /**
     * Mirror of onSucaiTabClick for page 1: the colours of t and u and the visibility of f and i
     * are swapped the other way, and the works page's manage mode is turned off.
     */
    private fun onWorkTabClick(view: View) {
        currentTab = 1
        mBinding!!.y.setCurrentItem(1)
        mBinding!!.t.setTextColor(resources.getColor(R.color.color_99999B))
        mBinding!!.u.setTextColor(resources.getColor(R.color.color_2B2A33))
        mBinding!!.f.visibility = View.INVISIBLE
        mBinding!!.i.visibility = View.VISIBLE

        // 重置管理状态
        manageMode = false
        mBinding!!.r.text = "管理"
        mBinding!!.o.visibility = View.GONE

        // 处理作品模块的管理功能
        (fragments!![1] as MyWorkCateFragment).setManageMode(false)
    }

    /**
     * Example: the first click sets manageMode true, relabels r to 取消 and switches the current
     * page into manage mode; the second click sets it back to false, relabels r to 管理 and hides o.
     */
    private fun onManageClick(view: View) {
        manageMode = !manageMode
        if (manageMode) {
            mBinding!!.r.text = "取消"
        } else {
            mBinding!!.r.text = "管理"
            mBinding!!.o.visibility = View.GONE
        }

        // 只处理当前模块
        if (currentTab == 0) {
            // 素材模块
            (fragments!![0] as MeSucaiFragment).setManageMode(manageMode)
        } else {
            // 作品模块
            (fragments!![1] as MyWorkCateFragment).setManageMode(manageMode)
        }
    }

    /**
     * Forwards the action button to the current page's performManageAction, using the same
     * currentTab rule as onManageClick.
     */
    private fun onActionClick(view: View) {
        // 处理管理功能
        if (currentTab == 0) {
            // 素材模块
            (fragments!![0] as MeSucaiFragment).performManageAction()
        } else {
            // 作品模块
            (fragments!![1] as MyWorkCateFragment).performManageAction()
        }
    }

    private fun onSettingsClick(view: View) {
        navigateTo(SettingsActivity::class.java)
    }

    private fun onMyBabyClick(view: View) {
        // 我的影豆
        showMyBabyDialog()
    }

    private fun onServiceClick(view: View) {
        // 客服
        showServiceDialog()
    }

    /**
     * The bus payload is used in its string form; when that string is empty, no login call is
     * made.
     */
    private fun onWxLoginEvent(o: Any) {
        if (!TextUtils.isEmpty(o.toString())) {
            viewModel.wxLogin(o.toString())
        }
    }

    /**
     * This handler and the next two are attached in updateUserInfo only when the stored
     * WeChat-login flag is false.
     */
    private fun onAvatarLoginClick(view: View) {
        showLoginDialog()
    }

    private fun onNickNameLoginClick(view: View) {
        showLoginDialog()
    }

    private fun onIdLoginClick(view: View) {
        showLoginDialog()
    }

    /**
     * Opened from the onSelect callback in showMyBabyDialog.
     */
    fun showBabyBuyDialog(num: Int) {
        val dialog = BabyBuyDialogFragment()
        dialog.setCallback(object : BabyBuyDialogFragment.Callback {
            override fun onClose() {
            }

            override fun onConfirm(type: Int) {

            }

        })
        dialog.show(childFragmentManager, "BabyBuyDialogFragment")
    }

    /**
     * First step of unbinding: confirming here opens a second confirmation, whose confirm calls
     * viewModel.cancelBind; the outcome then comes back through the cancel-bind observer.
     */
    fun showCancelBindInfoDialog() {
        val dialog = CancelBindInfoDialogFragment()
        dialog.setCallback(object : CancelBindInfoDialogFragment.Callback {
            override fun onConfirm() {
                showCommonConfirmDialog()
            }
        })
        dialog.show(childFragmentManager, "CancelBindInfoDialogFragment")
    }

    fun showCommonConfirmDialog() {
        val dialog = CommonConfirmDialogFragment()
        dialog.setCallback(object : CommonConfirmDialogFragment.Callback {
            override fun onClose() {
            }

            override fun onConfirm() {
                viewModel.cancelBind()
            }
        })
        dialog.show(childFragmentManager, "CommonConfirmDialogFragment")
    }

    /**
     * The returned dialog is kept in loginDialog so the login-result observer can dismiss it after
     * a successful login.
     */
    fun showLoginDialog() {
        loginDialog = WechatLoginDialog.show(
            mContext, 1,
            object : LoginCallback {
                override fun onThirdPartyLogin(nickname: String?) {
                }

                override fun onPhoneVerifyLogin(phone: String?, code: String?) {
                }
            })
    }

    fun showMyBabyDialog() {
        val dialog = MyBabyDialogFragment()
        dialog.setCallback(object : MyBabyDialogFragment.Callback {
            override fun onSelect(num: Int) {
                // The click event is reported before the purchase dialog opens, so each selection
                // is counted once.
                viewModel.reportEvent(EventReportBean("page_click","click","影豆充值"))
                showBabyBuyDialog(num)
            }
        })
        dialog.show(childFragmentManager, "MyBabyDialogFragment")
    }

    fun showServiceDialog() {
        val dialog = KefuDialogFragment()
        dialog.setCallback(object : KefuDialogFragment.Callback {
            override fun onConfirm() {
            }
        })
        dialog.show(childFragmentManager, "KefuDialogFragment")
    }

    /**
     * setContentView is called after show(), so the custom layout replaces the content AlertDialog
     * installs when first shown; the dialog is non-cancelable, so only ivClose or ivConfirm closes
     * it. When isOpen is false, the layout's title and content are overwritten with the
     * already-VIP text.
     */
    fun showVipTipDialog(isOpen: Boolean) {
        val alertDialog =
            AlertDialog.Builder(
                mContext, R.style.DialogNoBackground
            ).create()
        val window = alertDialog.window
        alertDialog.show()
        window!!.setContentView(R.layout.dialog_vip_tip_dialog)
        alertDialog.setCancelable(false)

        if (!isOpen) {
            val title = window.findViewById<TextView>(R.id.tvTitle)
            val content = window.findViewById<TextView>(R.id.tvContent)
            title.text = "您已经是尊贵的vip用户"
            content.text = "所有功能会员特权已开启，\n尽情去使用吧!"
        }

        window.findViewById<View>(R.id.ivClose)
            .setOnClickListener { view -> onVipTipCloseClick(alertDialog, view) }
        window.findViewById<View>(R.id.ivConfirm)
            .setOnClickListener { view -> onVipTipConfirmClick(alertDialog, view) }
    }

    private fun onVipTipCloseClick(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }

    private fun onVipTipConfirmClick(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }

    /**
     * Example: a user who is logged in but has an empty avatr sees the stored nickname and the
     * default avatar; a logged-out user sees 登录/注册 and the default avatar, whatever avatr holds.
     */
    fun updateUserInfo(avatr: String) {
        val userMKHelper: MkHelper = UserMKHelper.Companion.instance
        val logout = userMKHelper.getBoolean("APP_IS_LOGOUT")
        // The stored user ID is shown on every call, whatever the logout state.
        mBinding!!.p.text = "ID " + userMKHelper.getString("APP_USER_ID")
        val isWxLogin = userMKHelper.getBooleanOrDefault("APP_IS_WX_LOGIN", false)
        // The stored WeChat-login flag decides what tapping c, q or p does; without the flag, each
        // of them opens the login dialog.
        if (isWxLogin) {
            mBinding!!.c.setOnClickListener { view -> onAvatarClick(view) }
            mBinding!!.q.setOnClickListener { view -> onNickNameClick(view) }
            mBinding!!.p.setOnClickListener { view -> onIdClick(view) }
        } else {
            mBinding!!.c.setOnClickListener { view -> onAvatarLoginClick(view) }
            mBinding!!.q.setOnClickListener { view -> onNickNameLoginClick(view) }
            mBinding!!.p.setOnClickListener { view -> onIdLoginClick(view) }
        }
        if (logout) {
            mBinding!!.q.text = "登录/注册"
            mBinding!!.c
                .setImageResource(R.mipmap.ic_default_user_avatar)
        } else {
            mBinding!!.q.text = userMKHelper.getString("APP_NICK_NAME")
            if (TextUtils.isEmpty(avatr)) {
                mBinding!!.c
                    .setImageResource(R.mipmap.ic_default_user_avatar)
            } else {
                Glide.with(mContext).load(avatr)
                    .into(mBinding!!.c)
            }
        }
    }

    private fun onAvatarClick(view: View) {
    }

    private fun onNickNameClick(view: View) {
    }

    private fun onIdClick(view: View) {
    }

    /**
     * Reads only the store: a VIP user gets h shown, s hidden and the stored expiry date in v,
     * while anyone else gets h hidden and s shown with the open-now label.
     */
    fun updateVipState() {
        val userMKHelper: MkHelper = UserMKHelper.Companion.instance
        val isVip = userMKHelper.getBooleanOrDefault("APP_IS_VIP", false)
        val date = userMKHelper.getStringOrDefault("APP_VIP_DATE", "")
        if (isVip) {
            mBinding!!.h.setVisibility(View.VISIBLE)
            mBinding!!.s.setVisibility(View.GONE)
            mBinding!!.v.text = "有效期至：" + date
            mBinding!!.w.text = "尊享会员"
        } else {
            mBinding!!.h.setVisibility(View.GONE)
            mBinding!!.s.setVisibility(View.VISIBLE)
            mBinding!!.s.setText("立即开通")
            mBinding!!.v.text = "解锁全部功能"
            mBinding!!.w.text = "限时特惠"
        }
    }

    /**
     * Shows or hides o; onManageClick never shows o, so this method is the only place here that
     * makes it visible.
     */
    fun setManageVisible(isShow: Boolean) {
        if (isShow) {
            mBinding!!.o.visibility = View.VISIBLE
        } else {
            mBinding!!.o.visibility = View.GONE
        }
    }

    /**
     * Clears the shared flag, label and action button as the tab clicks do, but leaves both pages'
     * own manage mode untouched.
     */
    fun resetManageMode() {
        manageMode = false
        mBinding!!.r.text = "管理"
        mBinding!!.o.visibility = View.GONE
    }
}
