/*
 * Checks duration wording in each language, the mapping from duration ids to milliseconds, locale
 * key normalisation with its fallbacks, and the cancel word for chat prompts. The last two use the
 * running plug-in's LocaleManager.
 */
package com.garrivo.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrivo.ServerTestBase;
import com.garrivo.gui.DurationIds;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class DurationAndLocaleTest extends ServerTestBase {

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @Test
    void durationsAreSpelledInEachLanguage() {
        // One millisecond short of a minute is worded as under a minute, never as 0 minutes.
        assertEquals("menos de 1 minuto", DurationFormatUtil.formatMillis(MINUTE - 1, "pt_BR"));
        assertEquals("less than 1 minute", DurationFormatUtil.formatMillis(MINUTE - 1, "en"));
        assertEquals("1 minuto", DurationFormatUtil.formatMillis(MINUTE, "es"));
        assertEquals("1 dia, 2 horas e 5 minutos", DurationFormatUtil.formatMillis(DAY + 2 * HOUR + 5 * MINUTE, "pt_BR"));
        // Two days, one minute and 59 seconds: the seconds are dropped, not rounded up.
        assertEquals("2 days and 1 minute", DurationFormatUtil.formatMillis(2 * DAY + MINUTE + 59_000, "en"));
        assertEquals("1 día, 1 hora y 1 minuto", DurationFormatUtil.formatMillis(DAY + HOUR + MINUTE, "es"));
        // "fr" is none of the three languages, yet it still gets a spelled-out result.
        assertEquals("3 horas", DurationFormatUtil.formatMillis(3 * HOUR, "fr"));
        // 0 stands for permanent, the same value DurationIds gives for PERM.
        assertEquals("Permanent", DurationFormatUtil.banMuteLabel(0, "en"));
    }

    @Test
    void durationIdsGiveMillisZeroForPermAndNullWhenUnknown() {
        // 30 days is 30 × 86_400_000 = 2_592_000_000 ms.
        assertEquals(2_592_000_000L, DurationIds.millisForBanMute(DurationIds.D30));
        assertEquals(0L, DurationIds.millisForBanMute(DurationIds.PERM));
        // An unknown id or null gives null, not 0, so it cannot be mistaken for permanent.
        assertNull(DurationIds.millisForBanMute("2h"));
        assertNull(DurationIds.millisForBanMute(null));
    }

    @Test
    void localeKeysNormaliseAndMissingTextFallsBack() throws Exception {
        LocaleManager locales = plugin.getLocaleManager();
        // Keys are trimmed and matched without regard to case or hyphen; unknown and null keys
        // become pt_BR.
        assertEquals(List.of("pt_BR", "en", "es", "pt_BR", "pt_BR"), List.of(locales.normalizeLocaleKey("PT-br"),
                locales.normalizeLocaleKey(" EN "), locales.normalizeLocaleKey("Es"), locales.normalizeLocaleKey("fr"),
                locales.normalizeLocaleKey(null)));
        // A player with no saved choice gets default-locale.
        plugin.getConfig().set("default-locale", "es");
        assertEquals("es", locales.getLocaleKey(UUID.randomUUID()));

        Path en = dataFile("locales/en.yml").toPath();
        // English loses items.close and gets an empty kick-reasons list.
        Files.writeString(en, Files.readString(en).replace("  close: \"&cClose\"\n", "")
                .replace("kick-reasons:\n  - \"Chat spam\"\n  - \"Offensive language\"\n  - \"Inappropriate behaviour\"\n",
                        "kick-reasons: []\n"));
        locales.load();
        // A missing text falls back to pt_BR, an empty list falls back to the pt_BR list, and a
        // key found nowhere comes back as the key itself.
        assertEquals("&cFechar", locales.textForLocale("en", "items.close"));
        assertEquals(locales.stringListForLocale("pt_BR", "kick-reasons"), locales.stringListForLocale("en", "kick-reasons"));
        assertEquals("items.nothing", locales.textForLocale("en", "items.nothing"));
    }

    @Test
    void cancelWordsComeFromTheAdminsLocaleAndMatchWholly() {
        LocaleManager locales = plugin.getLocaleManager();
        // The cancel word must be the whole trimmed message, in any case.
        assertTrue(locales.isCancelChatInput(admin, " CANCELAR "));
        assertFalse(locales.isCancelChatInput(admin, "cancelar isso"));
        // Once Admin switches to English, the Portuguese word no longer cancels.
        locales.setPlayerLocale(admin.getUniqueId(), "en");
        assertFalse(locales.isCancelChatInput(admin, "cancelar"));
    }
}
