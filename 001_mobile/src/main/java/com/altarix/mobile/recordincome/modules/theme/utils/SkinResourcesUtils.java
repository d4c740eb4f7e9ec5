package com.altarix.mobile.recordincome.modules.theme.utils;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.recordincome.modules.theme.loader.SkinManager;

/**
 * Skin-aware resource lookups for code that colours views itself.
 */
public class SkinResourcesUtils {

    /**
     * The colour of the app resource colorResId in the current skin (the app's own when no skin
     * is loaded or the skin has no colour of that name).
     */
    public static int getColor(int colorResId) {
        return SkinManager.getInstance().getColor(ContextGlobal.getInstance(), colorResId);
    }
}
