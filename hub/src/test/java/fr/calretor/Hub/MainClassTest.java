/*
 * Runs the Hub plugin end to end. Each test starts a fresh CraftServer on a JUnit temporary folder
 * and feeds it console lines through run. It then checks either the lines printed to the shared
 * buffer or the config.yml the plugin wrote under plugins/Hub. Because run clears the buffer
 * first, each assertion sees only what its own lines printed. The helpers build on one another:
 * hub() makes an operator, lets his join firework fire and saves a hub, and edit() rewrites
 * config.yml and then sends /hubreload so the plugin reads the change.
 */
package fr.calretor.Hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plugin in the stand-in server, loaded from its plugin.yml, and drives it with console lines. */
class MainClassTest
{
  /**
   * JUnit gives each test a new empty folder, so every test starts with no config.yml and the
   * plugin's enable step seeds a fresh one.
   */
  @TempDir
  File dir;
  /**
   * The server prints through this buffer. Player messages, event results, teleports and firework
   * lines all land here.
   */
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private CraftServer server;

  @BeforeEach
  void start() throws Exception
  {
    // Autoflush is on, so every println reaches the buffer at once. The constructor also points
    // Bukkit's static server at this instance, so each test works against its own server.
    server = new CraftServer(dir, new PrintStream(printed, true, "UTF-8"));
    server.start();
  }

  @AfterEach
  void stop()
  {
    // This calls the plugin's onDisable. The enable test stops and restarts the server itself
    // partway through, and this still runs once at the end on the restarted server.
    server.stop();
  }

  /** Runs the lines and returns what they printed. */
  private String run(String... lines)
  {
    // Clearing first makes the result cover only these lines. For example, run("Alice /hub")
    // leaves out the join output printed by earlier calls.
    printed.reset();
    for (String line : lines) {
      server.line(line);
    }
    // The output is decoded as UTF-8 because every coloured message carries the § sign.
    return new String(printed.toByteArray(), StandardCharsets.UTF_8);
  }

  private File configFile()
  {
    // CraftServer.start hands the plugin folder plugins/<name from plugin.yml>, and this path
    // expects that name to be Hub.
    return new File(dir, "plugins/Hub/config.yml");
  }

  private FileConfiguration config()
  {
    // The file is read afresh on every call, so a value checked after a command is what the plugin
    // saved. A missing file gives an empty configuration.
    return FileConfiguration.load(configFile());
  }

  /** Writes a value into config.yml and has the console reload it. */
  private void edit(String path, Object value)
  {
    FileConfiguration config = config();
    config.set(path, value);
    config.save(configFile());
    // Without the reload the plugin would keep the values it loaded before. The reload's own
    // output is thrown away by the next run.
    run("/hubreload");
  }

  /** Operator Alice sets the hub at 5 70 5 in world "world"; her join firework has gone off. */
  private void hub()
  {
    // "wait 20" advances the scheduler 20 ticks so that Alice's operator join firework has already
    // fired. Tests that look for or count fireworks afterwards depend on this.
    run("op Alice", "join Alice", "wait 20", "Alice move 5 70 5", "Alice /sethub");
  }

  @Test
  void enableSeedsMissingSectionsAndKeepsExistingOnes() throws Exception
  {
    // Right after start, enabling has written default values for every section into the empty
    // config.yml.
    FileConfiguration config = config();
    assertEquals("&dWelcome on %server% server !", config.getString("CommandTitle.Title"));
    assertEquals(3, config.getInt("Title.Time.FadeIn"));
    assertEquals(1, config.getInt("Firework.EnableForOP"));
    assertEquals("&eHave Fun on our server!", config.getString("BossBar.Message"));
    assertEquals("&eHello %name% !", config.getString("ActionBar.Message"));
    assertEquals("&aReloaded !", config.getString("OtherMessages.reloaded"));

    // The server is stopped, config.yml is overwritten with only BossBar.Message, and the server
    // is started again on the same folder. The custom message must survive, and the BossBar
    // section must not gain other keys such as Enable. A section that is absent, such as Title,
    // must still be seeded.
    server.stop();
    config = new FileConfiguration();
    config.set("BossBar.Message", "Mine");
    config.save(configFile());
    start();
    config = config();
    assertEquals("Mine", config.getString("BossBar.Message"));
    assertFalse(config.contains("BossBar.Enable"));
    assertEquals(1, config.getInt("Title.Enable"));
  }

