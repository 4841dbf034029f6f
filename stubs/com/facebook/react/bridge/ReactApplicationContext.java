/*
 * Stand-in for React Native's ReactApplicationContext, with the host's part of the bridge: it holds
 * the native modules the host made on it and the current activity, hands new intents to the
 * activity event listeners, and plays the JS side: callNativeMethod reaches a module by its
 * getName() and calls its @ReactMethod method with a promise, and an event emitted through
 * getJSModule goes to the listeners JS added for that name.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class ReactApplicationContext extends ContextWrapper {
  private final Map<String, NativeModule> modules = new LinkedHashMap<>();
  private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
  private final Map<String, List<Consumer<Object>>> jsListeners = new HashMap<>();
  private Activity currentActivity;

  public ReactApplicationContext(Context base) {
    super(base);
  }

  public void addNativeModule(NativeModule module) {
    modules.put(module.getName(), module);
  }

  public List<NativeModule> getNativeModules() {
    return new ArrayList<>(modules.values());
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void onHostResume(Activity activity) {
    currentActivity = activity;
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  public void onNewIntent(Activity activity, Intent intent) {
    currentActivity = activity;
    for (ActivityEventListener listener : new ArrayList<>(activityEventListeners)) {
      listener.onNewIntent(intent);
    }
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
    return (T)
        Proxy.newProxyInstance(
            moduleInterface.getClassLoader(),
            new Class<?>[] {moduleInterface},
            (proxy, method, args) -> {
              List<Consumer<Object>> listeners = jsListeners.get((String) args[0]);
              if (listeners != null) {
                for (Consumer<Object> listener : new ArrayList<>(listeners)) {
                  listener.accept(args[1]);
                }
              }
              return null;
            });
  }

  /** JS side: DeviceEventEmitter.addListener(eventName, listener). */
  public void addListener(String eventName, Consumer<Object> listener) {
    jsListeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
  }

  /** JS side: NativeModules[moduleName][methodName](...args), which returns a promise. */
  public PromiseImpl callNativeMethod(String moduleName, String methodName, Object... args) {
    NativeModule module = modules.get(moduleName);
    if (module == null) {
      throw new IllegalArgumentException("no native module " + moduleName);
    }
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(methodName)
          && method.isAnnotationPresent(ReactMethod.class)
          && method.getParameterCount() == args.length + 1) {
        PromiseImpl promise = new PromiseImpl();
        Object[] callArgs = Arrays.copyOf(args, args.length + 1);
        callArgs[args.length] = promise;
        try {
          method.invoke(module, callArgs);
        } catch (InvocationTargetException e) {
          throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
        return promise;
      }
    }
    throw new IllegalArgumentException("no method " + moduleName + "." + methodName);
  }
}
