/*
 * Lets the user pick male or female, saves the choice under the "APP_USER_SEX" key, then opens
 * MainActivity and finishes this screen. Tapping a layout only sets sex and shows the matching
 * check mark. Confirming sends the value to the view model. Saving and navigation happen later, in
 * the sexInfoView observer. Skip and the Back key both save 0 and leave at once.
 */
package com.belrarex.xfzmsz.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivitySexGuideBinding
import com.torvevia.quyhe.model.MeViewModel
import kotlinx.coroutines.launch

class SexGuideActivity : BaseMvvmActivity<ActivitySexGuideBinding, MeViewModel>() {

    // 0 = not chosen, 1 = male, 2 = female
    var sex = 0

    private fun selectMale(view: View) {
        sex = 1
        mBinding.ivMaleChecked.visibility = View.VISIBLE
        mBinding.ivFemaleChecked.visibility = View.INVISIBLE
    }

    private fun selectFemale(view: View) {
        sex = 2
        mBinding.ivMaleChecked.visibility = View.INVISIBLE
        mBinding.ivFemaleChecked.visibility = View.VISIBLE
    }

    private fun confirmSex(view: View) {
        // sex is loaded from storage in initView, so a stored 1 or 2 passes this check without any
        // tap.
        if (sex == 0) {
            Toaster.show("为了您更好的体验，请先选择性别哦~")
        } else {
            // Nothing is stored or navigated here; that happens only once sexInfoView emits a
            // value.
            viewModel.updateUserInfo(sex)
        }
    }

    /**
     * Saves 0, the same value as "not chosen". It then does the same steps as the Back key in
     * onKeyDown.
     */
    private fun skipGuide(view: View) {
        UserMKHelper.put("APP_USER_SEX", 0)
        navigateTo(MainActivity::class.java)
        finish()
    }

    fun bindClickListeners() {
        mBinding.layoutMale.setOnClickListener { view -> selectMale(view) }
        mBinding.layoutFemale.setOnClickListener { view -> selectFemale(view) }
        mBinding.tvConfirm.setOnClickListener { view -> confirmSex(view) }
        mBinding.tvSkip.setOnClickListener { view -> skipGuide(view) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to 0 when nothing is stored, which keeps confirm blocked until a layout is
        // tapped.
        sex = UserMKHelper.getInt("APP_USER_SEX", 0)
        bindClickListeners()
        prepareData()
    }

    fun prepareData() {

    }

    override fun getViewModelClass(): Class<MeViewModel> {
        return MeViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.sexInfoView.observe(this@SexGuideActivity, Observer {
                // Null emissions are ignored. A non-null one saves its own sex field, not this
                // activity's sex, before leaving.
                it?.let {
                    UserMKHelper.put("APP_USER_SEX", it.sex)
                    navigateTo(MainActivity::class.java)
                    finish()
                }
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back saves 0 and leaves like skipGuide, and the key event still goes on to the base
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserMKHelper.put("APP_USER_SEX", 0)
            navigateTo(MainActivity::class.java)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

}
