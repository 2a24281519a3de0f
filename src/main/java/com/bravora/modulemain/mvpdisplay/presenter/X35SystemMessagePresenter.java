package com.bravora.modulemain.mvpdisplay.presenter;

/**
 * The presenter of the account's system messages; here only the callback that
 * MessageListPresenter.openMessage takes.
 */
public class X35SystemMessagePresenter {

    /** Told of an opened system message; a type only. */
    public interface MessageCallback {
    }
}
