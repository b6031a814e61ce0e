/*
 * Shows one news fragment full-screen, chosen by the JumpBean passed in the launch intent. start
 * builds that intent from the application context. onCreate reads the bean back, and
 * showJumpFragment maps the bean's type to a factory on SdkNewsHelper. The activity finishes
 * itself when the bean is missing or its type is unknown. When the bean names a channel, a scroll
 * to that channel is posted through the handler, and onDestroy clears that handler.
 */
package com.veltetor.module.sdknews

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.veltetor.R
import com.veltetor.base.BaseActivity
import com.veltetor.base.util.ActivityUtil
import com.veltetor.compats.CompatBrowser
import com.veltetor.jump.JumpBean
import com.starnews2345.pluginsdk.plugin.delegate.ContainerFragment

/**
 * SDK外面新闻独立页面
 */
class IndependentActivity : BaseActivity() {

    companion object {
        const val PARAM_PAGE_JUMP_BEAN = "param_page_jump_bean"

        /**
         * 启动新闻独立页面
         */
        @JvmStatic
        fun start(bean: JumpBean?) {
            if (bean == null) {
                return
            }

            val i = Intent()
            i.setClass(CompatBrowser.getApplication(), IndependentActivity::class.java)
            i.putExtra(PARAM_PAGE_JUMP_BEAN, bean)
            // The intent is started from the application context, not an activity, so it needs
            // NEW_TASK to launch.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            CompatBrowser.getApplication().startActivity(i)
        }
    }

    private var handler: Handler? = Handler()

    private fun showJumpFragment(jumpBean: JumpBean?) {
        if (jumpBean == null) {
            finish()
            return
        }

        val channel = jumpBean.channel

        var containerFragment: ContainerFragment?

        containerFragment = when (jumpBean.type) {
            5002 -> {
                SdkNewsHelper.createFragmentForParent(null)
            }
            5003 -> {
                SdkNewsHelper.createFragment()
            }
            5004 -> {
                SdkNewsHelper.createFragmentWithFlag(false)
            }
            else -> {
                null
            }
        }

        if (containerFragment != null) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            transaction.replace(R.id.container, containerFragment)
            // The fragment is replaced into R.id.container. This commit still goes through if
            // state has already been saved.
            transaction.commitAllowingStateLoss()
            if (!TextUtils.isEmpty(channel)) {
                // The scroll runs 500 ms later, and only if both this activity and the fragment
                // are still alive by then.
                handler?.postDelayed({
                    if (ActivityUtil.isActivityAlive(this@IndependentActivity) && ActivityUtil.isFragmentAlive(containerFragment)) {
                        containerFragment.scrollToChannel(channel)
                    }
                }, 500)
            }
        } else {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Both opening and closing use the same pair of transition animations, here and in
        // onCreate.
        overridePendingTransition(R.anim.slide_in_right, R.anim.hot_slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.slide_in_right, R.anim.hot_slide_out_right)

        setContentView(R.layout.activity_independent)

        updateImmersionBar()

        findViewById<View>(R.id.iv_go_back).setOnClickListener {
            finish()
        }

        if (intent == null) {
            finish()
        } else {
            // A missing extra gives null, which makes showJumpFragment finish the page.
            showJumpFragment(intent.getParcelableExtra(PARAM_PAGE_JUMP_BEAN))
        }

        createMask()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the pending channel scroll. Nulling the handler turns any later post into a no-op.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}
