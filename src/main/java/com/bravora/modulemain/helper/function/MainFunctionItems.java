/*
 * Builds the ordered list of function entries for a panel by passing FunctionViewInfo objects to
 * the inherited addItem. Construction first adds one main set, chosen by initItems, and then
 * always adds the extra set. The main set is either the default items or the Lie Ju items. The Lie
 * Ju items are used only when the shared JAODMManager instance reports the Lie Ju style and
 * ConnectivityUtils reports a network at that moment. Each network-dependent icon is picked once,
 * when its item is built.
 */
package com.bravora.modulemain.helper.function;

import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.commonutils.base.AppContextHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.StringResourceIds;

public class MainFunctionItems extends BaseFunctionItems {

    /**
     * Order matters here: initItems runs first, so every main-set item reaches addItem before any
     * extra-set item, and item 0 comes before item 3.
     */
    public MainFunctionItems() {
        initItems();
        buildExtraItems();
    }

    /**
     * Builds the default main set, used when the Lie Ju style is off or no network is seen.
     * Compared with buildLieJuItems, items 9, 158, 15, 24, 27, 30, 109, 87 and 93 hide their label
     * here instead of naming it, and items 169, 170, 145 and 148 appear only in this set.
     */
    private void buildDefaultItems() {
        // Item 0 gets no image. It and item 3 in the extra set are the only entries in this class
        // with touch disabled, which is set on the held reference after the chained setters.
        FunctionViewInfo info = new FunctionViewInfo(0).setHideContent(true);
        info.setTouchEnable(false);
        addItem(info);

        // The icon is fixed when this item is built: F7 if ConnectivityUtils reports a network,
        // otherwise n8. Nothing in this class checks it again later.
        addItem(new FunctionViewInfo(9).setImageResId(
                ConnectivityUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext()) ? R.mipmap.F7 : R.mipmap.n8
        ).setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(158).setImageResId(R.mipmap.Y7)
                .setPressedImageResId(R.mipmap.a8).setSswitch(true).setSize(0)
                .setHideContent(true));

        addItem(new FunctionViewInfo(15).setImageResId(R.mipmap.e8)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(24).setImageResId(R.mipmap.k8).setSswitch(false)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(27).setImageResId(R.mipmap.f8)
                .setPressedImageResId(R.mipmap.r8).setSswitch(true)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(30).setImageResId(R.mipmap.w8)
                .setPressedImageResId(R.mipmap.z8).setSswitch(true)
                .setSize(0).setHideContent(true));

        // Item 90 is the only entry in this class given a content colour. In buildLieJuItems the
        // same id gets image R7 and no colour instead.
        addItem(new FunctionViewInfo(90).setImageResId(R.mipmap.z7).setContentResId(StringResourceIds.RD)
                .setContentColorResId(R.color.a1).setSize(0));

        addItem(new FunctionViewInfo(109).setImageResId(R.mipmap.T7).setSize(0)
                .setHideContent(true));

        addItem(new FunctionViewInfo(112).setImageResId(R.mipmap.O7).setContentResId(StringResourceIds.ty)
                .setSize(0));

        addItem(new FunctionViewInfo(48).setImageResId(R.mipmap.c8).setContentResId(StringResourceIds.SD)
                .setSize(0));

        addItem(new FunctionViewInfo(103).setImageResId(R.mipmap.q8).setContentResId(StringResourceIds.px)
                .setSize(0));

        // Labels are not unique per item: items 115 and 130 share StringResourceIds.C, and items
        // 103 and 142 share px.
        addItem(new FunctionViewInfo(115).setImageResId(R.mipmap.i8).setContentResId(StringResourceIds.C)
                .setSize(0));

        addItem(new FunctionViewInfo(118).setImageResId(R.mipmap.d8).setContentResId(StringResourceIds.Xr)
                .setSize(0));

        addItem(new FunctionViewInfo(121).setImageResId(R.mipmap.x5)
                .setPressedImageResId(R.mipmap.y5).setContentResId(StringResourceIds.uy)
                .setSize(0).setSswitch(true));

