/*
 * Returns the button color parsed from GlobalConfig.config's buttonbgcolor, so "#00FF00" gives
 * 0xFF00FF00. A missing config, an empty value or an unparseable string gives the opaque
 * DEFAULT_BG.
 */
package com.tellerel.gamesdk.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.tellerel.gamesdk.GlobalConfig;

public class StyleUtil {
    private static final int DEFAULT_BG = 0xFFFF6A00;

    /**
     * 按钮颜色，取配置 buttonbgcolor
     */
    public static int getBtnBgColor() {
        if (GlobalConfig.config != null && !TextUtils.isEmpty(GlobalConfig.config.getButtonbgcolor())) {
            try {
                return Color.parseColor(GlobalConfig.config.getButtonbgcolor());
            } catch (Exception e) {
                return DEFAULT_BG;
            }
        }
        return DEFAULT_BG;
    }
}
