/*
 * Holds one static helper that takes a ContractPresenter and a contract item. Its body is empty,
 * so a call leaves both arguments untouched.
 */
package com.bravora.modulemain.alarm;

import com.bravora.modulemain.pojo.GetUserContractInfo;

public final class ContractActions {

    public static void bindContract(ContractPresenter presenter, GetUserContractInfo.UserContractItem contract) {
    }

}
