// Stand-in of the Bukkit API (not the real one): hands events to the listeners that plug-ins register.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps each registered EventHandler method and calls it with the events its parameter accepts.
 */
public class PluginManager {

    private final List<Consumer<Event>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for(Method method : listener.getClass().getDeclaredMethods()) {
            if(method.isAnnotationPresent(EventHandler.class)) {
                // Anonymous listener classes are not public.
                method.setAccessible(true);
                handlers.add(event -> {
                    if(method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch(ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        }
    }

    public void callEvent(Event event) {
        for(Consumer<Event> handler : handlers) {
            handler.accept(event);
        }
    }
}
