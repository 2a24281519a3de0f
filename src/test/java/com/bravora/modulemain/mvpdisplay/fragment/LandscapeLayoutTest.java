/*
 * Inflates layout p2 in a Robolectric activity and walks a table of bound views. For each row it
 * checks that the literal id equals the R2 constant of the same view, and that the view found
 * under that id has the expected class. It then checks that two of those views sit in FrameLayout
 * parents, because their layout parameters are FrameLayout ones.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Layout p2 of the landscape panels: the lens-linkage panel binds its views by number
 * ({@code @BindView(4682)} ...), the common panel by R2 name; both find the same views.
 */
@RunWith(RobolectricTestRunner.class)
public class LandscapeLayoutTest {

    @Test
    public void viewsCarryTheNumbersAndNamesThePanelsBind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating with a null parent leaves the root without layout parameters, but each child
        // still gets parameters generated by its own parent, and the two last checks rely on that.
        View root = LayoutInflater.from(activity).inflate(R.layout.p2, null);

        // Each row holds the literal id, the R2 constant and the class the found view must be an
        // instance of; a supertype such as View accepts any view.
        Object[][] bound = {
                {8658, R2.id.display_tr_back_fl, FrameLayout.class},
                {4682, R2.id.fl_bg, View.class},
                {7726, R2.id.iv_play_back, ImageView.class},
                {8515, R2.id.display_talk_iv, ImageView.class},
                {8521, R2.id.display_talk_wave_iv, ImageView.class},
                {8511, R2.id.display_talk_hand_up_iv, ImageView.class},
                {5524, R2.id.display_function_control_rv, JARecyclerView.class},
                {5647, R2.id.display_ptz_control_sensor, X35JARemoteSensor.class},
                {6244, R2.id.fl_num_head, RuleView.class},
                {8097, R2.id.fl_rule_view, ConstraintLayout.class},
                {6245, R2.id.display_rule_tv, TextView.class},
        };
        for (Object[] view : bound) {
            int number = (Integer) view[0];
            assertEquals(number, view[1]);
            View found = root.findViewById(number);
            // isInstance is false for null, so an id missing from the layout fails here with a
            // message naming its number.
            assertTrue("view " + number, ((Class<?>) view[2]).isInstance(found));
        }
        // The talk button and the ruler are laid out by FrameLayout parameters.
        assertTrue(root.findViewById(8515).getLayoutParams() instanceof FrameLayout.LayoutParams);
        assertTrue(root.findViewById(8097).getLayoutParams() instanceof FrameLayout.LayoutParams);
    }
}
