/*
 * Names the menu kinds, one of which each SamInventoryHolder records.
 */
package com.garrivo.gui;

public enum GuiType {
    PLAYER_LIST,
    PLAYER_ACTIONS,
    KICK_REASONS,
    BAN_DURATION,
    BAN_REASONS,
    MUTE_DURATION,
    MUTE_REASONS,
    WARN_REASONS,
    VIEW_INVENTORY,
    VIEW_ENDER,
    LANGUAGE_SELECT
}
