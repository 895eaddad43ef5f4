/*
 * Drives the plug-in end to end on the test server through commands, menu clicks, chat, ticks,
 * joins, quits and restarts. It then checks menu titles, item names and lore, the lines each
 * player received, console output and the files under plugins/GarriVo. Each test starts from
 * ServerTestBase's fresh server with the op "Admin" and the plain "Bob" online and the click
 * cooldown at 0, and the click helper waits two ticks before each slot. The assertions fix the
 * slot layout: player heads from 9 in name order, actions at 20 to 24 and 29 to 33, back at 48,
 * close at 50, and a typed reason at 52.
 */
package com.garrivo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** One test for each thing the plug-in does, played as players would on the stand-in server. */
class AdminFlowsTest extends ServerTestBase {

    /**
     * With only Admin and Bob online, Admin sorts into slot 9 and Bob into 10, so this lands on
     * Bob's actions menu.
     */
    private void openBobActions() {
        server.command(admin, "/simpleadmin");
        click(admin, 10);
    }

    @Test
    void startWritesFilesAndStopSavesMutes() throws Exception {
        for (String name : List.of("config.yml", "locales/pt_br.yml", "locales/en.yml", "locales/es.yml", "mutes.yml")) {
            assertTrue(dataFile(name).isFile(), name);
        }
        assertTrue(server.output().contains("[GarriVo] INFO: Simple Admin Manager habilitado (v1.0.0)."));
        plugin.getMuteManager().mute(bob.getUniqueId(), Long.MAX_VALUE, "Spam");
        // Deleting the file after the mute means the copy read back below can only come from the
        // save done on stop.
        assertTrue(dataFile("mutes.yml").delete());
        server.stop();
        assertTrue(Files.readString(dataFile("mutes.yml").toPath()).contains(bob.getUniqueId().toString()));
    }

    @Test
    void menuListsOnlinePlayersWithStatusForAdminsOnly() {
        // Names sort without regard to case, so "aaron" takes slot 9 ahead of Admin and Bob.
        StandInPlayer aaron = server.join("aaron");
        // Half a minute from either boundary, so the lore reads 59 minutes however slow the run.
        plugin.getMuteManager().mute(bob.getUniqueId(), System.currentTimeMillis() + 3_570_000L, "Spam");
        // A ban with no expiry makes the lore read just "Banido", with no time.
        aaron.ban("Hacks", null, "Console", false);
        server.command(admin, "/simpleadmin");
        assertEquals("Jogadores (3/20)", title(admin));
        assertEquals(List.of("aaron", "Admin", "Bob"), List.of(nameAt(admin, 9), nameAt(admin, 10), nameAt(admin, 11)));
        assertEquals(List.of("UUID: " + bob.getUniqueId(), "Clique para ver as ações.", "Silenciado (59 minutos)"),
                loreAt(admin, 11));
        assertEquals(List.of("UUID: " + aaron.getUniqueId(), "Clique para ver as ações.", "Banido"), loreAt(admin, 9));
        // With a single page, slots 45 and 53 hold blank fillers where the page arrows would go.
        assertEquals(List.of("Idioma", "Informações", "Fechar", " ", " "),
                List.of(nameAt(admin, 4), nameAt(admin, 49), nameAt(admin, 50), nameAt(admin, 45), nameAt(admin, 53)));
        assertEquals(List.of("Online: 3/20", "Página 1/1"), loreAt(admin, 49));

        // aaron holds no menu permission, so he gets the refusal and no menu opens.
        server.command(aaron, "/simpleadmin");
        assertNull(aaron.getOpenMenu());
        assertTrue(got(aaron, "[SAM] Você não tem permissão para isso."));
        server.command(server.getConsoleSender(), "/simpleadmin");
        assertTrue(server.output().contains("[console] [SAM] O menu só pode ser aberto por um jogador."));
        // simpleadmin.* alone is enough to open the menu, and the count now includes Mod.
        StandInPlayer mod = server.join("Mod", "simpleadmin.*");
        server.command(mod, "/simpleadmin");
        assertEquals("Jogadores (4/20)", title(mod));
    }

