package com.garrivo.utils;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Regras gerais de moderação (ex.: não aplicar punições em si próprio).
 */
public final class ModerationGuard {

    private ModerationGuard() {
    }

    /**
     * True only when targetId equals the admin's own UUID; a null targetId gives false.
     */
    public static boolean isSelf(Player admin, UUID targetId) {
        return admin.getUniqueId().equals(targetId);
    }
}
