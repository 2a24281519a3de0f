/*
 * Drives GLVideoRender native media players to download or convert recordings, reporting progress
 * to a GridSpanProvider. Handles live in one static list shared by every instance.
 * initNativePlayer first frees any handle no longer busy, then creates a handle for this instance
 * and lists it. stopDownload acts only while this instance's handle is still listed, and release
 * frees idle handles from all instances and detaches the listener.
 */
package com.bravora.modulemain.helper;

import com.app.jagles.video.GLVideoRender;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.callback.GridSpanProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoManager {
    /**
     * Digital type codes passed to the conversion download; -1 is passed when neither style is
     * enabled.
     */
    private static final int ODM_ARCCTV_STYLE = 1;
    private static final int ODM_LIEJU_STYLE = 2;

    /**
     * Holds every handle created and not yet freed, across all instances; a busy handle stays
     * until a later init or release finds it idle.
     */
    private static final List<Long> mBusyPlayHandles = new ArrayList<Long>();
    /**
     * Zero until the first download and not cleared by release, so stopDownload also checks the
     * list.
     */
    private long mPlayerHandle;
    private GridSpanProvider mOnPlayerPlayListener;


    public void DoTextureAvaible(int winId, int writableIndex, byte[] texture, long renderTimeMs, int payloadType, int width, int height, int nTextureID, long ms) {
    }

    public void OnTextureAvaible(int winId, int writableIndex, byte[] texture, long renderTimeMs, int payloadType, int width, int height, int nTextureID, long ms) {
    }

    private void initNativePlayer()
    {
        // Freeing idle handles here can include this instance's previous handle before the new one
        // replaces it.
        releasePlayerHandle();
        mPlayerHandle = GLVideoRender.GetNativeMediaPlayer(this);
        mBusyPlayHandles.add(mPlayerHandle);
    }

    private static void releasePlayerHandle()
    {
        long nPlayerHandle;
        if (!mBusyPlayHandles.isEmpty())
        {
            // The iterator's remove is used so entries can be dropped during the walk.
            Iterator<Long> it = mBusyPlayHandles.iterator();
            while(it.hasNext()){
                nPlayerHandle = it.next();
                if (!GLVideoRender.CheckNativeMediaPlayerBusy(nPlayerHandle))
                {
                    GLVideoRender.ReleaseNativeMediaPlayer(nPlayerHandle);
                    it.remove();
                }
            }
        }
    }

    public boolean download(String filePath,String password,int type,int nBeginTime,int nEndTime,int nBeginTimeMs,int nEndTimeMs,int nPlayerIndex)
    {
        initNativePlayer();
        return GLVideoRender.NativeMediaPlayerDownload(mPlayerHandle,filePath,password,type,nBeginTime,nEndTime,nBeginTimeMs,nEndTimeMs,nPlayerIndex);
    }

    /**
     * Writes the media file filePath (the cached clip) as the mp4 outPath of the given length and
     * picture size.
     */
    public boolean download(String filePath,String outPath,int duration,int width,int height)
    {
        initNativePlayer();
        // ARCCTV takes priority when both styles are on: both enabled gives 1, only LieJu gives 2.
        boolean liejuOdm = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        int digitalType = -1;
        boolean isArccty = JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle().isEnable();
        if (isArccty) {
            digitalType = ODM_ARCCTV_STYLE;
        } else if (liejuOdm) {
            digitalType = ODM_LIEJU_STYLE;
        }
        // Begin and end seconds are passed as 0; the picture size takes the millisecond slots.
        return GLVideoRender.NativeMediaPlayerDownload(mPlayerHandle,filePath,outPath,duration,0,0,width,height, digitalType);
    }

    public void release()
    {
        releasePlayerHandle();
        mOnPlayerPlayListener = null;
    }

    public void setOnPlayerPlayListener(GridSpanProvider playListener) {
        this.mOnPlayerPlayListener = playListener;
    }

    public void stopDownload()
    {
        // Acts only on a handle that is still listed, that is, created and not yet freed.
        if(0 != mPlayerHandle && mBusyPlayHandles.contains(mPlayerHandle))
        {
            GLVideoRender.StopNativeMediaPlayerDownload(mPlayerHandle);
        }
    }

    public void OnPlayfileProgress(int nerrorcode, int nPlayProgress, boolean bPlaybackFinished) {
        // After release the listener is null, so later progress reports are dropped. An error code
        // reaches the listener as progress -1.
        if (mOnPlayerPlayListener != null) {
            mOnPlayerPlayListener.spanFor(nerrorcode != 0 ? -1 : nPlayProgress, 100, bPlaybackFinished);
        }
    }
}
