/*
 * Turns a ban or mute duration into a localized phrase of days, hours and minutes, dropping
 * seconds. banMuteLabel maps zero or negative to the locale's permanent text and otherwise calls
 * formatMillis. formatMillis splits the milliseconds into units and passes them to one of three
 * spelling methods chosen by the normalized locale key, with Portuguese for any key other than en
 * or es.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import java.util.concurrent.TimeUnit;

/** Formata intervalos como frase (dias, horas e minutos), sem segundos — tudo por extenso. */
public final class DurationFormatUtil {

    private DurationFormatUtil() {}

    /**
     * Rótulo de duração para ban/mute (Portuguese, English ou Español).
     *
     * @param localeKey chave de idioma do jogador (ex.: pt_BR, en, es)
     */
    public static String banMuteLabel(long durationMillis, String localeKey) {
        // Zero or below means permanent, matching how bans and mutes treat such durations.
        if (durationMillis <= 0) {
            return GarriVo.getInstance().getLocaleManager().textForLocale(localeKey, "durations.perm");
        }
        return formatMillis(durationMillis, localeKey);
    }

    /**
     * Texto da duração abaixo (dias, horas e minutos). Inferior a 1 minuto: mensagem curta por idioma.
     *
     * @param localeKey chave de idioma do jogador (ex.: pt_BR, en, es)
     */
    public static String formatMillis(long millis, String localeKey) {
        String norm = GarriVo.getInstance().getLocaleManager().normalizeLocaleKey(localeKey);
        // Anything under 60,000 ms, including negatives passed in directly, gets a fixed short
        // phrase instead of "0 minutes".
        if (millis < TimeUnit.MINUTES.toMillis(1)) {
            return switch (norm) {
                case "en" -> "less than 1 minute";
                case "es" -> "menos de 1 minuto";
                default -> "menos de 1 minuto";
            };
        }

        // Each unit is the remainder below the next larger one: 90,061,000 ms gives 1 day, 25 % 24
        // = 1 hour and 1,501 % 60 = 1 minute, and the leftover second is dropped.
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(millis) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        return switch (norm) {
            case "en" -> spellEnglish(days, hours, minutes);
            case "es" -> spellSpanish(days, hours, minutes);
            default -> spellPortuguese(days, hours, minutes);
        };
    }

    /**
     * Joins non-zero units with a comma between days and hours and "e" before minutes: 2 days, 0
     * hours and 5 minutes give "2 dias e 5 minutos", while 1 day and 3 hours give "1 dia, 3
     * horas".
     */
    private static String spellPortuguese(long days, long hours, long minutes) {
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append(days == 1 ? " dia" : " dias");
        }
        if (hours > 0) {
            if (!sb.isEmpty()) {
                sb.append(", ");
            }
            sb.append(hours).append(hours == 1 ? " hora" : " horas");
        }
        // Minutes also print when nothing came before, so the result is never empty, e.g. all
        // zeros give "0 minutos".
        if (minutes > 0 || sb.isEmpty()) {
            if (!sb.isEmpty()) {
                sb.append(" e ");
            }
            sb.append(minutes).append(minutes == 1 ? " minuto" : " minutos");
        }
        return sb.toString();
    }

    private static String spellEnglish(long days, long hours, long minutes) {
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append(days == 1 ? " day" : " days");
        }
        if (hours > 0) {
            if (!sb.isEmpty()) {
                sb.append(", ");
            }
            sb.append(hours).append(hours == 1 ? " hour" : " hours");
        }
        if (minutes > 0 || sb.isEmpty()) {
            if (!sb.isEmpty()) {
                sb.append(" and ");
            }
            sb.append(minutes).append(minutes == 1 ? " minute" : " minutes");
        }
        return sb.toString();
    }

    private static String spellSpanish(long days, long hours, long minutes) {
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append(days == 1 ? " día" : " días");
        }
        if (hours > 0) {
            if (!sb.isEmpty()) {
                sb.append(", ");
            }
            sb.append(hours).append(hours == 1 ? " hora" : " horas");
        }
        if (minutes > 0 || sb.isEmpty()) {
            if (!sb.isEmpty()) {
                sb.append(" y ");
            }
            sb.append(minutes).append(minutes == 1 ? " minuto" : " minutos");
        }
        return sb.toString();
    }
}