        addItem(new FunctionViewInfo(124).setImageResId(R.mipmap.O5)
                .setPressedImageResId(R.mipmap.P5).setContentResId(StringResourceIds.Rx)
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

        // Items 170 and 145 are switches with no pressed image, and they share the label vP.
        addItem(new FunctionViewInfo(170).setImageResId(R.mipmap.V8)
                .setContentResId(StringResourceIds.vP).setSize(0).setSswitch(true));

        addItem(new FunctionViewInfo(145).setImageResId(R.mipmap.C8)
                .setContentResId(StringResourceIds.vP).setSize(0).setSswitch(true));

        addItem(new FunctionViewInfo(148).setImageResId(R.mipmap.A8)
                .setPressedImageResId(R.mipmap.B8).setContentResId(StringResourceIds.wP)
                .setSize(0).setSswitch(true));

        addItem(new FunctionViewInfo(87).setImageResId(R.mipmap.X6)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(93).setImageResId(R.mipmap.S6).setPressedImageResId(R.mipmap.U6)
                .setSswitch(true).setSize(0).setHideContent(true));
    }

    /**
     * Builds the extra set, which is appended after whichever main set was built. Items 10, 25,
     * 28, 31, 88 and 94 use the same images as main items 9, 24, 27, 30, 87 and 93, with ids one
     * higher.
     */
    private void buildExtraItems() {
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
        // Like item 9, this icon is chosen from connectivity at build time.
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
        addItem(new FunctionViewInfo(25).setImageResId(R.mipmap.k8).setSswitch(false)
                .setSize(0).setHideContent(true));
        addItem(new FunctionViewInfo(28).setImageResId(R.mipmap.f8)
                .setPressedImageResId(R.mipmap.r8).setSswitch(true)
                .setSize(0).setHideContent(true));
        addItem(new FunctionViewInfo(31).setImageResId(R.mipmap.w8)
                .setPressedImageResId(R.mipmap.z8).setSswitch(true)
                .setSize(0).setHideContent(true));

        // Item 34 is the only entry in this class with size 1; every other setSize call passes 0.
        addItem(new FunctionViewInfo(34).setImageResId(R.mipmap.Y5)
                .setPressedImageResId(R.mipmap.l1).setSswitch(false).setSize(1).setHideContent(true));

        addItem(new FunctionViewInfo(37).setImageResId(R.mipmap.cb).setPressedImageResId(R.mipmap.db)
                .setSswitch(false).setSize(0).setHideContent(true));

        // Items 43 and 100 never call setSize, so they keep whatever size a new FunctionViewInfo
        // starts with.
        addItem(new FunctionViewInfo(43).setImageResId(R.mipmap.x9)
                .setHideContent(true));

        addItem(new FunctionViewInfo(100).setImageResId(R.mipmap.j1).setPressedImageResId(R.mipmap.q1)
                .setHideContent(true).setSswitch(true));

        // Like item 37, item 97 has a pressed image while its switch flag stays false.
        addItem(new FunctionViewInfo(97).setImageResId(R.mipmap.m0).setPressedImageResId(R.mipmap.n0)
                .setHideContent(true).setSswitch(false).setSize(0));

        addItem(new FunctionViewInfo(168).setImageResId(R.mipmap.H7).setPressedImageResId(R.mipmap.G7)
                .setSize(0).setHideContent(true).setSswitch(true));

        addItem(new FunctionViewInfo(88).setImageResId(R.mipmap.X6)
                .setSize(0).setHideContent(true));

        addItem(new FunctionViewInfo(94).setImageResId(R.mipmap.S6).setPressedImageResId(R.mipmap.U6)
                .setSswitch(true).setSize(0).setHideContent(true));
    }

