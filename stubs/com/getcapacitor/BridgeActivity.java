// Stand-in for Capacitor's BridgeActivity (its Android runtime is not served here): the host that
// loads the registered plugins and runs the web layer's calls on them. It has no web view.
package com.getcapacitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class BridgeActivity extends Activity {

  private final List<Class<? extends Plugin>> initialPlugins = new ArrayList<>();
  private final Map<String, Plugin> plugins = new HashMap<>();
  /** Indexed by request code. */
  final List<Consumer<ActivityResult>> resultCallbacks = new ArrayList<>();

  public void registerPlugin(final Class<? extends Plugin> plugin) {
    initialPlugins.add(plugin);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      for (final Class<? extends Plugin> type : initialPlugins) {
        final Plugin plugin = type.getDeclaredConstructor().newInstance();
        plugin.bridge = this;
        plugins.put(type.getAnnotation(CapacitorPlugin.class).name(), plugin);
      }
    } catch (final ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Capacitor's Bridge queues a plugin call on its plugin thread. This stub runs the method right
   * away, on the calling thread.
   */
  public void callPluginMethod(final String pluginId, final String methodName, final PluginCall call) {
    invoke(plugins.get(pluginId), PluginMethod.class, methodName, call);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    resultCallbacks.get(requestCode).accept(new ActivityResult(resultCode, data));
  }

  @Override
  protected void onDestroy() {
    for (final Plugin plugin : plugins.values()) {
      plugin.handleOnDestroy();
    }
    super.onDestroy();
  }

  /** Calls the plugin's method that is named name and marked with marker. */
  static void invoke(final Plugin plugin, final Class<? extends Annotation> marker, final String name, final Object... args) {
    try {
      for (final Method method : plugin.getClass().getDeclaredMethods()) {
        if (method.getName().equals(name) && method.isAnnotationPresent(marker)) {
          method.setAccessible(true);
          method.invoke(plugin, args);
          return;
        }
      }
    } catch (final ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalArgumentException(name);
  }
}
