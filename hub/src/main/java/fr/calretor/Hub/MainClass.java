/*
 * Runs a lobby server: it protects one configured world, greets joining players and offers chat
 * commands that save and use teleport points. Settings live in the plugin config; onEnable writes
 * any missing default sections, /sethub and /setlobby record positions, and the event handlers and
 * commands read those keys on every call. Most world checks compare the player's world name with
 * HUB.world, so they match nothing until /sethub has stored it. Titles go out through reflection
 * on the server's internal packet classes, while action bars use the 1.8 R3 classes directly, so
 * sendActionBar needs that exact server build.
 */
package fr.calretor.Hub;

import java.lang.reflect.Constructor;
import java.util.Random;

import me.confuser.barapi.BarAPI;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MainClass
  extends JavaPlugin
  implements Listener
{
  public void onEnable()
  {
    getServer().getPluginManager().registerEvents(this, this);
    
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "=======================================");
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "");
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "       [HUB] has been enabled !");
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "");
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "=======================================");
    // Each section below is written only when its top-level key is absent, so values an admin has
    // edited survive restarts; saveConfig at the end writes any added defaults to disk.
    getConfig().options().copyDefaults(true);
    if (!getConfig().contains("CommandTitle"))
    {
      getConfig().set("CommandTitle.Title", "&dWelcome on %server% server !");
      
      getConfig().set("CommandTitle.Subtitle", "&eHave Fun %name% !");
    }
    // Title.Enable is compared with 1 by the join handler, so any other number turns the join
    // title off; the three Time values go straight into the title packets.
    if (!getConfig().contains("Title"))
    {
      getConfig().set("Title.Enable", Integer.valueOf(1));
      
      getConfig().set("Title.MainTitle", "&dWelcome on %server% server !");
      
      getConfig().set("Title.SubTitle", "&eHave Fun %name% !");
      
      getConfig().set("Title.Time.FadeIn", Integer.valueOf(3));
      
      getConfig().set("Title.Time.Stay", Integer.valueOf(6));
      
      getConfig().set("Title.Time.FadeOut", Integer.valueOf(3));
    }
    // Read by onEventJoin: an op gets a firework when EnableForOP is 1, and a non-op gets one for
    // FirstJoinOnlyForNoOp on a first join and another for EnableForNoOp.
    if (!getConfig().contains("Firework"))
    {
      getConfig().set("Firework.EnableForNoOp", Integer.valueOf(0));
      
      getConfig().set("Firework.EnableForOP", Integer.valueOf(1));
      
      getConfig().set("Firework.FirstJoinOnlyForNoOp", Integer.valueOf(1));
      
      getConfig().set("Firework.Message", "&aYou launched a Firework, %name% !");
    }
    if (!getConfig().contains("BossBar"))
    {
      getConfig().set("BossBar.Enable", Integer.valueOf(1));
      
      getConfig().set("BossBar.Message", "&eHave Fun on our server!");
    }
    if (!getConfig().contains("ActionBar"))
    {
      getConfig().set("ActionBar.Join.Enable", Integer.valueOf(1));
      
      getConfig().set("ActionBar.Join.Message", "&eHello %name% ! Have Fun on our server!");
      
      getConfig().set("ActionBar.Message", "&eHello %name% !");
    }
    if (!getConfig().contains("OtherMessages"))
    {
      getConfig().set("OtherMessages.reloading", "&aReloading...");
      
      getConfig().set("OtherMessages.reloaded", "&aReloaded !");
    }
    saveConfig();
  }
  
  public void onDisable()
  {
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "=======================================");
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "");
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "       [HUB] has been disabled !");
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "");
    getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "=======================================");
  }
  
  /**
   * Spawns the rocket from a task run 20 ticks later on the main thread rather than at once, so
   * the caller, often the join handler, returns first; p is captured as final for the anonymous
   * Runnable.
   */
  public void firework(final Player p)
  {
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
    {
      public void run()
      {
        Firework fw = (Firework)p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
        FireworkMeta fm = fw.getFireworkMeta();
        
        Random r = new Random();
        
        // nextInt(5)+1 gives 1 to 5 and every value has a case, so type is never left null.
        int fType = r.nextInt(5) + 1;
        FireworkEffect.Type type = null;
        switch (fType)
        {
        case 1: 
          type = FireworkEffect.Type.BALL;
          break;
        case 2: 
          type = FireworkEffect.Type.BALL_LARGE;
          break;
        case 3: 
          type = FireworkEffect.Type.BURST;
          break;
        case 4: 
          type = FireworkEffect.Type.CREEPER;
          break;
        case 5: 
          type = FireworkEffect.Type.STAR;
        }
        // nextInt(17)+1 gives 1 to 17, matching the 17 cases of getColor, so its fallback is never
        // reached from here; the two draws are independent and can pick the same colour.
        int c1i = r.nextInt(17) + 1;
        int c2i = r.nextInt(17) + 1;
        Color c1 = MainClass.this.getColor(c1i);
        Color c2 = MainClass.this.getColor(c2i);
        
        FireworkEffect effect = FireworkEffect.builder().flicker(r.nextBoolean()).withColor(c1).withFade(c2).with(type).trail(r.nextBoolean()).build();
        
        fm.addEffect(effect);
        
        // nextInt(2)+1 yields power 1 or 2.
        int power = r.nextInt(2) + 1;
        fm.setPower(power);
        
        // The meta is a copy, so the effect and power only take hold once it is set back on the
        // entity.
        fw.setFireworkMeta(fm);
      }
    }, 20L);
  }
  
  /**
   * Maps 1 to 17 onto fixed Bukkit colours; any other value falls through to AQUA, the same as 1.
   */
  public Color getColor(int c)
  {
    switch (c)
    {
    case 1: 
      return Color.AQUA;
    case 2: 
      return Color.BLACK;
    case 3: 
      return Color.BLUE;
    case 4: 
      return Color.FUCHSIA;
    case 5: 
      return Color.GRAY;
    case 6: 
      return Color.GREEN;
    case 7: 
      return Color.LIME;
    case 8: 
      return Color.MAROON;
    case 9: 
      return Color.NAVY;
    case 10: 
      return Color.OLIVE;
    case 11: 
      return Color.PURPLE;
    case 12: 
      return Color.RED;
    case 13: 
      return Color.SILVER;
    case 14: 
      return Color.TEAL;
    case 15: 
      return Color.WHITE;
    case 16: 
      return Color.YELLOW;
    case 17: 
      return Color.ORANGE;
    }
    return Color.AQUA;
  }
  
  /**
   * Replaces the long-lasting saturation, jump and speed effects given on join with very short
   * ones, and clears the inventory only when the world just left is the configured hub world.
   */
  @EventHandler
  public void onWorldChange(PlayerChangedWorldEvent e)
  {
    Player p = e.getPlayer();
    PotionEffect nopotionS = PotionEffectType.SATURATION.createEffect(1, 0);
    PotionEffect nopotionJ = PotionEffectType.JUMP.createEffect(1, 0);
    PotionEffect nopotionSP = PotionEffectType.SPEED.createEffect(1, 0);
    // The true flag forces the short effect to replace an existing stronger or longer one of the
    // same type.
    p.addPotionEffect(nopotionS, true);
    p.addPotionEffect(nopotionJ, true);
    p.addPotionEffect(nopotionSP, true);
    if (e.getFrom().getName().equals(getConfig().getString("HUB.world"))) {
      p.getInventory().clear();
    }
  }
  
  @EventHandler
  public void onBreak(BlockBreakEvent e)
  {
    // Ops may still build in the hub world; for everyone else the break is cancelled. Before
    // /sethub HUB.world is null, equals returns false, and nothing is cancelled.
    if ((e.getPlayer().getWorld().getName().equals(getConfig().getString("HUB.world"))) && (!e.getPlayer().isOp())) {
      e.setCancelled(true);
    }
  }
  
  @EventHandler
  public void onPlace(BlockPlaceEvent e)
  {
    if ((e.getPlayer().getWorld().getName().equals(getConfig().getString("HUB.world"))) && (!e.getPlayer().isOp())) {
      e.setCancelled(true);
    }
  }
  
  /**
   * Hunger changes are cancelled for every player in the hub world, ops included.
   */
  @EventHandler
  public void onFeed(FoodLevelChangeEvent e)
  {
    if ((e.getEntity() instanceof Player))
    {
      Player pls = (Player)e.getEntity();
      if (pls.getWorld().getName().equals(getConfig().getString("HUB.world"))) {
        e.setCancelled(true);
      }
    }
  }
  
  /**
   * Every kind of damage to a player standing in the hub world is cancelled, ops included; other
   * entities still take damage.
   */
  @EventHandler
  public void onDamage(EntityDamageEvent e)
  {
    if ((e.getEntity() instanceof Player))
    {
      Player p = (Player)e.getEntity();
      if (p.getWorld().getName().equals(getConfig().getString("HUB.world"))) {
        e.setCancelled(true);
      }
    }
  }
  
  @EventHandler
  public void onDrop(PlayerDropItemEvent e)
  {
    if ((e.getPlayer().getWorld().getName().equals(getConfig().getString("HUB.world"))) && (!e.getPlayer().isOp())) {
      e.setCancelled(true);
    }
  }
  
  /**
   * Clears the inventory on every quit, whatever world the player was in.
   */
  @EventHandler
  public void onLeave(PlayerQuitEvent e)
  {
    e.getPlayer().getInventory().clear();
  }
  
  /**
   * HIGHEST priority makes this run after lower-priority join listeners.
   */
  @EventHandler(priority=EventPriority.HIGHEST)
  public void onEventJoin(PlayerJoinEvent e)
  {
    Player player = e.getPlayer();
    
    // The boss bar text fills %player%, not %name% as the other join messages do, and uses
    // Bukkit.getServerName for %server%.
    if (getConfig().getInt("BossBar.Enable") == 1) {
      BarAPI.setMessage(
        player, 
        getConfig().getString("BossBar.Message").replaceAll("&", "§").replaceAll("%player%", player.getName()).replaceAll("%server%", Bukkit.getServerName()));
    }
    // Uses the stored HUB coordinates; yaw and pitch are saved as floats but read back with
    // getInt, so a yaw of 45.7 becomes 45.
    if (getConfig().getInt("HUB.TeleportOnJoin") == 1)
    {
      player.teleport(new Location(Bukkit.getServer().getWorld(getConfig().getString("HUB.world")), getConfig().getDouble("HUB.x"), getConfig().getDouble("HUB.y"), getConfig().getDouble("HUB.z"), getConfig().getInt("HUB.yaw"), getConfig().getInt("HUB.pitch")));
      
      saveConfig();
    }
    if (getConfig().getInt("ActionBar.Join.Enable") == 1) {
      sendActionBar(
        player, 
        getConfig().getString("ActionBar.Join.Message").replaceAll("&", "§").replaceAll("%name%", player.getName()).replaceAll("%server%", getServer().getServerName()));
    }
    if (getConfig().getInt("Title.Enable") == 1) {
      sendTitle(
        player, 
        Integer.valueOf(getConfig().getInt("Title.Time.FadeIn")), 
        Integer.valueOf(getConfig().getInt("Title.Time.Stay")), 
        Integer.valueOf(getConfig().getInt("Title.Time.FadeOut")), 
        
        getConfig().getString("Title.MainTitle").replaceAll("&", "§").replaceAll("%name%", e.getPlayer().getName()).replaceAll("%server%", getServer().getServerName()), 
        getConfig().getString("Title.SubTitle").replaceAll("&", "§").replaceAll("%name%", e.getPlayer().getName()).replaceAll("%server%", getServer().getServerName()));
    }
    if (getConfig().getInt("HUB.GiveSaturation") == 1) {
      // 999999999 is used as both duration and amplifier, so the effect lasts for practical
      // purposes indefinitely; onWorldChange replaces it when the player leaves the world.
      e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 999999999, 999999999));
    }
    if (getConfig().getInt("HUB.GiveJumpboost.Enable") == 1) {
      e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, getConfig().getInt("HUB.GiveJumpboost.Amplifier")));
    }
    if (getConfig().getInt("HUB.GiveSpeed.Enable") == 1) {
      e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999999999, getConfig().getInt("HUB.GiveSpeed.Amplifier")));
    }
    // The three checks are separate ifs, so they can add up: a non-op joining for the first time
    // with both FirstJoinOnlyForNoOp and EnableForNoOp set to 1 gets two fireworks.
    if ((getConfig().getInt("Firework.EnableForOP") == 1) && (e.getPlayer().isOp())) {
      firework(e.getPlayer());
    }
    if ((getConfig().getInt("Firework.FirstJoinOnlyForNoOp") == 1) && (!e.getPlayer().hasPlayedBefore()) && (!e.getPlayer().isOp())) {
      firework(e.getPlayer());
    }
    if ((getConfig().getInt("Firework.EnableForNoOp") == 1) && (!e.getPlayer().isOp())) {
      firework(e.getPlayer());
    }
  }
  
  /**
   * Runs on every move event; nothing happens until the player's Y falls to -10 or lower.
   */
  @EventHandler
  public void onVoid(PlayerMoveEvent e)
  {
    Player p = e.getPlayer();
    if (p.getLocation().getY() <= -10.0D)
    {
      if (getConfig().getInt("HUB.TeleportOnVoid") == 1)
      {
        p.teleport(new Location(Bukkit.getServer().getWorld(getConfig().getString("HUB.world")), getConfig().getDouble("HUB.x"), getConfig().getDouble("HUB.y"), getConfig().getDouble("HUB.z"), getConfig().getInt("HUB.yaw"), getConfig().getInt("HUB.pitch")));
        
        saveConfig();
      }
      // Checked independently of TeleportOnVoid: if only the message is enabled, the player stays
      // below -10 and is messaged on each further move.
      if (getConfig().getInt("HUB.MessageOnTeleportOnVoid") == 1)
      {
        String message = getConfig().getString("HUB.Message").replaceAll("&", "§");
        p.sendMessage(message);
      }
    }
  }
  
  /**
   * Dispatches on the label actually typed, compared case-insensitively, through a chain of
   * separate ifs; a command whose name or permission matches nothing is silently ignored. Every
   * path returns true, so Bukkit never prints the command's usage text.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args)
  {
    if ((cmd.getName().equalsIgnoreCase("testpacket")) && 
      (sender.getName().equals("ExampleDev"))) {}
    // Toggles the flag: a value of 0 becomes 1, and any other value, including a missing key,
    // becomes 0.
    if ((Label.equalsIgnoreCase("hubtponjoin")) && (sender.hasPermission("hub.set")) && (sender instanceof Player))
    {
      if (getConfig().getInt("HUB.TeleportOnJoin") == 0)
      {
        getConfig().set("HUB.TeleportOnJoin", Integer.valueOf(1));
        sender.sendMessage("§a[Hub] §aPlayers will join at Hub Point !");
      }
      else
      {
        getConfig().set("HUB.TeleportOnJoin", Integer.valueOf(0));
        sender.sendMessage("§a[Hub] §aPlayers will not longer join at Hub Point !");
      }
      saveConfig();
    }
    if ((Label.equalsIgnoreCase("hubreload")) && 
      (sender.isOp()))
    {
      // Here %server% is filled from getServer().getName(), not getServerName as in the other
      // messages.
      sender.sendMessage(getConfig().getString("OtherMessages.reloading").replaceAll("&", "§").replaceAll("%name%", sender.getName()).replaceAll("%server%", getServer().getName()));
      
      // reloadConfig re-reads the file from disk, and the following saveConfig writes that freshly
      // loaded state straight back.
      reloadConfig();
      saveConfig();
      sender.sendMessage(getConfig().getString("OtherMessages.reloaded").replaceAll("&", "§").replaceAll("%name%", sender.getName()).replaceAll("%server%", getServer().getName()));
    }
    // The sender needs hub.firework and must be a player; the confirmation is sent at once, while
    // the rocket appears a second later.
    if ((Label.equalsIgnoreCase("fw")) && 
      (sender.hasPermission("hub.firework")))
    {
      if (!(sender instanceof Player))
      {
        sender.sendMessage(ChatColor.RED + "You cannot execute this command here. You must be a Player !");
        return true;
      }
      Player p = (Player)sender;
      firework(p);
      String message = getConfig().getString("Firework.Message").replaceAll("&", "§").replaceAll("%name%", sender.getName());
      sender.sendMessage(message);
    }
    if ((Label.equalsIgnoreCase("setactionbar")) && 
      (sender.hasPermission("hub.actionbarsend")))
    {
      if (args.length < 1)
      {
        sender.sendMessage("§a[Hub] §cNot Enought Arguments !");
        return true;
      }
      // Joins the arguments with a space after each, so ["Hi", "&aall"] is stored as "Hi &aall "
      // with its & codes untouched; translation happens when the bar is sent.
      String message = "";
      for (int i = 0; i < args.length; i++)
      {
        message = message + args[i] + " ";
      }
      getConfig().set("ActionBar.Message", message);
      saveConfig();
      sender.sendMessage("§a[Hub] §aActionBar was set !");
    }
    if ((Label.equalsIgnoreCase("actionbar")) && 
      (sender.hasPermission("hub.actionbarsend")))
    {
      // Stops when the key is absent; otherwise it sends to each online player, filling %name%
      // with that player's own name.
      if (getConfig().getString("ActionBar.Message") == null)
      {
        sender.sendMessage("§cActionBar are empty !");
        return true;
      }
      for (Player p : Bukkit.getServer().getOnlinePlayers()) {
        sendActionBar(
          p, 
          getConfig().getString("ActionBar.Message").replaceAll("&", "§").replaceAll("%name%", p.getName()).replaceAll("%server%", getServer().getServerName()));
      }
    }
    if ((Label.equalsIgnoreCase("settitle")) && 
      (sender.hasPermission("hub.titlesend")))
    {
      if (args.length < 1)
      {
        sender.sendMessage("§a[Hub] §cNot Enought Arguments !");
        return true;
      }
      // Built the same way as the action bar text, with a trailing space, and stored raw under
      // CommandTitle.Title, the key the /title command reads.
      String message = "";
      for (int i = 0; i < args.length; i++)
      {
        message = message + args[i] + " ";
      }
      getConfig().set("CommandTitle.Title", message);
      saveConfig();
      
      sender.sendMessage("§a[Hub] §aTitle was set !");
    }
    if ((Label.equalsIgnoreCase("setsubtitle")) && 
      (sender.hasPermission("hub.titlesend")))
    {
      if (args.length < 1)
      {
        sender.sendMessage("§a[Hub] §cNot Enought Arguments !");
        return true;
      }
      String message = "";
      for (int i = 0; i < args.length; i++)
      {
        message = message + args[i] + " ";
      }
      getConfig().set("CommandTitle.Subtitle", message);
      saveConfig();
      
      sender.sendMessage("§a[Hub] §aSubtitle was set !");
    }
    if ((Label.equalsIgnoreCase("title")) && 
      (sender.hasPermission("hub.titlesend")))
    {
      // Both keys must exist; onEnable writes defaults for each, so this only fails after they are
      // removed by hand.
      if ((getConfig().getString("CommandTitle.Title") == null) || (getConfig().getString("CommandTitle.Subtitle") == null))
      {
        sender.sendMessage("§cTitle or Subtitle are empty !");
        return true;
      }
      // %name% is filled with the command sender's name for every recipient, and the & codes and
      // %player% are handled inside sendTitle; the times come from the join title's Title.Time
      // keys.
      for (Player p : Bukkit.getServer().getOnlinePlayers()) {
        sendTitle(
          p, 
          Integer.valueOf(getConfig().getInt("Title.Time.FadeIn")), 
          Integer.valueOf(getConfig().getInt("Title.Time.Stay")), 
          Integer.valueOf(getConfig().getInt("Title.Time.FadeOut")), 
          getConfig().getString("CommandTitle.Title").replaceAll("%name%", sender.getName()).replaceAll("%server%", getServer().getServerName()), 
          getConfig().getString("CommandTitle.Subtitle").replaceAll("%name%", sender.getName()).replaceAll("%server%", getServer().getServerName()));
      }
    }
    // Needs no permission and works from the console.
    if (Label.equalsIgnoreCase("hubplugin"))
    {
      sender.sendMessage("§a=== [HUB] ===");
      
      sender.sendMessage("§aPlugin by : §dExampleDev");
      sender.sendMessage("§aVersion : §d5.1");
      sender.sendMessage("§aCommands :");
      sender.sendMessage("§b/sethub §dSet Hub Location");
      sender.sendMessage("§b/setlobby <name> §dSet Lobby Locations");
      sender.sendMessage("§b/hub {player} §dTeleport to Hub Location");
      sender.sendMessage("§b/lobby <name> {player} §dTeleport to a Lobby Location");
      sender.sendMessage("§b/removehub §dRemove Hub Location");
      sender.sendMessage("§b/removelobby <name> §dRemove a Lobby Location");
      sender.sendMessage("§b/fw §dLaunch A FireWork");
      sender.sendMessage("§b/title §dSend Title for all players");
      sender.sendMessage("§b/settitle <message> §dSet Title");
      sender.sendMessage("§b/setsubtitle <message> §dSet Subtitle");
      sender.sendMessage("§b/actionbar §dSend ActionBar for all players");
      sender.sendMessage("§b/setactionbar <message> §dSet ActionBar Message");
      sender.sendMessage("§b/hubreload §dReload Config");
      sender.sendMessage("§a=== [HUB] ===");
    }
    if ((Label.equalsIgnoreCase("sethub")) && (sender.hasPermission("hub.set")) && (sender instanceof Player))
    {
      if (!(sender instanceof Player))
      {
        sender.sendMessage(ChatColor.RED + "You cannot execute this command here. You must be a Player !");
        return true;
      }
      // Besides recording the position, each run resets every HUB option to its default (speed,
      // jump and saturation off, amplifiers 3, teleport on join and on void off), so those
      // settings must be re-enabled after moving the hub.
      if (args.length == 0)
      {
        Player pls = (Player)sender;
        
        getConfig().set("HUB.GiveSpeed.Enable", Integer.valueOf(0));
        
        getConfig().set("HUB.GiveSpeed.Amplifier", Integer.valueOf(3));
        
        getConfig().set("HUB.GiveJumpboost.Enable", Integer.valueOf(0));
        
        getConfig().set("HUB.GiveJumpboost.Amplifier", Integer.valueOf(3));
        
        getConfig().set("HUB.GiveSaturation", Integer.valueOf(0));
        
        getConfig().set("HUB.TeleportOnJoin", Integer.valueOf(0));
        
        getConfig().set("HUB.TeleportOnVoid", Integer.valueOf(0));
        
        getConfig().set("HUB.MessageOnTeleportOnVoid", Integer.valueOf(0));
        
        getConfig().set("HUB.Message", "&a[Hub] You have been teleport to hub !");
        
        getConfig().set("HUB.x", Double.valueOf(pls.getLocation().getX()));
        
        getConfig().set("HUB.y", Double.valueOf(pls.getLocation().getY()));
        
        getConfig().set("HUB.z", Double.valueOf(pls.getLocation().getZ()));
        
        // Yaw and pitch are stored as floats but every reader uses getInt, dropping the fraction.
        getConfig().set("HUB.pitch", Float.valueOf(pls.getLocation().getPitch()));
        
        getConfig().set("HUB.yaw", Float.valueOf(pls.getLocation().getYaw()));
        
        getConfig().set("HUB.world", pls.getWorld().getName());
        
        saveConfig();
        sender.sendMessage("§a[Hub] §2Hub added successfully !");
      }
      else
      {
        sender.sendMessage("§a[Hub] §cToo Many Arguments !");
      }
    }
    if ((Label.equalsIgnoreCase("hub")) && (sender.hasPermission("hub.tp")))
    {
      Player p;
      // With a player name, only an op or the named player themselves is teleported; any other
      // sender gets no teleport and no message.
      if (args.length != 0)
      {
        if (getConfig().getString("HUB.world") == null)
        {
          sender.sendMessage("§a[Hub] §cSet a hub first !");
          return true;
        }
        p = Bukkit.getServer().getPlayer(args[0]);
        if (p == null)
        {
          sender.sendMessage("§a[Hub] §cPlayer §4" + args[0] + " §cis not online !");
          return true;
        }
        if ((sender.isOp()) || (sender.getName().equals(p.getName()))) {
          p.teleport(new Location(Bukkit.getServer().getWorld(getConfig().getString("HUB.world")), getConfig().getDouble("HUB.x"), getConfig().getDouble("HUB.y"), getConfig().getDouble("HUB.z"), getConfig().getInt("HUB.yaw"), getConfig().getInt("HUB.pitch")));
        }
        return true;
      }
      if (!(sender instanceof Player))
      {
        sender.sendMessage(ChatColor.RED + "You cannot execute this command here. You must be a Player !");
        return true;
      }
      // Without arguments the sender must be a player and every coordinate key must exist before
      // the teleport is tried.
      if ((getConfig().getString("HUB.x") != null) && (getConfig().getString("HUB.y") != null) && (getConfig().getString("HUB.z") != null) && (getConfig().getString("HUB.yaw") != null) && (getConfig().getString("HUB.pitch") != null))
      {
        Player pls = (Player)sender;
        pls.teleport(new Location(Bukkit.getServer().getWorld(getConfig().getString("HUB.world")), getConfig().getDouble("HUB.x"), getConfig().getDouble("HUB.y"), getConfig().getDouble("HUB.z"), getConfig().getInt("HUB.yaw"), getConfig().getInt("HUB.pitch")));
        sender.sendMessage("§a[Hub] §aYou have been teleported to HUB !");
        
        saveConfig();
      }
      else
      {
        sender.sendMessage("§a[Hub] §cSet a hub first !");
      }
    }
    if ((Label.equalsIgnoreCase("setlobby")) && (sender.hasPermission("hub.set")))
    {
      if (!(sender instanceof Player))
      {
        sender.sendMessage(ChatColor.RED + "You cannot execute this command here. You must be a Player !");
        return true;
      }
      // Each call raises Number_Of_Lobbies by one, even when the name already exists and the lobby
      // is only being moved.
      if (args.length > 0)
      {
        Player pls = (Player)sender;
        int NumberOfLobbies = getConfig().getInt("Number_Of_Lobbies");
        
        getConfig().set("Number_Of_Lobbies", Integer.valueOf(NumberOfLobbies + 1));
        
        // Every lobby is its own top-level section named LOBBY_ plus the exact name typed, so
        // names are case-sensitive.
        getConfig().set("LOBBY_" + args[0], args[0]);
        
        getConfig().set("LOBBY_" + args[0] + ".x", Double.valueOf(pls.getLocation().getX()));
        
        getConfig().set("LOBBY_" + args[0] + ".y", Double.valueOf(pls.getLocation().getY()));
        
        getConfig().set("LOBBY_" + args[0] + ".z", Double.valueOf(pls.getLocation().getZ()));
        
        getConfig().set("LOBBY_" + args[0] + ".pitch", Float.valueOf(pls.getLocation().getPitch()));
        
        getConfig().set("LOBBY_" + args[0] + ".yaw", Float.valueOf(pls.getLocation().getYaw()));
        
        getConfig().set("LOBBY_" + args[0] + ".world", pls.getWorld().getName());
        
        saveConfig();
        sender.sendMessage("§a[Hub] §2Lobby " + args[0] + " added successfully !");
      }
      else
      {
        sender.sendMessage("§a[Hub] §cToo many argument. §b/setlobby <name>");
      }
    }
    if ((Label.equalsIgnoreCase("lobby")) && (sender.hasPermission("hub.tp")))
    {
      Player p;
      if (args.length > 0) {
        // A lobby counts as existing when its x, y, z, pitch and yaw keys are all present; the
        // world key is not checked.
        if ((getConfig().getString("LOBBY_" + args[0] + ".x") == null) || (getConfig().getString("LOBBY_" + args[0] + ".y") == null) || (getConfig().getString("LOBBY_" + args[0] + ".z") == null) || (getConfig().getString("LOBBY_" + args[0] + ".pitch") == null) || (getConfig().getString("LOBBY_" + args[0] + ".yaw") == null))
        {
          sender.sendMessage("§a[Hub] §cThis Lobby §4" + args[0] + " §cdoesn't exist !");
          return true;
        }
        // Only an op may send someone else; a non-op's second argument is ignored and the sender
        // is teleported instead.
        if ((args.length > 1) && (sender.isOp()))
        {
          p = Bukkit.getServer().getPlayer(args[1]);
          if (p == null)
          {
            sender.sendMessage("§a[Hub] §cPlayer §4" + args[1] + " §cis not online !");
            return true;
          }
          p.teleport(new Location(Bukkit.getServer().getWorld(getConfig().getString("LOBBY_" + args[0] + ".world")), getConfig().getDouble("LOBBY_" + args[0] + ".x"), getConfig().getDouble("LOBBY_" + args[0] + ".y"), getConfig().getDouble("LOBBY_" + args[0] + ".z"), getConfig().getInt("LOBBY_" + args[0] + ".yaw"), getConfig().getInt("LOBBY_" + args[0] + ".pitch")));
          
          return true;
        }
        if (!(sender instanceof Player))
        {
          sender.sendMessage(ChatColor.RED + "You cannot execute this command here. You must be a Player !");
          return true;
        }
        Player pls = (Player)sender;
        pls.teleport(new Location(Bukkit.getServer().getWorld(getConfig().getString("LOBBY_" + args[0] + ".world")), getConfig().getDouble("LOBBY_" + args[0] + ".x"), getConfig().getDouble("LOBBY_" + args[0] + ".y"), getConfig().getDouble("LOBBY_" + args[0] + ".z"), getConfig().getInt("LOBBY_" + args[0] + ".yaw"), getConfig().getInt("LOBBY_" + args[0] + ".pitch")));
        
        saveConfig();
      }
      else
      {
        sender.sendMessage("§a[Hub] §cToo many argument. §b/lobby <name>");
      }
    }
    // Needs hub.remove and an existing lobby name.
    if ((Label.equalsIgnoreCase("removelobby")) && (sender.hasPermission("hub.remove"))) {
      if (args.length > 0) {
        if ((getConfig().getString("LOBBY_" + args[0] + ".x") == null) || (getConfig().getString("LOBBY_" + args[0] + ".y") == null) || (getConfig().getString("LOBBY_" + args[0] + ".z") == null) || (getConfig().getString("LOBBY_" + args[0] + ".pitch") == null) || (getConfig().getString("LOBBY_" + args[0] + ".yaw") == null))
        {
          sender.sendMessage("§a[Hub] §cThis Lobby §4" + args[0] + " §cdoesn't exist !");
          return true;
        }
        if (args.length > 0)
        {
          // Setting the section to null deletes the lobby and all its keys, then the counter goes
          // down by one, so it tracks successful /setlobby calls minus removals rather than the
          // sections actually present.
          getConfig().set("LOBBY_" + args[0], null);
          
          sender.sendMessage("§a[Hub] §aLobby §2" + args[0] + " §awas removed !");
          
          int NumberOfLobbies = getConfig().getInt("Number_Of_Lobbies");
          
          getConfig().set("Number_Of_Lobbies", Integer.valueOf(NumberOfLobbies - 1));
          saveConfig();
        }
        else
        {
          sender.sendMessage("§a[Hub] §cToo many argument. §b/lobby <id>");
        }
      }
      else
      {
        sender.sendMessage("§a[Hub] §cToo many argument. §b/removelobby <id>");
      }
    }
    if ((Label.equalsIgnoreCase("removehub")) && (sender.hasPermission("hub.remove"))) {
      if ((getConfig().getString("HUB.x") == null) || (getConfig().getString("HUB.y") == null) || (getConfig().getString("HUB.z") == null) || (getConfig().getString("HUB.yaw") == null) || (getConfig().getString("HUB.pitch") == null))
      {
        sender.sendMessage("§a[Hub] §cHub §adoesn't exist !");
        return true;
      }
      // Removes the whole HUB section, including the option flags, so the world protections and
      // join teleport stop applying until /sethub runs again.
      getConfig().set("HUB", null);
      
      saveConfig();
      sender.sendMessage("§a[Hub] §aHub was removed !");
    }
    return true;
  }
  
  /**
   * Works by reflection: getHandle gives the internal player, its playerConnection field gives the
   * connection, and its sendPacket(Packet) is invoked; any failure is printed and the packet is
   * dropped.
   */
  public static void sendPacket(Player player, Object packet)
  {
    try
    {
      Object handle = player.getClass().getMethod("getHandle", new Class[0]).invoke(player, new Object[0]);
      Object playerConnection = handle.getClass().getField("playerConnection").get(handle);
      playerConnection.getClass().getMethod("sendPacket", new Class[] { getNMSClass("Packet") }).invoke(playerConnection, new Object[] { packet });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Takes the version segment from the server class's package, e.g. org.bukkit.craftbukkit.v1_8_R3
   * split on dots gives v1_8_R3 at index 3, and loads net.minecraft.server.v1_8_R3 plus the name;
   * returns null when no such class exists.
   */
  public static Class<?> getNMSClass(String name)
  {
    String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
    try
    {
      return Class.forName("net.minecraft.server." + version + "." + name);
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Converts & colour codes, wraps the text in a JSON text component and sends a chat packet with
   * type byte 2, the action bar slot; unlike sendTitle it uses the compiled-in 1.8 R3 classes and
   * a direct CraftPlayer cast, and has no catch block.
   */
  public static void sendActionBar(Player p, String msg)
  {
    String s = ChatColor.translateAlternateColorCodes('&', msg);
    // escape the text so it stays a plain JSON string value
    s = s.replace("\\", "\\\\").replace("\"", "\\\"");
    // A text such as He said "hi" becomes {"text": "He said \"hi\""} because of the escaping
    // above.
    IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + s + "\"}");
    PacketPlayOutChat bar = new PacketPlayOutChat(icbc, (byte)2);
    ((CraftPlayer)p).getHandle().playerConnection.sendPacket(bar);
  }
  
  /**
   * Builds and sends up to two packets, one for the title and one for the subtitle, each skipped
   * when its string is null. Both reuse the same fade in, stay and fade out values, and any
   * reflection error is printed while the rest of the work is skipped.
   */
  public static void sendTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle)
  {
    try
    {
      if (title != null)
      {
        title = ChatColor.translateAlternateColorCodes('&', title);
        // Fills %player% with the display name after any placeholders the caller already replaced;
        // escaping comes last so the inserted name is escaped too.
        title = title.replaceAll("%player%", player.getDisplayName());
        title = title.replace("\\", "\\\\").replace("\"", "\\\"");
        
        // Takes the first nested class of PacketPlayOutTitle as the action enum and reads its
        // TITLE constant; the constructor below is looked up with that same nested class.
        Object enumTitle = getNMSClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("TITLE").get(null);
        // Invokes the static a(String) method of the first nested class of IChatBaseComponent to
        // turn the JSON text into a chat component.
        Object chatTitle = getNMSClass("IChatBaseComponent").getDeclaredClasses()[0].getMethod("a", new Class[] { String.class }).invoke(null, new Object[] { "{\"text\":\"" + title + "\"}" });
        
        Constructor<?> titleConstructor = getNMSClass("PacketPlayOutTitle").getConstructor(new Class[] { getNMSClass("PacketPlayOutTitle").getDeclaredClasses()[0], getNMSClass("IChatBaseComponent"), Integer.TYPE, Integer.TYPE, Integer.TYPE });
        // The boxed Integer times are unboxed by reflection into the int parameters; a null time
        // makes newInstance throw, and the catch below swallows it.
        Object titlePacket = titleConstructor.newInstance(new Object[] { enumTitle, chatTitle, fadeIn, stay, fadeOut });
        
        sendPacket(player, titlePacket);
      }
      if (subtitle != null)
      {
        subtitle = ChatColor.translateAlternateColorCodes('&', subtitle);
        subtitle = subtitle.replaceAll("%player%", player.getDisplayName());
        subtitle = subtitle.replace("\\", "\\\\").replace("\"", "\\\"");
        // Same steps as for the title, using the SUBTITLE constant, so the subtitle is still sent
        // when the title is null.
        Object enumSubtitle = getNMSClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("SUBTITLE").get(null);
        Object chatSubtitle = getNMSClass("IChatBaseComponent").getDeclaredClasses()[0].getMethod("a", new Class[] { String.class }).invoke(null, new Object[] { "{\"text\":\"" + subtitle + "\"}" });
        Constructor<?> subtitleConstructor = getNMSClass("PacketPlayOutTitle").getConstructor(new Class[] { getNMSClass("PacketPlayOutTitle").getDeclaredClasses()[0], getNMSClass("IChatBaseComponent"), Integer.TYPE, Integer.TYPE, Integer.TYPE });
        Object subtitlePacket = subtitleConstructor.newInstance(new Object[] { enumSubtitle, chatSubtitle, fadeIn, stay, fadeOut });
        
        sendPacket(player, subtitlePacket);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
