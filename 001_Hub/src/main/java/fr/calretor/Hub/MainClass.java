package fr.calretor.Hub;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin implements Listener {
	
	@Override
	public void onEnable()
	{
		getServer().getPluginManager().registerEvents(this, this);
		FileConfiguration config = getConfig();
		// on first run this writes the bundled config.yml defaults to disk, so the HUB keys exist
		// before any command reads them
		config.options().copyDefaults(true);
		saveConfig();
	}
	
	@Override
	public void onDisable()
	{
		
	}
	
	@EventHandler
	public void onEventJoin(PlayerJoinEvent e)
	{
	
		Player player = e.getPlayer();
		
		// only exactly 1 turns teleporting on; a missing key reads as 0
		if(getConfig().getInt("HUB.TeleportOnJoin") == 1)
		{
			player.teleport(new Location(Bukkit.getServer().getWorld(getConfig().getString("HUB.world")), getConfig().getDouble("HUB.x"), getConfig().getDouble("HUB.y"), getConfig().getDouble("HUB.z"),getConfig().getInt("HUB.yaw"), getConfig().getInt("HUB.pitch")));
		}
		
	}

	public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args)
	{
		
		// every command below is for players only
		if(!(sender instanceof Player))
		{
			return true;
		}
		
		Player player = (Player) sender;
		
		//hubtponjoin
		
		if(Label.equalsIgnoreCase("hubtponjoin") && player.hasPermission("hub.set") && sender instanceof Player)
		{
			
			// toggles between 0 and 1; any other stored value is treated as on and becomes 0
			if(getConfig().getInt("HUB.TeleportOnJoin") == 0)
			{
				
				getConfig().set("HUB.TeleportOnJoin", 1);
				player.sendMessage("§a[Hub] §aPlayers will join at Hub Point !");
				
			} else {
				
				getConfig().set("HUB.TeleportOnJoin", 0);
				player.sendMessage("§a[Hub] §aPlayers will not longer join at Hub Point !");
				
			}
			
			
		}
		
		//sethub
		
		if(Label.equalsIgnoreCase("sethub") && player.hasPermission("hub.set") && sender instanceof Player)
		{
			
			if(args.length == 0)
			{
				
				// setting a new hub always switches teleport-on-join off until hubtponjoin is run
				// again
				getConfig().set("HUB.TeleportOnJoin", 0);
				getConfig().set("HUB.x", player.getLocation().getX());
				getConfig().set("HUB.y", player.getLocation().getY());
				getConfig().set("HUB.z", player.getLocation().getZ());
				// yaw and pitch are read back with getInt, so 93.7 is stored but 93 is used
				getConfig().set("HUB.pitch", player.getLocation().getPitch());
				getConfig().set("HUB.yaw", player.getLocation().getYaw());
				getConfig().set("HUB.world", player.getWorld().getName());
				
				saveConfig();
				
				player.sendMessage("§a[Hub] §2Hub added successfully !");
				
			} else {
				
				player.sendMessage("§a[Hub] §cToo Many Arguments !");
				
			}
			
		
			
		}
		
		//hub

		if(Label.equalsIgnoreCase("hub") && sender instanceof Player && player.hasPermission("hub.tp"))
		{
			
			if(args.length == 0)
			{
				
				// a key counts as set once present, whatever its type; HUB.world is not checked
				if(getConfig().getString("HUB.x") != null && getConfig().getString("HUB.y") != null && getConfig().getString("HUB.z") != null && getConfig().getString("HUB.yaw") != null && getConfig().getString("HUB.pitch") != null)
				{
					
					player.teleport(new Location(Bukkit.getServer().getWorld(getConfig().getString("HUB.world")), getConfig().getDouble("HUB.x"), getConfig().getDouble("HUB.y"), getConfig().getDouble("HUB.z"),getConfig().getInt("HUB.yaw"), getConfig().getInt("HUB.pitch")));
					player.sendMessage("§a[Hub] §aYou have been teleported to HUB !");
					
				} else {
					
					sender.sendMessage("§a[Hub] §cSet a hub first !");
					
				}
				
				
			} else {
				
				player.sendMessage("§a[Hub] §cToo Many Arguments !");
				
			}
			
		}
		
		// always true, so Bukkit never prints the command's usage text
		return true;
	}
	

}
