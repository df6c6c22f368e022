/*
 * Acts as the about screen: shows the installed version name, marks an available update and links
 * to agreement pages. An update counts as available only when the launching Intent carries a
 * non-empty updateUrl. The same field decides whether onUpdateClick shows an up-to-date toast or
 * passes the URL, notes and version on to VersionInfoActivity. Each agreement row opens
 * WebActivity with a title and a URL taken from YqhConstants.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.hjq.toast.Toaster
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityAboutUsBinding
import com.torvevia.quyhe.utlis.DeviceUtils

class VersionYqhActivity : BaseMvvmActivity<ActivityAboutUsBinding, BaseViewModel>() {

    override fun getViewModelClass() = BaseViewModel::class.java
    /**
     * These are copied from the Intent so onUpdateClick can forward them later.
     */
    private var updateUrl: String? = null
    private var updateInfo: String? = null

    override fun initView(savedInstanceState: Bundle?) {

        updateUrl = intent.getStringExtra("updateUrl")
        updateInfo = intent.getStringExtra("updateInfo")
        val newVersion = intent.getStringExtra("newVersion")

        mBinding.tvVersion.text = "当前版本 " + DeviceUtils.getVersionName(this@VersionYqhActivity)
        mBinding.ivBack.setOnClickListener(this::onBackClick)
        // The code here only ever shows tvIsNew; without a URL it keeps whatever visibility the
        // layout gives it.
        if (!TextUtils.isEmpty(updateUrl)) {
            mBinding.tvIsNew.visibility = View.VISIBLE
        }
        // This uses a lambda instead of a method reference because onUpdateClick also needs
        // newVersion, which is local to initView.
        mBinding.llUpdate.setOnClickListener {
            onUpdateClick(newVersion, it)
        }
        mBinding.llUser.setOnClickListener(this::onUserAgreementClick)
        mBinding.llPrivacy.setOnClickListener(this::onPrivacyPolicyClick)
        mBinding.llVip.setOnClickListener(this::onMembershipAgreementClick)
        mBinding.llAutoPay.setOnClickListener(this::onAutoRenewalClick)
        mBinding.llScore.setOnClickListener(this::onPointsAgreementClick)


    }

    fun onUpdateClick(newVersion: String?, view: View?) {
        if (TextUtils.isEmpty(updateUrl)) {
            Toaster.show("已经是最新版本")
        } else {
            // These keys must match the extras VersionInfoActivity.initView reads with
            // getStringExtra; renaming one side alone leaves those fields null there.
            val bundle = Bundle()
            bundle.putString("updateUrl", updateUrl)
            bundle.putString("updateInfo", updateInfo)
            bundle.putString("newVersion", newVersion)
            navigateTo(VersionInfoActivity::class.java, bundle)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }


    private fun onUserAgreementClick(view: View) {
        // Every agreement handler follows this shape: WebActivity receives "title" and "url"
        // extras, and only the title text and the YqhConstants field differ.
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", "影趣盒用户协议")
        intent.putExtra("url", YqhConstants.memberUrl)
        startActivity(intent)
    }

    private fun onPrivacyPolicyClick(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", "影趣盒隐私政策")
        intent.putExtra("url", YqhConstants.privacyUrl2)
        startActivity(intent)
    }


    private fun onMembershipAgreementClick(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", "影趣盒会员服务协议")
        intent.putExtra("url", YqhConstants.vipUrl)
        startActivity(intent)
    }

    private fun onAutoRenewalClick(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", "影趣盒自动续费协议")
        intent.putExtra("url", YqhConstants.autoPayUrl)
        startActivity(intent)
    }

    private fun onPointsAgreementClick(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", "影趣盒积分协议")
        intent.putExtra("url", YqhConstants.creditUrl)
        startActivity(intent)
    }

    override fun observeViewModel() {

    }
}
