/*
 * Shows a titled screen, reached through the modweb/app_common_web route, whose content is a
 * CommonWebFragment that loads a URL taken from the launching intent. checkIntentExtras reads the
 * extras first. initTitleBar then builds the fragment, wires the help and refresh buttons and
 * applies the configured locale. The help button opens the help link through BrowserLauncher, and
 * the refresh button reloads the fragment's web view.
 */
package com.dalterex.web.core.webview

import android.os.Bundle
import android.view.View
import browser.BrowserLauncher
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.web.R
import com.dalterex.web.databinding.ActivityCommonWebBinding
import com.xiaojinzi.component.anno.RouterAnno
import app.util2.LanguageUtils

@RouterAnno(host = "modweb", path = "app_common_web")
class CommonWebActivity : AbsViewBindingActivity<ActivityCommonWebBinding>() {

    companion object {
        fun onHelpClick(ac: CommonWebActivity, v: View) {
            BrowserLauncher.openUrl(ac, ac.getString(R.string.link_float_help))
        }

        fun onRefreshClick(fragment: CommonWebFragment, v: View) {
            fragment.reload()
        }
    }

    var url = ""
    var title = ""
    var hasRefreshBtn = false
    var webFragment: CommonWebFragment? = null
    /**
     * Missing extras fall back to an empty URL, an empty title and a hidden refresh button. The
     * refresh flag is read under the key hasRefeshBtn.
     */
    override fun checkIntentExtras(bdl: Bundle?): Boolean {
        url = bdl?.getString("web_url") ?: ""
        title = bdl?.getString("title") ?: ""
        hasRefreshBtn = bdl?.getBoolean("hasRefeshBtn", false) ?: false
        return super.checkIntentExtras(bdl)
    }

    override fun getTitleText(): String {
        return title
    }

    override fun initTitleBar() {
        super.initTitleBar()
        val bdl = Bundle()
        bdl.putString("web_url", url)
        // Only the URL is passed to the fragment; the title stays with the activity and is
        // returned by getTitleText.
        webFragment = CommonWebFragment.create(bdl)
        supportFragmentManager.beginTransaction().replace(
            R.id.web_view_fragment, webFragment!!
        ).commit()
        // The help button appears only when the help link resource is non-empty.
        binding.llFloatButton.visibility = if (getString(R.string.link_float_help).isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.llFloatButton.setOnClickListener { v ->
            onHelpClick(
                this@CommonWebActivity, v
            )
        }
        binding.refreshBtn.visibility = if (!hasRefreshBtn) View.GONE else View.VISIBLE
        // webFragment is assigned earlier in this method, before any click can reach this
        // listener.
        binding.refreshBtn.setOnClickListener{ v ->
            onRefreshClick(
                webFragment!!, v
            )
        }
        LanguageUtils.setAppLocale(DalterexSDK.getContext(), ConfigMgr.appInfo.curLocale)
        LanguageUtils.applyLocale(this, resources.configuration, ConfigMgr.appInfo.curLocale)
    }
}
