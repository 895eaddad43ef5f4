/*
 * Tracks each muted player's expiry time and reason in two concurrent UUID-keyed maps, and judges
 * a mute active by comparing its expiry with the current clock. Expired entries are dropped lazily
 * by isMuted or in bulk by purgeExpired. mute, unmute and those removals run the persist hook so a
 * caller can write the state out. loadEntryFromDisk and clearAllForReload skip the hook, so
 * filling the maps during a reload does not trigger a save.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import java.time.Instant;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Estado de mutes em memória; alterações avisam o gancho definido em {@link #setPersistHook(Runnable)}.
 */
public final class MuteManager {

    /** Expirações a partir deste valor contam como mute permanente. */
    static final long PERMANENT_THRESHOLD = 9223372036853775807L;

    /**
     * Expiry in epoch millis per player. Values at or above PERMANENT_THRESHOLD, which is
     * 1,000,000,000 below Long.MAX_VALUE, never expire. Every removal here also removes the
     * reason, keeping both maps aligned.
     */
    private final Map<UUID, Long> muteExpiration = new ConcurrentHashMap<>();
    /**
     * An empty string means no reason was given.
     */
    private final Map<UUID, String> muteReasons = new ConcurrentHashMap<>();
    /**
     * Starts as a no-op, so notifyPersist never needs a null check. A null passed to
     * setPersistHook restores that no-op.
     */
    private Runnable persistHook = () -> {
    };

    public void setPersistHook(Runnable persistHook) {
        this.persistHook = persistHook != null ? persistHook : () -> {
        };
    }

    private void notifyPersist() {
        persistHook.run();
    }

    /** Esvazia em memória (recarregar disco em seguida). */
    public void clearAllForReload() {
        muteExpiration.clear();
        muteReasons.clear();
    }

    /** Carga inicial vinda do ficheiro (sem disparar gravação). */
    public void loadEntryFromDisk(UUID playerId, long expiresAtEpochMillis, String reason) {
        muteExpiration.put(playerId, expiresAtEpochMillis);
        muteReasons.put(playerId, reason == null ? "" : reason);
    }

    public long getRawExpiration(UUID playerId) {
        // Returns 0 for unknown players and the stored value even when it has already passed.
        return muteExpiration.getOrDefault(playerId, 0L);
    }

    /**
     * Returns a snapshot and, unlike isMuted, neither removes expired entries nor runs the hook.
     * With now=1000 and expiries 900 and 2000, only the second id is returned.
     */
    public Set<UUID> getActiveMuteIds() {
        long now = System.currentTimeMillis();
        Set<UUID> out = new HashSet<>();
        for (Map.Entry<UUID, Long> e : muteExpiration.entrySet()) {
            long until = e.getValue();
            if (until >= PERMANENT_THRESHOLD) {
                out.add(e.getKey());
            } else if (until > now) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    /**
     * Any expiry is accepted, and a time already past yields a mute that the next check drops.
     * Blank or null reasons are stored as "".
     */
    public void mute(UUID playerId, long expiresAtEpochMillis, String reason) {
        muteExpiration.put(playerId, expiresAtEpochMillis);
        muteReasons.put(playerId, reason != null && !reason.isBlank() ? reason : "");
        notifyPersist();
    }

    public boolean isMuted(UUID playerId) {
        Long until = muteExpiration.get(playerId);
        if (until == null) {
            return false;
        }
        if (until >= PERMANENT_THRESHOLD) {
            return true;
        }
        // An expiry equal to now counts as expired, the same boundary as purgeExpired. A plain
        // read therefore can change the maps and run the persist hook.
        if (System.currentTimeMillis() >= until) {
            muteExpiration.remove(playerId);
            muteReasons.remove(playerId);
            notifyPersist();
            return false;
        }
        return true;
    }

    public String getMuteReason(UUID playerId) {
        return muteReasons.getOrDefault(playerId, "");
    }

    /**
     * Para lore da cabeça: tempo já formatado ({@code durations.*}) ou string vazia se não há mute ativo.
     */
    public String formatRemainingDuration(UUID playerId, String localeKey) {
        Long until = muteExpiration.get(playerId);
        if (until == null) {
            return "";
        }
        if (until >= PERMANENT_THRESHOLD) {
            return GarriVo.getInstance().getLocaleManager().textForLocale(localeKey, "durations.perm");
        }
        // If until is now+90000, then 90000 ms is formatted. An expired entry gives "" here
        // without being removed.
        long msLeft = until - System.currentTimeMillis();
        if (msLeft <= 0L) {
            return "";
        }
        return DurationFormatUtil.formatMillis(msLeft, localeKey);
    }

    public void unmute(UUID playerId) {
        muteExpiration.remove(playerId);
        muteReasons.remove(playerId);
        notifyPersist();
    }

    public void purgeExpired() {
        long now = System.currentTimeMillis();
        // removeIf on the entry-set view removes from the map itself. The matching reason is
        // removed inside the predicate, and the hook runs once only if anything went.
        boolean removed = muteExpiration.entrySet().removeIf(e -> {
            boolean expired = e.getValue() < PERMANENT_THRESHOLD && e.getValue() <= now;
            if (expired) {
                muteReasons.remove(e.getKey());
            }
            return expired;
        });
        if (removed) {
            notifyPersist();
        }
    }

    public String formatUntil(long expiresAtEpochMillis, String localeKey) {
        if (expiresAtEpochMillis >= PERMANENT_THRESHOLD) {
            return GarriVo.getInstance().getLocaleManager().textForLocale(localeKey, "durations.perm");
        }
        // Timed expiries are shown as an ISO local date-time in the server's default zone, and
        // localeKey only affects the permanent label.
        return Instant.ofEpochMilli(expiresAtEpochMillis)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime()
                .toString();
    }
}
