package com.garrivo.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Rate limit helper for GUI clicks. */
public final class GuiClickGuard {

    /**
     * Entries stay until clear is called for that player.
     */
    private final Map<UUID, Long> lastClickMs = new ConcurrentHashMap<>();

    /** @return false se o clique deve ser ignorado (spam). */
    public boolean tryConsumeClick(UUID playerId, long cooldownMs) {
        long now = System.currentTimeMillis();
        // The gap is at least 50 ms, even when the cooldown passed in is zero or negative.
        long minGap = Math.max(50L, cooldownMs);
        Long prev = lastClickMs.get(playerId);
        // A rejected click does not update the timestamp, so the gap is measured from the last
        // accepted click.
        if (prev != null && now - prev < minGap) {
            return false;
        }
        lastClickMs.put(playerId, now);
        return true;
    }

    public void clear(UUID playerId) {
        lastClickMs.remove(playerId);
    }
}
