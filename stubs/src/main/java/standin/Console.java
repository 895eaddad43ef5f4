// Stand-in (stubs/) for a Paper server: its console, which loads plugins/*.jar and plays players from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Lines: join NAME [op | PERMISSION...], quit NAME, /COMMAND, NAME /COMMAND, NAME tab /COMMAND,
 * NAME click SLOT, NAME drag SLOT, NAME chat TEXT, NAME give MATERIAL, NAME ender MATERIAL, tick [N],
 * stop. One tick passes after each line.
 */
public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "server");
        StandInServer server = new StandInServer(folder, System.out);
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Jars load in whatever order listFiles returns, with no sorting by the dependencies that
        // Paper reads from plugin.yml.
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // Time here moves only with input, while a Paper server ticks by itself about twenty
            // times a second.
            server.tick(1);
        }
        server.stop();
    }

    private static void run(StandInServer server, String line) {
        String[] words = line.split("\\s+", 3);
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("/")) {
            server.command(server.getConsoleSender(), line);
            return;
        }
        switch (words[0]) {
            case "join" -> {
                String[] rest = line.split("\\s+");
                server.join(rest[1], Arrays.copyOfRange(rest, 2, rest.length));
            }
            case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            default -> {
                StandInPlayer player = server.onlinePlayer(words[0].equals("quit") ? words[1] : words[0]);
                if (player == null) {
                    System.out.println("not online: " + line);
                } else if (words[0].equals("quit")) {
                    server.quit(player);
                } else {
                    act(server, player, words[1], words.length > 2 ? words[2] : "");
                }
            }
        }
    }

    private static void act(StandInServer server, StandInPlayer player, String verb, String rest) {
        switch (verb) {
            case "click" -> server.click(player, Integer.parseInt(rest.trim()));
            case "drag" -> server.drag(player, Integer.parseInt(rest.trim()));
            case "chat" -> server.chat(player, rest);
            case "give" -> player.getInventory().add(new ItemStack(Material.valueOf(rest.trim().toUpperCase())));
            case "ender" -> player.getEnderChest().add(new ItemStack(Material.valueOf(rest.trim().toUpperCase())));
            case "tab" -> System.out.println("[" + player.getName() + "] tab: " + server.tabComplete(player, rest));
            default -> server.command(player, (verb + " " + rest).trim());
        }
    }
}