  @Test
  void sethubStoresLocationAndResetsToggles()
  {
    // Five numbers after move also set yaw 45.5 and pitch 10. With three numbers the player keeps
    // the old yaw and pitch.
    run("op Alice", "join Alice", "Alice move 5 70 -3 45.5 10");
    assertTrue(run("Alice /sethub").contains("Alice: §a[Hub] §2Hub added successfully !"));
    FileConfiguration config = config();
    assertEquals("world", config.getString("HUB.world"));
    assertEquals(5.0, config.getDouble("HUB.x"));
    assertEquals(70.0, config.getDouble("HUB.y"));
    assertEquals(-3.0, config.getDouble("HUB.z"));
    assertEquals(45.5, config.getDouble("HUB.yaw"));
    assertEquals(10.0, config.getDouble("HUB.pitch"));
    // Besides the location, sethub writes the toggles as 0 and a jump boost amplifier of 3.
    assertEquals(0, config.getInt("HUB.TeleportOnJoin"));
    assertEquals(0, config.getInt("HUB.GiveSpeed.Enable"));
    assertEquals(3, config.getInt("HUB.GiveJumpboost.Amplifier"));
  }

  @Test
  void hubTeleportsTheSenderOrTheOperatorsTarget()
  {
    hub();
    // Both players are moved away first, so a teleport line proves /hub really moved them.
    run("join Bob", "Alice move 9 9 9", "Bob move 8 8 8");
    String out = run("Alice /hub");
    assertTrue(out.contains("Alice teleported to world 5.0 70.0 5.0 0.0 0.0"));
    assertTrue(out.contains("Alice: §a[Hub] §aYou have been teleported to HUB !"));
    // Bob is not an operator, so /hub with a target name prints nothing at all. His plain /hub
    // still teleports him.
    assertEquals("", run("Bob /hub Alice"));
    assertTrue(run("Alice /hub Bob").contains("Bob teleported to world 5.0 70.0 5.0"));
    assertTrue(run("Bob /hub").contains("Bob teleported to world 5.0 70.0 5.0"));
  }

  @Test
  void removehubRemovesTheHubSection()
  {
    hub();
    assertTrue(run("Alice /removehub").contains("§a[Hub] §aHub was removed !"));
    assertFalse(config().contains("HUB"));
  }

  @Test
  void hubtponjoinTogglesTeleportOnJoin()
  {
    hub();
    assertTrue(run("Alice /hubtponjoin").contains("§a[Hub] §aPlayers will join at Hub Point !"));
    assertTrue(run("join Bob").contains("Bob teleported to world 5.0 70.0 5.0"));
    assertTrue(run("Alice /hubtponjoin").contains("§a[Hub] §aPlayers will not longer join at Hub Point !"));
    // Carol joins after the toggle was turned off, so no teleport appears and the saved value is
    // back to 0.
    assertFalse(run("join Carol").contains("teleported"));
    assertEquals(0, config().getInt("HUB.TeleportOnJoin"));
  }

  @Test
  void lobbiesAreSetVisitedAndRemoved()
  {
    hub();
    run("join Bob", "Alice move 10 65 10");
    assertTrue(run("Alice /setlobby pvp").contains("§a[Hub] §2Lobby pvp added successfully !"));
    // Each lobby is its own LOBBY_<name> section. The counter goes to 1 with setlobby and back to
    // 0 with removelobby.
    assertEquals(1, config().getInt("Number_Of_Lobbies"));
    assertEquals(10.0, config().getDouble("LOBBY_pvp.x"));
    run("Alice move 0 64 0");
    assertTrue(run("Alice /lobby pvp").contains("Alice teleported to world 10.0 65.0 10.0"));
    assertTrue(run("Alice /lobby pvp Bob").contains("Bob teleported to world 10.0 65.0 10.0"));
    assertTrue(run("Alice /removelobby pvp").contains("§a[Hub] §aLobby §2pvp §awas removed !"));
    assertFalse(config().contains("LOBBY_pvp"));
    assertEquals(0, config().getInt("Number_Of_Lobbies"));
  }

  @Test
  void fwLaunchesAFireworkASecondLater()
  {
    hub();
    assertTrue(run("Alice /fw").contains("Alice: §aYou launched a Firework, Alice !"));
    // Nineteen ticks print no firework and the twentieth does, so the rocket fires 20 ticks after
    // the command. The effect and its power are random, so the pattern accepts any type and
    // colours and a power of 1 or 2.
    assertFalse(run("wait 19").contains("firework"));
    assertTrue(run("wait 1").matches("firework at world 5\\.0 70\\.0 5\\.0 0\\.0 0\\.0: \\[\\w+ \\w+ fading to \\w+.*\\] power [12]\\R"));
  }

