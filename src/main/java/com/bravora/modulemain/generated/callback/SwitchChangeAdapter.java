/*
 * Forwards SwitchButton check changes to SwitchChangeCallback.onSwitchChanged and puts the
 * position fixed at construction first. This lets one callback serve several switches, while the
 * button, the checked state and the fromUser flag pass through unchanged.
 */
package com.bravora.modulemain.generated.callback;

public final class SwitchChangeAdapter implements com.bravora.commonutils.weight.SwitchButton.OnSwitchChangeListener {
    final SwitchChangeCallback listener;

    final int position;

    public SwitchChangeAdapter(SwitchChangeCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(com.bravora.commonutils.weight.SwitchButton button, boolean checked, boolean fromUser) {
        this.listener.onSwitchChanged(this.position, button, checked, fromUser);
    }

    public interface SwitchChangeCallback {
        void onSwitchChanged(int position,com.bravora.commonutils.weight.SwitchButton button, boolean checked, boolean fromUser);
    }
}
