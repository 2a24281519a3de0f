/*
 * The presenter that drives PersonView, through IBasePresenter<PersonView>. It binds account,
 * profile and contact strings. It sets region, phone, email, nickname and level, each paired with
 * an int type. It also shows or hides a dialog and handles logout, retry, stop and restoring from
 * a required Bundle. getName and isLoaded are its only methods that return a value.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface PersonPresenter extends IBasePresenter<PersonView> {

    void bindAccount(String id, String phone);

    String getName();

    void setRegion(String name, int roleOver, int type);

    void setPhone(String phone, int type);

    void hideDialog();

    void bindInfo(String name, int gender, int age, String phone, String email);

    void clear();

    void setLevel(String title, int type);

    void showDialog(int type, int status, String value, String tid);

    void onLogout();

    void setNickname(String name, int type);

    void bindContact(String sign, String phone, String email, String address, String phone2);

    void stop();

    void restoreState(@NonNull Bundle arguments);

    boolean isLoaded();

    void setType(int type);

    void setStatus(String value);

    void setTitle(String level, String title);

    void setEmail(String email, int type);

    void onRetry();

    void setDescription(String errMsg, String message);

    void setSelected(String value, int status, boolean selected);

    void setOffset(String value, String format, int status, int type);
}