    /**
     * Chooses the main set. With the Lie Ju style on and a network available, style 1 is passed
     * and the Lie Ju items are built. With the Lie Ju style on but no network, 0 is passed and the
     * default items are built. With the style off, the default items are built without any network
     * check. The mJAODMManager field and the getJaMe() result are dereferenced without a check, so
     * both must be set before this class is constructed.
     */
    private void initItems() {
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            loadItemsForStyle(ConnectivityUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext()) ? 1 : 0);
        } else {
            buildDefaultItems();
        }
    }

    // Style 1 uses the labelled Lie Ju items, any other value the default items
    protected void loadItemsForStyle(int style) {
        // Any value other than 1, including 0 and negatives, takes the default branch. This
        // protected method is called from the constructor, so an override in a subclass runs
        // before that subclass's own field initializers.
        if (style != 1) {
            buildDefaultItems();
        } else {
            buildLieJuItems();
        }
    }

    /**
     * Builds the Lie Ju main set. It keeps most of the default ids but gives items 9, 158, 15, 24,
     * 27, 30, 109, 87 and 93 labels instead of hiding them, and it leaves out items 169, 170, 145
     * and 148.
     */
    protected void buildLieJuItems(){
        FunctionViewInfo info = new FunctionViewInfo(0).setHideContent(true);
        info.setTouchEnable(false);
        addItem(info);
        // When initItems leads here, a network check has just passed, so this separate check
        // normally picks F7 as well. The check is made again here rather than passed in.
        addItem(new FunctionViewInfo(9).setImageResId(
                ConnectivityUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext()) ? R.mipmap.F7 : R.mipmap.n8
        ).setSize(0).setContentResId(StringResourceIds.p2));
        addItem(new FunctionViewInfo(158).setImageResId(R.mipmap.Y7)
                .setPressedImageResId(R.mipmap.a8).setSswitch(true).setSize(0)
                .setContentResId(StringResourceIds.bG));
        addItem(new FunctionViewInfo(15).setImageResId(R.mipmap.e8)
                .setSize(0).setContentResId(StringResourceIds.aG));
        addItem(new FunctionViewInfo(24).setImageResId(R.mipmap.k8).setSswitch(false)
                .setSize(0).setContentResId(StringResourceIds.Q0));
        addItem(new FunctionViewInfo(27).setImageResId(R.mipmap.f8)
                .setPressedImageResId(R.mipmap.r8).setSswitch(true)
                .setSize(0).setContentResId(StringResourceIds.gf));
        addItem(new FunctionViewInfo(30).setImageResId(R.mipmap.w8)
                .setPressedImageResId(R.mipmap.z8).setSswitch(true)
                .setSize(0).setContentResId(StringResourceIds.R0));
        // Unlike the default set, item 90 here uses image R7 and sets no content colour.
        addItem(new FunctionViewInfo(90).setImageResId(R.mipmap.R7).setContentResId(StringResourceIds.RD)
                .setSize(0));
        addItem(new FunctionViewInfo(109).setImageResId(R.mipmap.T7).setSize(0)
                .setContentResId(StringResourceIds.ZF));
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
        addItem(new FunctionViewInfo(124).setImageResId(R.mipmap.O5)
                .setPressedImageResId(R.mipmap.P5).setContentResId(StringResourceIds.Rx)
                .setSize(0).setSswitch(true));
        addItem(new FunctionViewInfo(127).setImageResId(R.mipmap.D5)
                .setPressedImageResId(R.mipmap.C5).setSize(0)
                .setContentResId(StringResourceIds.vy).setSswitch(true));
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
        // Item 142 uses image M5 here but G8 in the default set.
        addItem(new FunctionViewInfo(142).setImageResId(R.mipmap.M5)
                .setContentResId(StringResourceIds.px).setSize(0));
        addItem(new FunctionViewInfo(165).setImageResId(R.mipmap.v5)
                .setPressedImageResId(R.mipmap.w5).setContentResId(StringResourceIds.FE)
                .setSize(0).setSswitch(true));

        // Items 87 and 93 close this set with labels Ri and wo, where the default set hides their
        // content.
        addItem(new FunctionViewInfo(87).setImageResId(R.mipmap.X6)
                .setSize(0).setContentResId(StringResourceIds.Ri));

        addItem(new FunctionViewInfo(93).setImageResId(R.mipmap.S6).setPressedImageResId(R.mipmap.U6)
                .setSswitch(true).setSize(0).setContentResId(StringResourceIds.wo));
    }
}
