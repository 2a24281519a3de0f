package com.bravora.modulemain.pojo;

/**
 * The server's reply listing the user's contracts; a type only.
 */
public class GetUserContractInfo {

    /** One contract of the user, as ContractPresenter.selectContract takes it; a type only. */
    public static class UserContractItem {
    }
}
