/*
 * Hosts the refrigerator screens in a navigation host, loading either the search fragment or the
 * home fragment as root depending on intent extras. On API 24 and later, attachBaseContext applies
 * the static locale, if set, through a configuration context. onCreate runs in a fixed order:
 * fragment factory setup, super.onCreate, publishing the passed BLE device on LiveDataBus, loading
 * the root fragment, and observing the status bar color key. Any code that posts a Boolean to
 * "key_update_status_font_color" switches the status bar font color while this activity is active.
 */
package com.dalterex.idev.sdk.refrigerator

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.ReportHelper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment
import com.clj.fastble.data.BleDevice
import com.github.fragivity.findOrCreateNavHostFragment
import com.github.fragivity.loadRoot
import com.dalterex.idev.sdk.base.ui.BaseActivity
import com.dalterex.idev.sdk.base.util.LiveDataBus
import com.dalterex.idev.sdk.refrigerator.databinding.ActivityRefrigeratorHomeBinding
import com.dalterex.idev.sdk.refrigerator.fragment.RefrigeratorHomeFragment
import com.dalterex.idev.sdk.refrigerator.fragment.RefrigeratorSearchFragment
import java.util.Locale
import app.util.FileLogger as AppLogger
import app.log.postOrSetValue

@Keep
class RefrigeratorHomeActivity : BaseActivity<ActivityRefrigeratorHomeBinding, ViewModel>() {

    companion object {
        /**
         * Read in attachBaseContext, so it only affects activities attached after it is assigned.
         */
        @JvmField
        var locale: Locale? = null
    }

    private val navHostFragment by lazy {
        findOrCreateNavHostFragment(R.id.nav_host)
    }

    private val statusFontColor by lazy {
        LiveDataBus.with<Boolean>("key_update_status_font_color")
    }

    /**
     * With no extras at all this is true, which opens the search screen; with extras but no
     * "ref_is_add" key it is false, which opens the home screen.
     */
    private val isSearch by lazy { intent.extras?.getBoolean("ref_is_add", false) ?: true }

    /**
     * Null when the intent has no extras or the key is absent; the same holds for deviceName.
     */
    val bssid by lazy {
        intent.extras?.getString("bssid")
    }

    val deviceName by lazy {
        intent.extras?.getString("dev_name")
    }

    private fun initNavHost() {
        val dest =
            if (isSearch) RefrigeratorSearchFragment::class else RefrigeratorHomeFragment::class
        navHostFragment.loadRoot(dest)
    }

    private fun initParams() {
        // Only a non-null device is posted, so otherwise whatever value the bus already holds for
        // "cur_ble_device" stays.
        val device: BleDevice? = intent.getParcelableExtra("ble_device")
        device?.let {
            LiveDataBus.with<BleDevice>("cur_ble_device").postOrSetValue(it)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Below API 24 the base context is used unchanged and locale has no effect.
        if (Build.VERSION.SDK_INT >= 24) {
            val configuration: Configuration = newBase.resources.configuration
            AppLogger.log(TAG, "attachBaseContext $locale");
            locale?.run {
                configuration.setLocale(this)
            }
            super.attachBaseContext(
                ConfigContextWrapper(
                    newBase.createConfigurationContext(configuration),
                    configuration,
                    R.style.Theme_AppCompat_Empty
                )
            )
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // This runs before super.onCreate, which is where fragments from a saved state are
        // recreated.
        ReportHelper.proxyFragmentFactory(this)
        super.onCreate(bundle)
        initParams()
        initNavHost()
        updateStatusBarFontColor()
    }

    private fun updateStatusBarFontColor() {
        // The observer is bound to this activity's lifecycle. Each assignment replaces all system
        // UI flags: true gives light status bar text, and false asks for dark icons.
        statusFontColor.observe(this) { isWhite ->
            if (isWhite) {
                // 白色 字
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // dark font color
            }
        }
    }

    /**
     * Whenever an override configuration is applied, setTo first overwrites every field of it with
     * the captured configuration, so the chosen locale is kept.
     */
    class ConfigContextWrapper(
        context: Context,
        private val configuration: Configuration,
        themeId: Int
    ) :
        ContextThemeWrapper(context, themeId) {
        override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
            overrideConfiguration.setTo(configuration)
            super.applyOverrideConfiguration(overrideConfiguration)
        }

    }

}
