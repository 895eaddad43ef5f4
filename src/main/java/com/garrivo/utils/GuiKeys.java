/*
 * Builds plugin-namespaced keys from three fixed strings; each call returns a new NamespacedKey,
 * which still equals earlier ones because equality compares namespace and key.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import org.bukkit.NamespacedKey;

public final class GuiKeys {

    public static final String REASON_INDEX = "sam_reason_idx";
    public static final String DURATION_ID = "sam_dur_id";
    public static final String LOCALE_CHOICE = "sam_locale";

    private GuiKeys() {}

    public static NamespacedKey reasonIndexKey() {
        return new NamespacedKey(GarriVo.getInstance(), REASON_INDEX);
    }

    public static NamespacedKey durationIdKey() {
        return new NamespacedKey(GarriVo.getInstance(), DURATION_ID);
    }

    public static NamespacedKey localeChoiceKey() {
        return new NamespacedKey(GarriVo.getInstance(), LOCALE_CHOICE);
    }
}