    @Test
    void reloadRereadsFilesAndTabOffersIt() throws Exception {
        Path locale = dataFile("locales/pt_br.yml").toPath();
        // The locale, config and mutes.yml are edited while the server runs, so only the reload
        // can bring the changes in.
        Files.writeString(locale, Files.readString(locale).replace("Jogadores ({online}", "Lista ({online}"));
        Path config = dataFile("config.yml").toPath();
        Files.writeString(config, Files.readString(config).replace("menu-open-title-enabled: true", "menu-open-title-enabled: false"));
        // The hand-written entry uses the layout the plug-in saves: mutes, then the UUID, then
        // expires-at and reason.
        Files.writeString(dataFile("mutes.yml").toPath(),
                "mutes:\n  " + bob.getUniqueId() + ":\n    expires-at: " + Long.MAX_VALUE + "\n    reason: Spam\n");

        // The console may reload because canReload checks simpleadmin.*, which the console holds.
        server.command(server.getConsoleSender(), "/simpleadmin reload");
        assertTrue(server.output().contains("[console] [SAM] Configuração, idiomas e silêncios recarregados."));
        assertTrue(plugin.getMuteManager().isMuted(bob.getUniqueId()));
        server.command(admin, "/simpleadmin");
        assertEquals("Lista (2/20)", title(admin));
        // With menu-open-title-enabled now false, opening the menu sends Admin no title.
        assertFalse(got(admin, "title:"));
        // Admin is op and passes canReload; Bob does not, so his completion list is empty.
        assertEquals(List.of("reload"), server.tabComplete(admin, "/simpleadmin re"));
        assertEquals(List.of(), server.tabComplete(bob, "/simpleadmin re"));
        // simpleadmin.use opens the menu but is not simpleadmin.*, so Mod's reload is refused.
        StandInPlayer mod = server.join("Mod", "simpleadmin.use");
        server.command(mod, "/simpleadmin reload");
        assertTrue(got(mod, "[SAM] Você não tem permissão para isso."));
    }

    @Test
    void languageChoiceIsSavedAndEachPlayerReadsTheirOwn() throws Exception {
        StandInPlayer ana = server.join("Ana", "simpleadmin.use");
        server.command(admin, "/simpleadmin");
        // Slot 4 opens the language picker; choosing English at 13 reopens the player list in
        // English straight away.
        click(admin, 4);
        assertEquals("Escolher idioma", title(admin));
        assertEquals(List.of("Português (Brasil)", "English", "Español"),
                List.of(nameAt(admin, 11), nameAt(admin, 13), nameAt(admin, 15)));
        click(admin, 13);
        assertEquals("Players (3/20)", title(admin));
        server.command(ana, "/simpleadmin");
        // Ana picks Spanish at 15, and the choice is saved in player-locale.yml under her UUID.
        click(ana, 4, 15);
        assertTrue(Files.readString(dataFile("player-locale.yml").toPath()).contains(ana.getUniqueId() + ": es"));

        // Admin, now in English, kicks Ana (slot 10) with the first reason. The kick screen is in
        // Ana's Spanish, the reason text "Chat spam" comes from Admin's English list, and Admin's
        // confirmation is in English.
        click(admin, 10, 20, 10);
        assertTrue(got(ana, "kicked: Fuiste expulsado del servidor. / Motivo: Chat spam / Por: Admin"));
        assertTrue(got(admin, "[SAM] Ana was kicked. Reason: Chat spam"));
    }

    @Test
    void actionsMenuShowsActionsLocksAndState() {
        // Carl may only kick, so kick is his one live action.
        StandInPlayer carl = server.join("Carl", "simpleadmin.use", "simpleadmin.kick");
        plugin.getMuteManager().mute(bob.getUniqueId(), Long.MAX_VALUE, "Spam");
        server.command(carl, "/simpleadmin");
        click(carl, 10);
        assertEquals("Ações: Bob", title(carl));
        assertEquals("Expulsar", nameAt(carl, 20));
        // Each action Carl lacks shows the same locked item. Slot 32 is unmute because Bob was
        // muted above, and its lore names the missing permission.
        for (int slot : new int[] {21, 22, 23, 24, 29, 30, 31, 32}) {
            assertEquals("Ação bloqueada", nameAt(carl, slot));
        }
        assertEquals(List.of("Falta permissão para:", "remover silêncios"), loreAt(carl, 32));
        click(carl, 48);
        assertEquals("Jogadores (3/20)", title(carl));

        openBobActions();
        // Slot 33 is empty because Bob is not banned.
        assertEquals(List.of("Expulsar", "Banir", "Silenciar", "Ir até o jogador", "Trazer até você", "Ver inventário",
                "Ver Baú do Fim", "Avisar", "Remover silêncio", ""), List.of(nameAt(admin, 20), nameAt(admin, 21),
                nameAt(admin, 22), nameAt(admin, 23), nameAt(admin, 24), nameAt(admin, 29), nameAt(admin, 30),
                nameAt(admin, 31), nameAt(admin, 32), nameAt(admin, 33)));
        click(admin, 50);
        assertNull(admin.getOpenMenu());
    }

