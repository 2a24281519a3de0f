/*
 * Turns a View click into a ClickCallback.onClickAt call that adds the position fixed at
 * construction, so one callback can tell many views apart.
 */
package com.bravora.modulemain.generated.callback;

public final class ClickAdapter implements android.view.View.OnClickListener {
    final ClickCallback listener;

    final int position;

    public ClickAdapter(ClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        this.listener.onClickAt(this.position, view);
    }

    public interface ClickCallback {
        void onClickAt(int position, android.view.View view);
    }
}
