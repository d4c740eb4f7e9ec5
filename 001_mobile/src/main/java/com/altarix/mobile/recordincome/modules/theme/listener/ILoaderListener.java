package com.altarix.mobile.recordincome.modules.theme.listener;

/**
 * Progress of one SkinManager.loadSkin call.
 */
public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);

    /** Percent of a skin file being fetched; not called for a skin already in the skin folder. */
    void onProgress(int progress);
}
