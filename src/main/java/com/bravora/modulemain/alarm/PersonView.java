/*
 * The view that PersonPresenter drives. Besides void setters for name, account, phone, email,
 * hint, level, index, type and single list items, and loading and logout calls, it hands back
 * three objects: a ProfileConfig, a PersonConfig and a UserSession.
 */
package com.bravora.modulemain.alarm;

import com.bradelor.moduleperson.helper.PersonConfig;
import com.bradelor.moduleperson.helper.ProfileConfig;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.mvpbase.BaseView;

public interface PersonView extends BaseView {

    void setVisible(boolean isLogin);

    void setName(String name);

    /**
     * Despite its name, this returns a ProfileConfig, while getConfig below returns the
     * PersonConfig; callers must pick the method by the type they need.
     */
    ProfileConfig getPersonConfig();

    void onLogout();

    void setChecked(boolean checked);

    void setHint(String hint);

    void setEnabled(boolean enabled);

    void clear();

    void setAccount(String format);

    PersonConfig getConfig();

    void setSound(boolean b);

    void setPhone(String format);

    void setIndex(int index);

    void setType(int i);

    void setEmail(String format);

    void startLoading();

    void stopLoading();

    UserSession getUserInfo();

    void setLevel(int level);

    void showInfo(String result, int gender, int roleOver, String date, String phone);

    void setItem(int index, boolean isShow);

}
