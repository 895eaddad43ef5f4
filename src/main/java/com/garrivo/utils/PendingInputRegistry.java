/*
 * Keeps at most one pending chat-input request per admin UUID in a concurrent map, and a new set
 * replaces any earlier request.
 */
package com.garrivo.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * Um pedido de entrada no chat por admin.
 */
public final class PendingInputRegistry {

    private final Map<UUID, PendingChatInput> byAdmin = new ConcurrentHashMap<>();

    public void set(UUID adminId, PendingChatInput input) {
        byAdmin.put(adminId, input);
    }

    @Nullable
    public PendingChatInput take(UUID adminId) {
        // Removes and returns in one step, so each request is consumed by only one message. Null
        // means nothing was pending.
        return byAdmin.remove(adminId);
    }

    @Nullable
    public PendingChatInput peek(UUID adminId) {
        // Leaves the request in place for later.
        return byAdmin.get(adminId);
    }

    public void clear(UUID adminId) {
        byAdmin.remove(adminId);
    }

    public void clearAll() {
        byAdmin.clear();
    }
}
