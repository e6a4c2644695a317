// Stand-in for Bukkit's scheduler: runs delayed tasks on the stand-in server's tick clock.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
  private final List<Runnable> tasks = new ArrayList<Runnable>();
  private final List<Long> due = new ArrayList<Long>();
  private long now;

  public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay)
  {
    tasks.add(task);
    due.add(now + delay);
  }

  /** Advances the clock tick by tick, running each task once its tick has come. */
  public void advance(long ticks)
  {
    for (long end = now + ticks; now < end; ) {
      now++;
      for (int i = 0; i < tasks.size(); i++) {
        if (due.get(i) <= now)
        {
          due.remove(i);
          tasks.remove(i--).run();
        }
      }
    }
  }
}
