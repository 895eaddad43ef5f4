/*
 * Maps the fixed duration ids offered for bans and mutes to lengths in milliseconds, and
 * orderedIds lists those ids shortest first with permanent last.
 */
package com.garrivo.gui;

import org.jetbrains.annotations.Nullable;

public final class DurationIds {

    private DurationIds() {
    }

    public static final String M30 = "30m";
    public static final String H1 = "1h";
    public static final String H6 = "6h";
    public static final String D1 = "1d";
    public static final String D7 = "7d";
    public static final String D30 = "30d";
    public static final String PERM = "perm";

    /**
     * {@code 0} = permanente. {@code null} = id desconhecido.
     */
    @Nullable
    public static Long millisForBanMute(@Nullable String id) {
        if (id == null) {
            return null;
        }
        // Long arithmetic is needed here. For example, D30 is 30*24*60*60*1000 = 2,592,000,000,
        // which is above Integer.MAX_VALUE.
        return switch (id) {
            case M30 -> 30L * 60L * 1000L;
            case H1 -> 60L * 60L * 1000L;
            case H6 -> 6L * 60L * 60L * 1000L;
            case D1 -> 24L * 60L * 60L * 1000L;
            case D7 -> 7L * 24L * 60L * 60L * 1000L;
            case D30 -> 30L * 24L * 60L * 60L * 1000L;
            case PERM -> 0L;
            default -> null;
        };
    }

    public static String[] orderedIds() {
        // A new array is built on each call, so a caller can change it without affecting other
        // callers.
        return new String[]{M30, H1, H6, D1, D7, D30, PERM};
    }
}
