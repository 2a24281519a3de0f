/*
 * Checks which layouts data binding knows: inflating the device-setting item layout yields its
 * generated X35MainItemDeviceSettingBindingImpl, while activity_main yields no binding.
 */
package com.bravora.modulemain;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void bindsALayoutItNamesAndNoOther() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // With attachToParent true the inflated root is added to the frame, so it must be the
        // frame's first child.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.x35_main_item_device_setting, parent, true);
        assertTrue(binding instanceof X35MainItemDeviceSettingBindingImpl);
        assertSame(parent.getChildAt(0), binding.getRoot());

        // null here means data binding has no binding for this layout.
        assertNull(DataBindingUtil.inflate(inflater, R.layout.activity_main, parent, false));
    }
}
