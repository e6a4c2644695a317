// Stand-in for Bukkit's PotionEffect: an effect, how long it lasts in ticks and its amplifier.
package org.bukkit.potion;

public class PotionEffect
{
  private final PotionEffectType type;
  private final int duration;
  private final int amplifier;

  public PotionEffect(PotionEffectType type, int duration, int amplifier)
  {
    this.type = type;
    this.duration = duration;
    this.amplifier = amplifier;
  }

  public String toString()
  {
    return type + " " + duration + " " + amplifier;
  }
}
