/*
 * Holds what an admin's next chat message is for: the punishment kind, the target player's UUID,
 * and a duration in milliseconds fixed when the request is created.
 */
package com.garrivo.utils;

import java.util.UUID;

/**
 * Estado de captura de motivo no chat.
 */
public final class PendingChatInput {

    public enum Kind {
        KICK_REASON,
        BAN_REASON,
        MUTE_REASON,
        WARN_REASON
    }

    private final Kind kind;
    private final UUID targetPlayer;
    private final long durationMillis;

    public PendingChatInput(Kind kind, UUID targetPlayer, long durationMillis) {
        this.kind = kind;
        this.targetPlayer = targetPlayer;
        this.durationMillis = durationMillis;
    }

    public Kind getKind() {
        return kind;
    }

    public UUID getTargetPlayer() {
        return targetPlayer;
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
