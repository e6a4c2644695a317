// Stand-in for Bukkit's PluginManager: passes each event to the @EventHandler methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
  private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

  /**
   * Plugin ignored; a second listener of the same class replaces the first.
   */
  public void registerEvents(Listener listener, JavaPlugin plugin)
  {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class)) {
        handlers.put(method, listener);
      }
    }
  }

  public void callEvent(Event event)
  {
    for (EventPriority priority : EventPriority.values()) {
      for (Map.Entry<Method, Listener> handler : handlers.entrySet())
      {
        Method method = handler.getKey();
        if (method.getAnnotation(EventHandler.class).priority() == priority && method.getParameterTypes()[0].isInstance(event))
        {
          try
          {
            method.invoke(handler.getValue(), event);
          }
          catch (IllegalAccessException e)
          {
            throw new IllegalStateException(e);
          }
          catch (InvocationTargetException e)
          {
            // Bukkit logs a failing handler and goes on; this stub throws instead.
            throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName(), e.getCause());
          }
        }
      }
    }
  }
}