    @Test
    void kickRemovesTargetAndTellsEveryone() {
        openBobActions();
        // Slot 20 is kick, and slot 11 is its second reason, "Linguagem ofensiva".
        click(admin, 20, 11);
        assertFalse(bob.isOnline());
        assertTrue(got(bob, "kicked: Você foi expulso do servidor. / Motivo: Linguagem ofensiva / Por: Admin"));
        assertTrue(server.output().contains("[broadcast] Bob foi expulso por Admin. Motivo: Linguagem ofensiva"));
        assertTrue(got(admin, "[SAM] Bob foi expulso. Motivo: Linguagem ofensiva"));
        // The success sound plays at volume 1.0 and pitch 1.2.
        assertTrue(got(admin, "sound: ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.2"));
    }

    @Test
    void banKicksWithBanScreenAndRefusesRejoin() {
        openBobActions();
        // Ban at 21, duration slot 20 for one hour, then the first ban reason at 10.
        click(admin, 21, 20, 10);
        assertTrue(bob.isBanned());
        assertTrue(got(bob, "kicked: Você foi banido do servidor. / Duração: 1 hora / Motivo: Uso de hacks / Por: Admin"));
        assertTrue(got(admin, "[SAM] Bob foi banido (1 hora). Motivo: Uso de hacks"));
        // Rejoining is refused with the ban reason, so Bob stays offline.
        server.join("Bob");
        assertFalse(bob.isOnline());
        assertTrue(got(bob, "join refused: Uso de hacks"));
    }

    @Test
    void muteBlocksChatEndsByItselfAndSurvivesRestart() throws Exception {
        openBobActions();
        // Mute at 22, duration slot 19 for 30 minutes, then the first reason, "Spam".
        click(admin, 22, 19, 10);
        assertTrue(got(bob, "Você foi silenciado por 30 minutos."));
        // The mute is written to mutes.yml as soon as it is made, not only on stop.
        assertTrue(Files.readString(dataFile("mutes.yml").toPath()).contains("reason: Spam"));
        // Half a second passes, so less than 30 whole minutes are left when the hint is written.
        server.tick(10);
        server.chat(bob, "oi");
        server.chat(bob, "oi de novo");
        server.tick(1);
        // Two blocked messages in a row produce exactly one hint line, and none of Bob's chat
        // reaches Admin.
        assertEquals(1, bob.received().stream().filter(line -> line.equals("Você está silenciado. Restam: 29 minutos | Motivo: Spam")).count());
        assertFalse(got(admin, "<Bob>"));
        openBobActions();
        // Muting again through slot 25 makes the mute permanent.
        click(admin, 22, 25, 10);
        assertTrue(got(bob, "Você foi silenciado permanentemente."));

        // stop followed by start builds a new server on the same folder, so the mute must come
        // back from mutes.yml.
        server.stop();
        start();
        assertTrue(plugin.getMuteManager().isMuted(bob.getUniqueId()));
        // A 100 ms mute is set on the new server. After 21 ticks it is gone both from memory,
        // where the raw expiry reads 0, and from the file.
        plugin.getMuteManager().mute(bob.getUniqueId(), System.currentTimeMillis() + 100, "Spam");
        server.tick(21);
        assertEquals(0L, plugin.getMuteManager().getRawExpiration(bob.getUniqueId()));
        assertFalse(Files.readString(dataFile("mutes.yml").toPath()).contains(bob.getUniqueId().toString()));
    }

    @Test
    void warnSendsLinesAndTitle() {
        openBobActions();
        // Warn at 31 with the third reason, "Flood no chat"; Bob gets the warning line and also a
        // title carrying the reason.
        click(admin, 31, 12);
        assertTrue(got(bob, "Você recebeu um aviso de Admin."));
        assertTrue(got(bob, "title: AVISO | Flood no chat"));
        assertTrue(got(admin, "[SAM] Bob foi avisado. Motivo: Flood no chat"));
    }

    @Test
    void chatReasonBansAPlayerWhoLeftAndIsNotBroadcast() {
        openBobActions();
        // Ban, permanent at 25, then 52 asks for the reason in chat. Typing "cancelar" drops the
        // prompt, and nothing is banned.
        click(admin, 21, 25, 52);
        server.chat(admin, "cancelar");
        server.tick(1);
        assertTrue(got(admin, "Motivo cancelado."));
        assertFalse(bob.isBanned());
        openBobActions();
        click(admin, 21, 25, 52);
        // Opening the chat prompt closes the menu.
        assertNull(admin.getOpenMenu());
        assertTrue(got(admin, "Digite no chat o motivo do banimento, ou cancelar para desistir."));
        // Bob leaves before the reply, yet the typed reason still bans him.
        server.quit(bob);
        server.chat(admin, "Xingou a equipe");
        server.tick(1);
        assertTrue(bob.isBanned());
        assertTrue(got(admin, "[SAM] Bob foi banido (Permanente). Motivo: Xingou a equipe"));
        // The reply becomes the reason and is not broadcast as chat.
        assertFalse(server.output().contains("[chat] <Admin> Xingou a equipe"));
    }

