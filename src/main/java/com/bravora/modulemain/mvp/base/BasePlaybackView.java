package com.bravora.modulemain.mvp.base;

import com.bravora.commonutils.mvpbase.BaseView;

/**
 * Common base of the playback list views (MessageView, PlaybackView2).
 */
public interface BasePlaybackView extends BaseView {
}
