// Stand-in for Bukkit's Color: the named firework colours.
package org.bukkit;

public enum Color
{
  AQUA, BLACK, BLUE, FUCHSIA, GRAY, GREEN, LIME, MAROON, NAVY, OLIVE, PURPLE, RED, SILVER, TEAL, WHITE, YELLOW, ORANGE
}
