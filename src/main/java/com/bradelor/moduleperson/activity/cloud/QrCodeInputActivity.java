/*
 * Collects a typed code from the user and returns it to the calling activity as a result.
 * ButterKnife binds the views in onCreate before initViews uses them. A text watcher keeps a
 * validity flag and the confirm button's alpha in step with whether the field is empty. Confirm
 * returns RESULT_OK with the text under the "InputData" extra only while the flag is set; the back
 * control returns RESULT_CANCELED with no data.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bravora.modulesrc.StringResourceIds;

import java.util.Locale;

public class QrCodeInputActivity extends AppCompatActivity {

    @BindView(R2.id.tv_title_bar_title)
    TextView mTitleTv;

    @BindView(R2.id.login_account_value_edt)
    EditText mInputEdt;

    @BindView(R2.id.commit_btn)
    Button mConfirmBtn;

    /**
     * Written only by InputTextWatcher and false until the first non-empty edit, so confirm does
     * nothing on a fresh screen.
     */
    private boolean inputValid;

    private InputTextWatcher inputWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_input);
        // Must run before initViews, which reads the bound fields; without it they would be null.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // In right-to-left locales the back arrow is rotated 180 degrees; the null check lets
        // layouts without that view skip the rotation.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            View backView = findViewById(R.id.title_back_iv);
            if (backView != null) {
                backView.setRotation(180);
            }
        }
        mTitleTv.setText(StringResourceIds.INPUT_TITLE);

        // Enables the confirm button only while the input is not empty
        inputWatcher = new InputTextWatcher();
        mInputEdt.addTextChangedListener(inputWatcher);
        mInputEdt.setHint(StringResourceIds.INPUT_HINT);
        mConfirmBtn.setText(StringResourceIds.CONFIRM);
        // Half alpha only marks the button as inactive. It still receives clicks, which
        // onClickConfirm ignores while inputValid is false.
        mConfirmBtn.setAlpha(0.5f);
    }

    @OnClick(R2.id.navi_back)
    void onClickBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R2.id.commit_btn)
    void onClickConfirm() {
        if (inputValid) {
            // The text is returned as entered, untrimmed, so a field holding only spaces counts as
            // valid input.
            String content = mInputEdt.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("InputData", content);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private class InputTextWatcher implements TextWatcher {

        /**
         * Only afterTextChanged drives state; this callback and onTextChanged are left empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: typing "a" sets alpha 1.0 and inputValid true; deleting it back to ""
            // restores alpha 0.5 and false.
            if (!mInputEdt.getText().toString().isEmpty()) {
                mConfirmBtn.setAlpha(1.0f);
                inputValid = true;
            } else {
                mConfirmBtn.setAlpha(0.5f);
                inputValid = false;
            }
        }
    }
}
