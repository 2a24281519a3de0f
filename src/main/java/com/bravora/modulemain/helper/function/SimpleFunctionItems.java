/*
 * Builds a fixed list of function entries: the secondary set first, then the extra set, each
 * passed in order to the inherited addItem. Unlike MainFunctionItems, it reads no style setting,
 * so it always takes the same path. The network is checked only for the icons of items 9 and 10,
 * and each icon is picked once, at build time.
 */
package com.bravora.modulemain.helper.function;

import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.commonutils.base.AppContextHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.StringResourceIds;

public class SimpleFunctionItems  extends BaseFunctionItems {

    /**
     * The secondary set must be added first, so that item 0 precedes item 3 and the extra entries.
     */
    public SimpleFunctionItems() {
        buildSecondaryItems();
        buildExtraItems();
    }

    /**
     * Uses the same ids as the extra set in MainFunctionItems, except that item 88 is absent.
     * Items 25, 28, 31 and 94 use different images here, and item 94 comes right after item 34
     * instead of at the end.
     */
    private void buildExtraItems() {
        // Item 3 and item 0 are the only entries in this class with touch disabled; the flag is
        // set after the chain on the held reference.
        FunctionViewInfo info = new FunctionViewInfo(3).setHideContent(true);
        info.setTouchEnable(false);
        addItem(info);
        addItem(new FunctionViewInfo(157)
                .setImageResId(R.mipmap.x1)
                .setPressedImageResId(R.mipmap.y1)
                .setSize(0).setSswitch(true).setHideContent(true));

        addItem(new FunctionViewInfo(154)
                .setImageResId(R.mipmap.s1)
                .setPressedImageResId(R.mipmap.r1)
                .setSswitch(true)
                .setSize(0).setHideContent(true));

        // The icon is fixed at build time: F7 when a network is reported, otherwise n8.
        addItem(new FunctionViewInfo(10).setImageResId(
                ConnectivityUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext()) ? R.mipmap.F7 : R.mipmap.n8
        ).setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(151).setImageResId(R.mipmap.e8)
                .setSize(0).setHideContent(true));
        addItem(new FunctionViewInfo(162).setImageResId(R.mipmap.Y7)
                .setPressedImageResId(R.mipmap.a8).setSswitch(true).setSize(0)
                .setHideContent(true));
        addItem(new FunctionViewInfo(19).setImageResId(R.mipmap.F1).setSswitch(false)
                .setSize(0).setHideContent(true));
        addItem(new FunctionViewInfo(25).setImageResId(R.mipmap.m8).setSswitch(false)
                .setSize(0).setHideContent(true));
        addItem(new FunctionViewInfo(28).setImageResId(R.mipmap.h8)
                .setPressedImageResId(R.mipmap.t8).setSswitch(true)
                .setSize(0).setHideContent(true));
        addItem(new FunctionViewInfo(31).setImageResId(R.mipmap.y8)
                .setPressedImageResId(R.mipmap.z8).setSswitch(true)
                .setSize(0).setHideContent(true));

        // Item 34 is the only entry with size 1, while items 43 and 100 below set no size at all
        // and keep the FunctionViewInfo starting value.
        addItem(new FunctionViewInfo(34).setImageResId(R.mipmap.Y5)
                .setPressedImageResId(R.mipmap.l1).setSswitch(false).setSize(1).setHideContent(true));
        addItem(new FunctionViewInfo(94).setImageResId(R.mipmap.T6).setPressedImageResId(R.mipmap.V6)
                .setSswitch(true).setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(37).setImageResId(R.mipmap.cb).setPressedImageResId(R.mipmap.db)
                .setSswitch(false).setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(43).setImageResId(R.mipmap.x9)
                .setHideContent(true));

        addItem(new FunctionViewInfo(100).setImageResId(R.mipmap.j1).setPressedImageResId(R.mipmap.q1)
                .setHideContent(true).setSswitch(true));

        addItem(new FunctionViewInfo(97).setImageResId(R.mipmap.m0).setPressedImageResId(R.mipmap.n0)
                .setHideContent(true).setSswitch(false).setSize(0));

