// Stand-in for Bukkit's FireworkMeta: a firework's effects and power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta
{
  private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
  private int power;

  public void addEffect(FireworkEffect effect)
  {
    effects.add(effect);
  }

  /**
   * Stores any power; Bukkit throws on negative or oversized ones.
   */
  public void setPower(int power)
  {
    this.power = power;
  }

  public String toString()
  {
    return effects + " power " + power;
  }
}
