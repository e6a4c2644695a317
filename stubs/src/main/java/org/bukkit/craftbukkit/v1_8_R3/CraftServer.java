// Stand-in for the Minecraft 1.8 server (CraftBukkit v1_8_R3): loads the plugin that plugin.yml names and drives it from console lines.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class CraftServer
{
  /** Where everything the players and the console see is printed, one line each. */
  public final PrintStream out;
  private final File folder;
  private final PluginManager pluginManager = new PluginManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final CommandSender console = new CommandSender("CONSOLE", true);
  private final Map<String, World> worlds = new HashMap<String, World>();
  private final Map<String, Player> online = new LinkedHashMap<String, Player>();
  private final Set<String> seen = new HashSet<String>();
  private final Set<String> ops = new HashSet<String>();
  private final Set<String> defaultPermissions = new HashSet<String>();
  private Map<String, Object> commands;
  private JavaPlugin plugin;

  public CraftServer(File folder, PrintStream out)
  {
    this.folder = folder;
    this.out = out;
    Bukkit.setServer(this);
  }

  public static void main(String[] args) throws Exception
  {
    CraftServer server = new CraftServer(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
    server.start();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
    {
      try
      {
        server.line(line);
      }
      catch (RuntimeException e)
      {
        e.printStackTrace(server.out);
      }
    }
    server.stop();
  }

  /** Makes the plugin that plugin.yml names, with its commands and permissions, and enables it. */
  @SuppressWarnings("unchecked")
  public void start() throws ReflectiveOperationException
  {
    Map<String, Object> description = new Yaml().load(CraftServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
    commands = (Map<String, Object>) description.get("commands");
    Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
    for (Map.Entry<String, Map<String, Object>> permission : permissions.entrySet()) {
      // Only a YAML true counts as a default permission. Because hasPermission lets operators
      // through anyway, ops here also hold permissions declared default: false, which Bukkit gives
      // to nobody. A notop permission goes to operators only, where Bukkit gives it to everyone
      // but operators.
      if (Boolean.TRUE.equals(permission.getValue().get("default"))) {
        defaultPermissions.add(permission.getKey());
      }
    }
    plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.init(new File(folder, "plugins/" + description.get("name")));
    plugin.onEnable();
  }

  public void stop()
  {
    plugin.onDisable();
  }

  /** Carries out one console line, as ../shared/STANDIN.md lists them. */
  public void line(String line)
  {
    String[] w = line.trim().split("\\s+");
    if (w[0].startsWith("/"))
    {
      command(console, w, 0);
      return;
    }
    switch (w[0])
    {
    case "": 
      return;
    case "join": 
      CraftPlayer joined = new CraftPlayer(w[1], new Location(world("world"), 0, 64, 0, 0, 0), !seen.add(w[1]));
      joined.setOp(ops.contains(w[1]));
      online.put(w[1], joined);
      pluginManager.callEvent(new PlayerJoinEvent(joined));
      return;
    case "op": 
      ops.add(w[1]);
      if (online.containsKey(w[1])) {
        online.get(w[1]).setOp(true);
      }
      return;
    case "quit": 
      pluginManager.callEvent(new PlayerQuitEvent(online.get(w[1])));
      online.remove(w[1]);
      return;
    case "wait": 
      scheduler.advance(Long.parseLong(w[1]));
      return;
    }
    Player p = online.get(w[0]);
    if (p == null || w.length < 2)
    {
      out.println("Unknown line: " + line);
      return;
    }
    if (w[1].startsWith("/"))
    {
      command(p, w, 1);
      return;
    }
    Location at = p.getLocation();
    Event event;
    switch (w[1])
    {
    case "move": 
      p.moveTo(new Location(at.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 
        w.length > 6 ? Float.parseFloat(w[5]) : at.getYaw(), w.length > 6 ? Float.parseFloat(w[6]) : at.getPitch()));
      pluginManager.callEvent(new PlayerMoveEvent(p));
      return;
    case "world": 
      p.moveTo(new Location(world(w[2]), at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch()));
      pluginManager.callEvent(new PlayerChangedWorldEvent(p, at.getWorld()));
      return;
    case "give": 
      p.getInventory().add(w[2]);
      return;
    case "break": 
      event = new BlockBreakEvent(p);
      break;
    case "place": 
      event = new BlockPlaceEvent(p);
      break;
    case "drop": 
      event = new PlayerDropItemEvent(p);
      break;
    case "hunger": 
      event = new FoodLevelChangeEvent(p);
      break;
    case "damage": 
      event = new EntityDamageEvent(p);
      break;
    default: 
      out.println("Unknown line: " + line);
      return;
    }
    pluginManager.callEvent(event);
    out.println(p.getName() + " " + w[1] + (event.isCancelled() ? " cancelled" : " allowed"));
  }

  /** A command reaches the plugin when its plugin.yml declares the label. */
  private void command(CommandSender sender, String[] w, int at)
  {
    String label = w[at].substring(1);
    if (!commands.containsKey(label.toLowerCase()))
    {
      sender.sendMessage("Unknown command.");
      return;
    }
    plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(w, at + 1, w.length));
  }

  private World world(String name)
  {
    if (!worlds.containsKey(name)) {
      worlds.put(name, new World(name));
    }
    return worlds.get(name);
  }

  public boolean isDefaultPermission(String permission)
  {
    return defaultPermissions.contains(permission);
  }

  public PluginManager getPluginManager()
  {
    return pluginManager;
  }

  public BukkitScheduler getScheduler()
  {
    return scheduler;
  }

  public CommandSender getConsoleSender()
  {
    return console;
  }

  public String getServerName()
  {
    // Returns a fixed name, while CraftBukkit's getServerName reads the server-name setting from
    // the server's properties.
    return "Stand-in";
  }

  public String getName()
  {
    return "CraftBukkit";
  }

  public World getWorld(String name)
  {
    return worlds.get(name);
  }

  public Player getPlayer(String name)
  {
    return online.get(name);
  }

  public Collection<Player> getOnlinePlayers()
  {
    // Returns the live view of the online map, which allows removal, unlike CraftBukkit's
    // unmodifiable collection.
    return online.values();
  }
}
