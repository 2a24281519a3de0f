/*
 * Fills a caller-supplied map with eleven string-to-class entries for screens in the modulelogin
 * packages. Its one method only adds entries and keeps no state, so the caller owns the map and
 * decides when it is read.
 */
package com.chenenyu.router.j;

import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.activity.ThirdLoginActivity;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.bind.BindPhoneActivity;
import com.dalvafen.modulelogin.business.bind.BindPhoneSecurityAuthActivity;
import com.dalvafen.modulelogin.business.protocol.ProtocolActivity;
import com.dalvafen.modulelogin.business.register.RegisterSecurityAuthActivity;
import com.dalvafen.modulelogin.business.security.forgot.ForgotPswSecurityAuthActivity;
import com.dalvafen.modulelogin.business.security.setting.PswSettingsActivity;
import com.dalvafen.modulelogin.business.tip.LoginTipActivity;
import com.dalvafen.modulelogin.business.tip.VerifyCodeTipActivity;

import java.util.Map;

/**
 * Route table of the login module: maps route names to activity classes.
 */
public class c_2 {

    /**
     * Writes with Map.put, so an entry already in the map under one of these keys is replaced and
     * other keys are left alone. The map must be non-null and modifiable. No key repeats here, so
     * the order of the puts does not change the result.
     */
    public void a(Map<String, Class<?>> table) {
        // Unlike the other entries, this key names MySplashActivity while the value is
        // SplashActivity, so a lookup must use this exact string rather than the class name.
        table.put("com.dalvafen.modulelogin.activity.MySplashActivity", SplashActivity.class);
        table.put("com.dalvafen.modulelogin.business.tip.VerifyCodeTipActivity", VerifyCodeTipActivity.class);
        table.put("com.dalvafen.modulelogin.business.bind.BindPhoneActivity", BindPhoneActivity.class);
        table.put("com.dalvafen.modulelogin.business.bind.BindPhoneSecurityAuthActivity", BindPhoneSecurityAuthActivity.class);
        table.put("com.dalvafen.modulelogin.activity.ThirdLoginActivity", ThirdLoginActivity.class);
        table.put("com.dalvafen.modulelogin.business.protocol.ProtocolActivity", ProtocolActivity.class);
        table.put("com.dalvafen.modulelogin.business.security.setting.PswSettingsActivity", PswSettingsActivity.class);
        table.put("com.dalvafen.modulelogin.business.tip.LoginTipActivity", LoginTipActivity.class);
        table.put("com.dalvafen.modulelogin.business.register.RegisterSecurityAuthActivity", RegisterSecurityAuthActivity.class);
        table.put("com.dalvafen.modulelogin.business.security.forgot.ForgotPswSecurityAuthActivity", ForgotPswSecurityAuthActivity.class);

        table.put("com.dalvafen.modulelogin.business.MainLoginActivity", MainLoginActivity.class);
    }

}
