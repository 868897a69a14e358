/*
 * Answers feature-gate queries, mostly from isVipLocked, which reads the VIP permission, the
 * type-10 link's parameters and the current locale from app config. isLocked, isPaywalled,
 * isRestricted and isGated return it directly, canUseZoom also needs the zoom function, and cloud
 * support is always false.
 */
package app.vip;

import android.text.TextUtils;

import app.util.JsonUtils;

import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.core.modules.skin.model.VIPFunctionParameter;

import app.camera.capability.OemUtils;

import policy.CapabilityBase;

import java.util.Locale;

public class VipFeatureGate extends CapabilityBase {



    @Override
    public boolean isVipLocked() {
        // Returns false only when there is no effective permission, the type-10 link parses to a
        // non-empty android language string, and the locale's language_COUNTRY appears in it as a
        // substring; en_US against "zh_CN,en_US" gives false. Every other path gives true.
        VIPPermissionInfo vp = ConfigMgr.appInfo.vipPermissionInfo;
        if (vp != null&&vp.isEffective()){
            return true;
        }
        RspLinks.Link link = RspLinks.getLinkByType(10);
        if (link == null){
            return true;
        }
        VIPFunctionParameter vipFunctionParameter = JsonUtils.parseJson(VIPFunctionParameter.class,link.content);
        if (vipFunctionParameter != null&&vipFunctionParameter.android != null
        &&!TextUtils.isEmpty(vipFunctionParameter.android.language)){
            Locale  mLocale = ConfigMgr.appInfo.curLocale;
            if (mLocale != null){
                String mLangCode = mLocale.getLanguage()+"_"
                        +mLocale.getCountry();
                return !vipFunctionParameter.android.language.contains(mLangCode);
            }
        }
        return true;
    }

    @Override
    public boolean isLocked() {

        return isVipLocked();
    }

    @Override
    public boolean isDomestic() {
        return !ConfigMgr.appInfo.isOverseas();
    }

    @Override
    public boolean isTestMode(Device connect) {

        // The device argument is not read; only the SDK app mode decides.
        return DalterexSDK.appMode.mode == 1;
    }

    @Override
    public boolean canUseZoom() {
        return isVipLocked()&& OemUtils.hasVipFunc(Func.VIP_VIDEO_ZOOM);
    }

    @Override
    public boolean isCloudSupported() {
        return false;
    }

    @Override
    public boolean isPaywalled() {
        return isVipLocked();
    }

    @Override
    public boolean isRestricted() {
        return isVipLocked();
    }

    @Override
    public boolean isGated() {
        return isVipLocked();
    }
}
