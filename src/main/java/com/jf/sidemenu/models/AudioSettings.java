/*
 * Stores playback and display preferences through SharePreferenceUtil, with one string key per
 * setting and a static set/get pair per key that takes a Context. Setters write straight to the
 * preference store, and some also update a private static field first. Getters always re-read the
 * store with a per-key default, cache the result in the field and return it. So the value a setter
 * saves is what the next getter returns, and the cached fields never decide a getter's result.
 */
package com.jf.sidemenu.models;

import android.content.Context;

import com.jf.utile.SharePreferenceUtil;

public class AudioSettings {
    public static final String GAPLESS_PLAY = "gapless_play";
    public static final String SAVE_SONG_PROGGRESS = "save_song_progress";
    public static final String FOLDER_CIRCLE = "folder_circle";
    public static final String DLNAMODE = "dlna_mode";
    public static final String DSD_MODE = "dsd_mode";
    public static final String SAMPLE_RATE = "sample_rate";
    public static final String ENABLE_SAMPLE_RATE = "enable_sample_rate";
    public static final String FOLDER_SORT = "folder_sort";
    public static final String SCREEN_MODE = "screen_mode";
    public static final String SAVE_TRUE = "save_true";
    public static final String LANGUAGE = "language";
    /**
     * Codes stored under DSD_MODE by setDsdMode. When nothing is stored, getDsdMode returns
     * defaultDsdMode, i.e. DSD_MODE_DOP (1), not the PCM value that dsdMode starts with.
     */
    public static int DSD_MODE_PCM = 0;
    public static int DSD_MODE_DOP = 1;
    public static int DSD_MODE_NATIVE = 2;
    private static boolean isSaveSongProgress = false;
    private static boolean isGaplessPlay = false;
    private static boolean isFolderCircle = false;
    private static boolean LNAFlag = false;
    private static int dsdMode = DSD_MODE_PCM;
    private static int defaultDsdMode = DSD_MODE_DOP;

    private static boolean isEnadbleSampleRate = false;
    private static int sampleRate = 0;
    /**
     * Returned by getSampleRate while nothing has been saved under SAMPLE_RATE, whereas sampleRate
     * itself starts at 0.
     */
    private static int defaultSampleRate = -1;

    private static boolean folder_sort = true;


    /**
     * Screen mode codes stored under SCREEN_MODE by setScreenMode.
     */
    public static int SCREEN_DEFAULE = 0;
    public static int SCREEN_TYPICAL = 1;
    public static int SCREEN_LIST = 2;
    private static int screenMode = SCREEN_DEFAULE;
    private static int defaultScreenMode = SCREEN_TYPICAL;

    public static void setGaplessPlay(Context mContext, boolean is_guideplay) {
        SharePreferenceUtil.setPrefBoolean(mContext, GAPLESS_PLAY, is_guideplay);
    }

    public static boolean getGaplessPlay(Context mContext) {
        // A missing key reads as false, so gapless play is off until it is set.
        isGaplessPlay = SharePreferenceUtil.getPrefBoolean(mContext, GAPLESS_PLAY, false);
        return isGaplessPlay;
    }

    public static void setSaveSongProgress(Context mContext, boolean is_saveprogress) {
        SharePreferenceUtil.setPrefBoolean(mContext, SAVE_SONG_PROGGRESS, is_saveprogress);
    }

    public static boolean getSaveSongProgress(Context mContext) {
        isSaveSongProgress = SharePreferenceUtil.getPrefBoolean(mContext, SAVE_SONG_PROGGRESS, false);
        return isSaveSongProgress;
    }

    public static void setFolderCircle(Context mContext, boolean is_saveprogress) {
        SharePreferenceUtil.setPrefBoolean(mContext, FOLDER_CIRCLE, is_saveprogress);
    }

    public static boolean getFolderCircle(Context mContext) {
        isFolderCircle = SharePreferenceUtil.getPrefBoolean(mContext, FOLDER_CIRCLE, false);
        return isFolderCircle;
    }

    public static void setDLNAMode(Context mContext, boolean flag) {
        SharePreferenceUtil.setPrefBoolean(mContext, DLNAMODE, flag);
    }

    public static boolean getDLNAMode(Context mContext) {
        LNAFlag = SharePreferenceUtil.getPrefBoolean(mContext, DLNAMODE, false);
        return LNAFlag;
    }

    /**
     * Callers pass one of the DSD_MODE_* codes; the int is stored as given and getDsdMode returns
     * it verbatim.
     */
    public static void setDsdMode(Context mContext, int dsdMode) {
        AudioSettings.dsdMode = dsdMode;
        SharePreferenceUtil.setPrefInt(mContext, DSD_MODE, AudioSettings.dsdMode);
    }

    public static int getDsdMode(Context mContext) {
        dsdMode = SharePreferenceUtil.getPrefInt(mContext, DSD_MODE, defaultDsdMode);
        return dsdMode;
    }

    public static void setScreenMode(Context mContext, int screenMode) {
        AudioSettings.screenMode = screenMode;
        SharePreferenceUtil.setPrefInt(mContext, SCREEN_MODE, AudioSettings.screenMode);
    }

    public static int getScreenMode(Context mContext) {
        // The fallback 0 equals SCREEN_DEFAULE; defaultScreenMode (SCREEN_TYPICAL, 1) is not
        // consulted here.
        screenMode = SharePreferenceUtil.getPrefInt(mContext, SCREEN_MODE, 0);
        return screenMode;
    }

    /**
     * getSampleRate returns this stored value, or -1 if nothing has been saved under SAMPLE_RATE.
     */
    public static void setSampleRate(Context mContext, int sampleRate) {
        AudioSettings.sampleRate = sampleRate;
        SharePreferenceUtil.setPrefInt(mContext, SAMPLE_RATE, AudioSettings.sampleRate);
    }

    public static int getSampleRate(Context mContext) {
        sampleRate = SharePreferenceUtil.getPrefInt(mContext, SAMPLE_RATE, defaultSampleRate);
        return sampleRate;
    }

    /**
     * Writes the ENABLE_SAMPLE_RATE flag that isEnadbleSampleRate reads back, with false as its
     * default.
     */
    public static void setEnableSapleRate(Context mContext, boolean isEnadbleSampleRate) {
        AudioSettings.isEnadbleSampleRate = isEnadbleSampleRate;
        SharePreferenceUtil.setPrefBoolean(mContext, ENABLE_SAMPLE_RATE, AudioSettings.isEnadbleSampleRate);
    }

    public static boolean isEnadbleSampleRate(Context mContext) {
        isEnadbleSampleRate = SharePreferenceUtil.getPrefBoolean(mContext, ENABLE_SAMPLE_RATE, false);
        return isEnadbleSampleRate;
    }

    public static void setFolderSort(Context mContext, boolean flag) {
        SharePreferenceUtil.setPrefBoolean(mContext, FOLDER_SORT, flag);
    }

    public static boolean getFolderSort(Context mContext) {
        // Unlike the other boolean settings, folder sorting defaults to true when never saved,
        // which matches the field's initial value.
        folder_sort = SharePreferenceUtil.getPrefBoolean(mContext, FOLDER_SORT, true);
        return folder_sort;
    }


}