        addItem(new FunctionViewInfo(168).setImageResId(R.mipmap.H7).setPressedImageResId(R.mipmap.G7)
                .setSize(0).setHideContent(true).setSswitch(true));
    }

    /**
     * Builds the secondary set. It is close to the default set of MainFunctionItems, but several
     * items get other images, and four hidden-label items, 75, 78, 81 and 84, are added just
     * before 87 and 93.
     */
    private void buildSecondaryItems() {
        FunctionViewInfo info = new FunctionViewInfo(0).setHideContent(true);
        info.setTouchEnable(false);
        addItem(info);

        // The online icon here is Q9 rather than the F7 used by MainFunctionItems; offline it is
        // still n8, chosen once when the item is built.
        addItem(new FunctionViewInfo(9).setImageResId(
                ConnectivityUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext()) ? R.mipmap.Q9 : R.mipmap.n8
        ).setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(158).setImageResId(R.mipmap.Z7)
                .setPressedImageResId(R.mipmap.b8).setSswitch(true).setSize(0)
                .setHideContent(true));

        addItem(new FunctionViewInfo(15).setImageResId(R.mipmap.e8)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(24).setImageResId(R.mipmap.l8).setSswitch(false)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(27).setImageResId(R.mipmap.g8)
                .setPressedImageResId(R.mipmap.s8).setSswitch(true)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(30).setImageResId(R.mipmap.x8)
                .setPressedImageResId(R.mipmap.z8).setSswitch(true)
                .setSize(0).setHideContent(true));

        // Item 90 takes image R7 and label RD with no content colour, matching the Lie Ju version
        // rather than the default one.
        addItem(new FunctionViewInfo(90).setImageResId(R.mipmap.R7).setContentResId(StringResourceIds.RD)
                .setSize(0));

        addItem(new FunctionViewInfo(109).setImageResId(R.mipmap.S7).setSize(0)
                .setHideContent(true));

        addItem(new FunctionViewInfo(112).setImageResId(R.mipmap.O7).setContentResId(StringResourceIds.ty)
                .setSize(0));

        addItem(new FunctionViewInfo(48).setImageResId(R.mipmap.c8).setContentResId(StringResourceIds.SD)
                .setSize(0));

        addItem(new FunctionViewInfo(103).setImageResId(R.mipmap.q8).setContentResId(StringResourceIds.px)
                .setSize(0));

        addItem(new FunctionViewInfo(115).setImageResId(R.mipmap.i8).setContentResId(StringResourceIds.C)
                .setSize(0));

        addItem(new FunctionViewInfo(118).setImageResId(R.mipmap.d8).setContentResId(StringResourceIds.Xr)
                .setSize(0));

        addItem(new FunctionViewInfo(121).setImageResId(R.mipmap.x5)
                .setPressedImageResId(R.mipmap.y5).setContentResId(StringResourceIds.uy)
                .setSize(0).setSswitch(true));

        // Item 124 differs from MainFunctionItems in both images and label, using yH instead of
        // Rx.
        addItem(new FunctionViewInfo(124).setImageResId(R.mipmap.Q5)
                .setPressedImageResId(R.mipmap.R5).setContentResId(StringResourceIds.yH)
                .setSize(0).setSswitch(true));

        addItem(new FunctionViewInfo(127).setImageResId(R.mipmap.D5)
                .setPressedImageResId(R.mipmap.C5).setSize(0)
                .setContentResId(StringResourceIds.vy).setSswitch(true));

        addItem(new FunctionViewInfo(169).setImageResId(R.mipmap.E8)
                .setPressedImageResId(R.mipmap.F8).setSize(0)
                .setContentResId(R.string.I).setSswitch(true));

        addItem(new FunctionViewInfo(130).setImageResId(R.mipmap.z5).setSize(0)
                .setContentResId(StringResourceIds.C));

        addItem(new FunctionViewInfo(133).setImageResId(R.mipmap.B5)
                .setPressedImageResId(R.mipmap.A5).setSize(0)
                .setContentResId(StringResourceIds.ro));

        addItem(new FunctionViewInfo(136).setImageResId(R.mipmap.I5)
                .setPressedImageResId(R.mipmap.J5).setContentResId(StringResourceIds.DB)
                .setSize(0));

        addItem(new FunctionViewInfo(139).setImageResId(R.mipmap.G5)
                .setPressedImageResId(R.mipmap.H5).setContentResId(StringResourceIds.xy)
                .setSize(0));

        addItem(new FunctionViewInfo(142).setImageResId(R.mipmap.G8)
                .setContentResId(StringResourceIds.px).setSize(0));

        addItem(new FunctionViewInfo(165).setImageResId(R.mipmap.v5)
                .setPressedImageResId(R.mipmap.w5).setContentResId(StringResourceIds.FE)
                .setSize(0).setSswitch(true));

        // Items 145 and 148 are kept, but item 170, which precedes them in the default set of
        // MainFunctionItems, is not added here.
        addItem(new FunctionViewInfo(145).setImageResId(R.mipmap.C8)
                .setContentResId(StringResourceIds.vP).setSize(0).setSswitch(true));

        addItem(new FunctionViewInfo(148).setImageResId(R.mipmap.A8)
                .setPressedImageResId(R.mipmap.B8).setContentResId(StringResourceIds.wP)
                .setSize(0).setSswitch(true));

        // Items 75, 78, 81 and 84 reuse images k8, w8 with z8, f8 with r8, and T7.
        // MainFunctionItems gives those same images to items 24, 30, 27 and 109.
        addItem(new FunctionViewInfo(75).setImageResId(R.mipmap.k8).setSswitch(false)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(78).setImageResId(R.mipmap.w8)
                .setPressedImageResId(R.mipmap.z8).setSswitch(true)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(81).setImageResId(R.mipmap.f8)
                .setPressedImageResId(R.mipmap.r8).setSswitch(true)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(84).setImageResId(R.mipmap.T7)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(87).setImageResId(R.mipmap.X6)
                .setSize(0).setHideContent(true));
        addItem(new FunctionViewInfo(93).setImageResId(R.mipmap.S6).setPressedImageResId(R.mipmap.U6)
                .setSswitch(true).setSize(0).setHideContent(true));
    }
}
