/*
 * The presenter that drives AlarmView, through IBasePresenter<AlarmView>. It is started,
 * refreshed, reset, cleared and released, keeps an int type, restores from a required Bundle, and
 * hands out extras and arguments Bundles. ContractActions.bindContract takes one of these together
 * with a contract item.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.modulemain.pojo.GetUserContractInfo;

public interface ContractPresenter extends IBasePresenter<AlarmView> {

    Bundle getExtras();

    int getType();

    void start();

    void refresh();

    void restoreState(@NonNull Bundle arguments);

    void setType(int type);

    void clear();

    void reset();

    void release();

    void selectContract(GetUserContractInfo.UserContractItem contract);

    Bundle getArguments();
}