  @Test
  void titleSendsTheSetTitleToEveryone()
  {
    run("op Alice", "join Alice", "join Bob");
    // settitle joins the remaining words into one text, keeps the quotes and turns & codes into §.
    // The numbers (3 6 3) are the fade-in, stay and fade-out from the Title.Time settings.
    assertTrue(run("Alice /settitle &6Say \"hi\"").contains("§a[Hub] §aTitle was set !"));
    assertTrue(run("Alice /setsubtitle &7from %name%").contains("§a[Hub] §aSubtitle was set !"));
    String out = run("Alice /title");
    assertTrue(out.contains("Bob title: §6Say \"hi\"  (3 6 3)"));
    // Here %name% becomes the sender, Alice, for every recipient. The action bar test below
    // differs: each player gets his own name.
    assertTrue(out.contains("Bob subtitle: §7from Alice  (3 6 3)"));
    assertTrue(out.contains("Alice title: §6Say \"hi\"  (3 6 3)"));
  }

  @Test
  void actionbarSendsEachPlayerHisOwnName()
  {
    run("op Alice", "join Alice", "join Bob");
    assertTrue(run("Alice /setactionbar Hi %name%").contains("§a[Hub] §aActionBar was set !"));
    String out = run("Alice /actionbar");
    // The expected text ends with a space before the newline, as it is sent to the player.
    assertTrue(out.contains("Alice action bar: Hi Alice \n"));
    assertTrue(out.contains("Bob action bar: Hi Bob \n"));
  }

  @Test
  void hubreloadTakesEditedValues() throws Exception
  {
    run("op Alice", "join Alice");
    FileConfiguration config = config();
    config.set("OtherMessages.reloaded", "&bFresh");
    config.save(configFile());
    // The whole output is compared exactly: the reloading line, then the edited reloaded message
    // with &b turned into §b.
    assertEquals("Alice: §aReloading...\nAlice: §bFresh\n", run("Alice /hubreload"));
  }

  @Test
  void hubpluginListsTheCommands()
  {
    String out = run("/hubplugin");
    assertTrue(out.startsWith("CONSOLE: §a=== [HUB] ===\n"));
    // The console is a sender too, so the help lines come back prefixed with CONSOLE.
    assertTrue(out.contains("CONSOLE: §b/lobby <name> {player} §dTeleport to a Lobby Location\n"));
  }

  @Test
  void joinShowsBarsAndTitleAndGivesEnabledEffects()
  {
    // A first join with the default config shows the boss bar, action bar, title and subtitle.
    // %server% becomes what getServerName returns. No potion effect is given while the toggles are
    // 0.
    String out = run("join Alice");
    assertTrue(out.contains("Alice boss bar: §eHave Fun on our server!"));
    assertTrue(out.contains("Alice action bar: §eHello Alice ! Have Fun on our server!"));
    assertTrue(out.contains("Alice title: §dWelcome on Stand-in server ! (3 6 3)"));
    assertTrue(out.contains("Alice subtitle: §eHave Fun Alice ! (3 6 3)"));
    assertFalse(out.contains("potion effect"));

    hub();
    // Each edit reloads. Bob's later join therefore sees speed, jump boost and saturation all on.
    // The first two use amplifier 3 and saturation uses 999999999 for both values.
    edit("HUB.GiveSpeed.Enable", 1);
    edit("HUB.GiveJumpboost.Enable", 1);
    edit("HUB.GiveSaturation", 1);
    out = run("join Bob");
    assertTrue(out.contains("Bob potion effect SPEED 999999999 3\n"));
    assertTrue(out.contains("Bob potion effect JUMP 999999999 3\n"));
    assertTrue(out.contains("Bob potion effect SATURATION 999999999 999999999\n"));
  }

  @Test
  void joinFireworksGoToOperatorsAndFirstTimePlayers()
  {
    run("op Alice", "join Alice", "join Bob");
    // Splitting on the marker gives one more piece than there are matches, so the count is length
    // - 1. On the first joins both players get a firework, Alice as operator and Bob as a
    // first-time player. After they rejoin, only the operator does.
    assertEquals(2, run("wait 20").split("firework at").length - 1);
    run("quit Alice", "quit Bob", "join Alice", "join Bob");
    assertEquals(1, run("wait 20").split("firework at").length - 1);
  }

  @Test
  void voidRescueTeleportsAndMessagesWhenEnabled()
  {
    hub();
    // With TeleportOnVoid off, even y -20 does nothing. Once it is on, y -9 is still left alone,
    // while y -20 teleports the player and sends the message.
    assertEquals("", run("Alice move 0 -20 0"));
    edit("HUB.TeleportOnVoid", 1);
    edit("HUB.MessageOnTeleportOnVoid", 1);
    assertEquals("", run("Alice move 0 -9 0"));
    assertEquals("Alice teleported to world 5.0 70.0 5.0 0.0 0.0\nAlice: §a[Hub] You have been teleport to hub !\n", run("Alice move 0 -20 0"));
  }

