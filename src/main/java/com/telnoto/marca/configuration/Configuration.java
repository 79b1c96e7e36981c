package com.telnoto.marca.configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * App settings that come in the "conf" block of the menu.
 */
public class Configuration {

    public static final String KEY_TOOLTIP_RADIOMARCA = "tooltip_radiomarca";
    public static final String KEY_USE_EXOPLAYER = "use_exoplayer";

    private static Configuration sInstance;

    private Map<String, String> mParams = new HashMap<>();

    public static synchronized Configuration getInstance() {
        if (sInstance == null) sInstance = new Configuration();
        return sInstance;
    }

    public void setParams(Map<String, String> params) {
        mParams = params != null ? params : new HashMap<>();
    }

    public String getTooltipRadiomarca() {
        return mParams.get(KEY_TOOLTIP_RADIOMARCA);
    }

    /** ExoPlayer is used unless the menu turns it off. */
    public boolean canUseExoPlayer() {
        return !"false".equalsIgnoreCase(mParams.get(KEY_USE_EXOPLAYER));
    }
}
