// Stand-in for Bukkit's PotionEffectType: the three effects the plugin gives.
package org.bukkit.potion;

public enum PotionEffectType
{
  SATURATION, JUMP, SPEED;

  public PotionEffect createEffect(int duration, int amplifier)
  {
    return new PotionEffect(this, duration, amplifier);
  }
}