    @Test
    void teleportToAndBringHere() {
        Location bobAt = bob.getLocation();
        openBobActions();
        // Slot 23 moves Admin to Bob's exact location and closes the menu.
        click(admin, 23);
        assertEquals(bobAt, admin.getLocation());
        assertNull(admin.getOpenMenu());
        assertTrue(got(admin, "[SAM] Você foi teleportado até Bob."));
        Location elsewhere = new Location("world", 5, 64, 5);
        admin.teleport(elsewhere);
        openBobActions();
        // Slot 24 brings Bob to Admin's new location.
        click(admin, 24);
        assertEquals(elsewhere, bob.getLocation());
        assertTrue(got(admin, "[SAM] Bob foi trazido até você."));
    }

    @Test
    void inventoryViewsAreReadOnlyCopies() {
        // Bob's first free slot and his slots 36 and 40 show at view slots 9, 5 and 4.
        bob.getInventory().add(new ItemStack(Material.BOOK));
        bob.getInventory().setItem(36, new ItemStack(Material.CHEST));
        bob.getInventory().setItem(40, new ItemStack(Material.PAPER));
        bob.getEnderChest().add(new ItemStack(Material.ENDER_PEARL));
        admin.getInventory().add(new ItemStack(Material.ARROW));
        openBobActions();
        click(admin, 29);
        assertEquals("Inventário de Bob", title(admin));
        assertEquals(List.of(Material.BOOK, Material.CHEST, Material.PAPER), List.of(admin.getOpenMenu().getItem(9).getType(),
                admin.getOpenMenu().getItem(5).getType(), admin.getOpenMenu().getItem(4).getType()));
        // A click and a drag inside the view change nothing: the book stays at 9, slot 10 stays
        // empty and Admin's arrow stays in his own slot 0.
        click(admin, 9);
        server.drag(admin, 10);
        assertEquals(Material.BOOK, admin.getOpenMenu().getItem(9).getType());
        assertNull(admin.getOpenMenu().getItem(10));
        assertEquals(Material.ARROW, admin.getInventory().getItem(0).getType());
        click(admin, 48);
        assertEquals("Ações: Bob", title(admin));
        // Slot 30 opens the ender chest view, whose first item also shows at 9; back at 48 returns
        // from either view to Bob's actions.
        click(admin, 30);
        assertEquals("Baú do Fim de Bob", title(admin));
        assertEquals(Material.ENDER_PEARL, admin.getOpenMenu().getItem(9).getType());
        click(admin, 48);
        assertEquals("Ações: Bob", title(admin));
    }

    @Test
    void unmuteAndUnbanReopenTheMenuWithTheNewState() {
        plugin.getMuteManager().mute(bob.getUniqueId(), Long.MAX_VALUE, "Spam");
        bob.ban("Hacks", null, "Console", false);
        openBobActions();
        // Unmute at 32 reopens the menu with the new state. Slot 32 is now empty, and slot 33
        // offers unban because Bob is banned.
        click(admin, 32);
        assertFalse(plugin.getMuteManager().isMuted(bob.getUniqueId()));
        assertTrue(got(admin, "[SAM] Bob pode falar de novo."));
        assertEquals(List.of("", "Remover banimento"), List.of(nameAt(admin, 32), nameAt(admin, 33)));
        click(admin, 33);
        assertFalse(bob.isBanned());
        assertTrue(got(admin, "[SAM] Bob foi desbanido."));
        assertEquals("", nameAt(admin, 33));
    }

    @Test
    void menuClicksAreCancelledAndRateLimited() {
        // A 500 ms cooldown is set for this test only, since ServerTestBase sets it to 0.
        plugin.getConfig().set("gui-click-cooldown-ms", 500);
        admin.getInventory().add(new ItemStack(Material.BOOK));
        server.command(admin, "/simpleadmin");
        // The three clicks fall in one tick, inside the 500 ms window. The list stays open, so the
        // click on slot 10 never reaches Bob's actions.
        server.click(admin, 10);
        server.click(admin, 48);
        server.click(admin, 10);
        assertEquals("Jogadores (2/20)", title(admin));
        // Slot 0 is a filler, and slot 54 lies past the menu's last slot 53, in Admin's own
        // inventory. Both clicks are cancelled, so the filler and the book stay put.
        server.click(admin, 0);
        server.click(admin, 54);
        assertEquals(" ", nameAt(admin, 0));
        assertEquals(Material.BOOK, admin.getInventory().getItem(0).getType());
        // 11 ticks are 550 ms at 50 ms a tick, past the cooldown, so the next click goes through.
        server.tick(11);
        server.click(admin, 10);
        assertEquals("Ações: Bob", title(admin));
    }
}
