/*
 * Checks MuteManager expiry on its own, with a persist hook that counts saves. It also checks the
 * round trip through mutes.yml using the plug-in's own manager and storage.
 */
package com.garrivo.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrivo.ServerTestBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class MuteRulesTest extends ServerTestBase {

    private static final long HOUR_MS = 3_600_000L;

    private final UUID first = UUID.randomUUID();
    private final UUID second = UUID.randomUUID();

    @Test
    void expiryAtNowEndsAMuteAndTheThresholdIsPermanent() {
        MuteManager mutes = new MuteManager();
        AtomicInteger saves = new AtomicInteger();
        mutes.setPersistHook(saves::incrementAndGet);
        // An expiry equal to now already counts as ended, so the mute is gone and exactly one save
        // is counted.
        mutes.loadEntryFromDisk(first, System.currentTimeMillis(), "Spam");
        assertFalse(mutes.isMuted(first));
        assertEquals(1, saves.get());
        // Long.MAX_VALUE minus 1_000_000 is treated as permanent, both for a live mute and by
        // formatUntil.
        mutes.loadEntryFromDisk(second, 9223372036853775807L, "Spam");
        assertTrue(mutes.isMuted(second));
        assertEquals("Permanent", mutes.formatRemainingDuration(second, "en"));
        assertEquals("Permanent", mutes.formatUntil(9223372036853775807L, "en"));
    }

    @Test
    void purgeDropsOnlyExpiredMutesAndSavesOnce() {
        MuteManager mutes = new MuteManager();
        AtomicInteger saves = new AtomicInteger();
        mutes.setPersistHook(saves::incrementAndGet);
        // Entries dated 1000 and 2000 ms after the epoch are long expired.
        mutes.loadEntryFromDisk(first, 1000L, "old");
        mutes.loadEntryFromDisk(UUID.randomUUID(), 2000L, "old");
        mutes.loadEntryFromDisk(second, System.currentTimeMillis() + HOUR_MS, "Spam");
        // The first purge removes both expired entries in one save; the second finds nothing and
        // does not save.
        mutes.purgeExpired();
        mutes.purgeExpired();
        assertEquals(1, saves.get());
        assertEquals(Set.of(second), mutes.getActiveMuteIds());
        // A removed mute's reason reads as "".
        assertEquals("", mutes.getMuteReason(first));
    }

    @Test
    void storageRoundTripsAndDropsBadOrExpiredEntries() throws Exception {
        MuteManager mutes = plugin.getMuteManager();
        mutes.mute(first, Long.MAX_VALUE, "Spam");
        Path file = dataFile("mutes.yml").toPath();
        // Two entries are appended under the saved mute: one whose key is not a UUID and one that
        // expired long ago.
        Files.writeString(file, Files.readString(file) + "  not-a-uuid:\n    expires-at: 1\n  " + second
                + ":\n    expires-at: 1000\n    reason: old\n");
        plugin.getMuteStorage().loadInto(mutes);
        assertTrue(mutes.isMuted(first));
        assertEquals("Spam", mutes.getMuteReason(first));
        assertEquals(0L, mutes.getRawExpiration(second));
        // The bad key is logged as a warning and skipped.
        assertTrue(server.output().contains("[GarriVo] WARNING: UUID inválido em mutes.yml: not-a-uuid"));
        // The expired entry is not loaded and is gone from the file after loading.
        assertFalse(Files.readString(file).contains(second.toString()));
    }
}
