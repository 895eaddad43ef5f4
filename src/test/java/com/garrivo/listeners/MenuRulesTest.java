/*
 * Covers menu edge cases on the running plug-in: a reason list that shrinks while its menu is
 * open, the cap on reasons shown, page clamping and the back button, refusals and self-punishment.
 * It also covers chat prompts that are dropped on quit or checked again on reply. setKickReasons
 * swaps the kick-reasons block in pt_br.yml and reloads the locales, so it only has an effect
 * while PT_KICK_REASONS matches the file text exactly.
 */
package com.garrivo.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrivo.ServerTestBase;
import com.garrivo.gui.GuiMenus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MenuRulesTest extends ServerTestBase {

    /**
     * Must match the kick-reasons block of pt_br.yml character for character, or the replace in
     * setKickReasons changes nothing.
     */
    private static final String PT_KICK_REASONS =
            "kick-reasons:\n  - \"Spam no chat\"\n  - \"Linguagem ofensiva\"\n  - \"Comportamento inadequado\"\n";

    private void setKickReasons(String yaml) throws Exception {
        Path locale = dataFile("locales/pt_br.yml").toPath();
        Files.writeString(locale, Files.readString(locale).replace(PT_KICK_REASONS, yaml));
        plugin.getLocaleManager().load();
    }

    @Test
    void aReasonIndexOutsideTheCurrentListIsIgnored() throws Exception {
        server.command(admin, "/simpleadmin");
        click(admin, 10, 20);
        // The kick reason menu was opened with three reasons; the list now shrinks to one while it
        // stays open.
        setKickReasons("kick-reasons:\n  - \"Spam\"\n");
        // Slot 12 is index 2, past the one-entry list, so the click does nothing and Bob stays
        // online.
        click(admin, 12);
        assertTrue(bob.isOnline());
        click(admin, 10);
        assertTrue(got(bob, "Motivo: Spam / Por: Admin"));
    }

    @Test
    void reasonMenusShowAtMost28Reasons() throws Exception {
        setKickReasons(IntStream.range(0, 30).mapToObj(i -> "  - \"R" + i + "\"\n")
                .collect(Collectors.joining("", "kick-reasons:\n", "")));
        server.command(admin, "/simpleadmin");
        click(admin, 10, 20);
        ItemStack[] contents = admin.getOpenMenu().getContents();
        // Only 28 paper items appear: R27 is the last, at slot 43, and slot 46 in the bottom row
        // stays a filler.
        assertEquals(28, Arrays.stream(contents).filter(item -> item != null && item.getType() == Material.PAPER).count());
        assertEquals("R27", nameAt(admin, 43));
        assertEquals(" ", nameAt(admin, 46));
    }

    @Test
    void playerListPagesAreClampedAndBackReturnsToThePage() {
        // 28 more players make 30 online, which is more than one page.
        IntStream.range(0, 28).forEach(i -> server.join("P" + (10 + i)));
        // Page 5 is clamped to the last page, 2, and page -1 to the first, where Admin leads at
        // slot 9 and only the next-page arrow shows.
        GuiMenus.openPlayerList(admin, 5);
        assertEquals(List.of("Online: 30/20", "Página 2/2"), loreAt(admin, 49));
        assertEquals(List.of("Página anterior", " "), List.of(nameAt(admin, 45), nameAt(admin, 53)));
        GuiMenus.openPlayerList(admin, -1);
        assertEquals(List.of(" ", "Próxima página"), List.of(nameAt(admin, 45), nameAt(admin, 53)));
        assertEquals("Admin", nameAt(admin, 9));
        // Next page at 53, then slot 11 on page 2 opens P37; back at 48 returns to page 2 rather
        // than page 1.
        click(admin, 53, 11);
        assertEquals("Ações: P37", title(admin));
        click(admin, 48);
        assertEquals(List.of("Online: 30/20", "Página 2/2"), loreAt(admin, 49));
    }

    @Test
    void refusalsSelfPunishmentAndAPromptDroppedOnQuit() {
        StandInPlayer carl = server.join("Carl", "simpleadmin.use");
        server.command(carl, "/simpleadmin");
        // Carl lacks simpleadmin.kick, so he gets the refusal and its sound, and Bob's actions
        // stay open.
        click(carl, 10, 20);
        assertTrue(got(carl, "[SAM] Você não tem permissão para isso."));
        assertTrue(got(carl, "sound: ENTITY_VILLAGER_NO 1.0 0.8"));
        assertEquals("Ações: Bob", title(carl));

        server.command(admin, "/simpleadmin");
        // Slot 9 is Admin himself, so the kick is refused and he stays online.
        click(admin, 9, 20, 10);
        assertTrue(got(admin, "[SAM] Você não pode punir a si mesmo."));
        assertTrue(admin.isOnline());

        server.command(admin, "/simpleadmin");
        // Warn at 31, then a typed reason at 52. Quitting drops the prompt, so after rejoining
        // "oi" is ordinary chat and Bob gets no warning.
        click(admin, 10, 31, 52);
        server.quit(admin);
        admin = server.join("Admin", "op");
        server.chat(admin, "oi");
        server.tick(1);
        assertTrue(server.output().contains("[chat] <Admin> oi"));
        assertFalse(got(bob, "aviso"));
    }

    @Test
    void aChatReplyRechecksPermissionAndKickNeedsTheTargetOnline() {
        StandInPlayer carl = server.join("Carl", "simpleadmin.use", "simpleadmin.mute");
        server.command(carl, "/simpleadmin");
        // Carl starts a typed reason for a 30-minute mute, then joins again with only
        // simpleadmin.use before replying. The reply is checked again and refused.
        click(carl, 10, 22, 19, 52);
        server.join("Carl", "simpleadmin.use");
        server.chat(carl, "Spam");
        server.tick(1);
        assertTrue(got(carl, "[SAM] Você não tem permissão para isso."));
        assertFalse(plugin.getMuteManager().isMuted(bob.getUniqueId()));

        server.command(admin, "/simpleadmin");
        // A typed kick reason sent after Bob quits fails, because a kick needs the target online.
        click(admin, 10, 20, 52);
        server.quit(bob);
        server.chat(admin, "Spam");
        server.tick(1);
        assertTrue(got(admin, "[SAM] Esse jogador não está online."));
    }

    @Test
    void aChatMuteGoesByUuidAndTheWarnTitleCanBeTurnedOff() {
        server.command(admin, "/simpleadmin");
        // A permanent mute with a typed reason still applies after Bob quits, because it goes by
        // his UUID.
        click(admin, 10, 22, 25, 52);
        server.quit(bob);
        server.chat(admin, "Flood");
        server.tick(1);
        assertTrue(plugin.getMuteManager().isMuted(bob.getUniqueId()));
        assertTrue(got(admin, "[SAM] Bob foi silenciado permanentemente. Motivo: Flood"));

        bob = server.join("Bob");
        // With warn-title-enabled false, the warning arrives without a title.
        plugin.getConfig().set("warn-title-enabled", false);
        server.command(admin, "/simpleadmin");
        click(admin, 10, 31, 10);
        assertTrue(got(bob, "Motivo: Linguagem imprópria"));
        assertFalse(got(bob, "title:"));
    }
}