  @Test
  void hubWorldIsProtected()
  {
    hub();
    run("join Bob");
    // In the hub world a non-operator's break, place and drop are cancelled. An operator may do
    // those three, but hunger and damage are cancelled for everyone. In another world all five are
    // allowed.
    assertEquals("Bob break cancelled\nBob place cancelled\nBob drop cancelled\nBob hunger cancelled\nBob damage cancelled\n", 
      run("Bob break", "Bob place", "Bob drop", "Bob hunger", "Bob damage"));
    assertEquals("Alice break allowed\nAlice place allowed\nAlice drop allowed\nAlice hunger cancelled\nAlice damage cancelled\n", 
      run("Alice break", "Alice place", "Alice drop", "Alice hunger", "Alice damage"));
    run("Bob world nether");
    assertEquals("Bob break allowed\nBob place allowed\nBob drop allowed\nBob hunger allowed\nBob damage allowed\n", 
      run("Bob break", "Bob place", "Bob drop", "Bob hunger", "Bob damage"));
  }

  @Test
  void worldChangeEndsEffectsAndClearsInventoryLeavingTheHub()
  {
    hub();
    String out = run("Alice give compass", "Alice world nether");
    // Leaving the hub world re-applies saturation, jump and speed with the values 1 and 0, forced,
    // and clears the inventory. Going on from nether to end does the effects again but leaves the
    // inventory alone.
    assertTrue(out.contains("Alice potion effect SATURATION 1 0 (forced)\nAlice potion effect JUMP 1 0 (forced)\nAlice potion effect SPEED 1 0 (forced)\n"));
    assertTrue(out.contains("Alice inventory cleared of [compass]"));
    out = run("Alice give torch", "Alice world end");
    assertTrue(out.contains("Alice potion effect SPEED 1 0 (forced)"));
    assertFalse(out.contains("inventory cleared"));
  }

  @Test
  void quitClearsTheInventory()
  {
    run("join Alice", "Alice give compass");
    // The quit event clears whatever the player was carrying.
    assertEquals("Alice inventory cleared of [compass]\n", run("quit Alice"));
  }

  @Test
  void missingHubOrLobbyIsReported()
  {
    run("op Alice", "join Alice");
    // Every command that needs a saved hub or lobby reports its absence instead of teleporting,
    // even when the target is the sender.
    assertTrue(run("Alice /hub").contains("Alice: §a[Hub] §cSet a hub first !"));
    assertTrue(run("Alice /hub Alice").contains("Alice: §a[Hub] §cSet a hub first !"));
    assertTrue(run("Alice /removehub").contains("Alice: §a[Hub] §cHub §adoesn't exist !"));
    assertTrue(run("Alice /lobby nope").contains("Alice: §a[Hub] §cThis Lobby §4nope §cdoesn't exist !"));
    assertTrue(run("Alice /removelobby nope").contains("Alice: §a[Hub] §cThis Lobby §4nope §cdoesn't exist !"));
    assertFalse(run("Alice /hub", "Alice /lobby nope").contains("teleported"));
  }

  @Test
  void offlineTargetIsReported()
  {
    hub();
    run("Alice /setlobby pvp");
    // A target name that is not online gets the same refusal from /hub and from /lobby.
    assertEquals("Alice: §a[Hub] §cPlayer §4Zed §cis not online !\n", run("Alice /hub Zed"));
    assertEquals("Alice: §a[Hub] §cPlayer §4Zed §cis not online !\n", run("Alice /lobby pvp Zed"));
  }

  @Test
  void wrongArgumentCountsAreReported()
  {
    run("op Alice", "join Alice");
    // Too many arguments must leave config.yml without a HUB section. Each of the three setters
    // given no text reports missing arguments exactly once.
    assertEquals("Alice: §a[Hub] §cToo Many Arguments !\n", run("Alice /sethub here"));
    assertFalse(config().contains("HUB"));
    String notEnough = "Alice: §a[Hub] §cNot Enought Arguments !\n";
    assertEquals(notEnough + notEnough + notEnough, run("Alice /settitle", "Alice /setsubtitle", "Alice /setactionbar"));
  }

  @Test
  void consoleCannotLaunchAFirework()
  {
    // The console gets only the refusal. Waiting 20 ticks afterwards proves no firework was
    // scheduled.
    assertEquals("CONSOLE: §cYou cannot execute this command here. You must be a Player !\n", run("/fw", "wait 20"));
  }

  @Test
  void commandsWithoutPermissionHaveNoEffect()
  {
    run("join Bob", "wait 20");
    // Bob lacks the permission for every one of these commands, and each prints nothing and writes
    // nothing. The first wait spends his own join firework, and the last one proves no /fw rocket
    // follows.
    assertEquals("", run("Bob /sethub", "Bob /hubtponjoin", "Bob /setlobby pvp", "Bob /fw", "Bob /settitle x", "Bob /hubreload", "wait 20"));
    assertFalse(config().contains("HUB"));
    assertFalse(config().contains("LOBBY_pvp"));
  }
}
