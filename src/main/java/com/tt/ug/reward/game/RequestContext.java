package com.tt.ug.reward.game;

import java.util.HashMap;
import java.util.Map;

/**
 * What one package-update request carries through its stages: inputs and outputs keyed by their key
 * class (PairDataKey, PairDataKeyAlt, UpdatePackageKey) and named request parameters; the update client puts
 * them (putInput, putOutput, putParam).
 */
public class RequestContext<T> {
  private final Map<Class<?>, Object> inputs = new HashMap<>();
  private final Map<Class<?>, Object> outputs = new HashMap<>();
  private final Map<String, Object> params = new HashMap<>();

  public Object getInput(Class<?> key) {
    return inputs.get(key);
  }

  public Object getOutput(Class<?> key) {
    return outputs.get(key);
  }

  public Object getParam(String name) {
    return params.get(name);
  }

  public RequestContext<T> putInput(Class<?> key, Object value) {
    inputs.put(key, value);
    return this;
  }

  public RequestContext<T> putOutput(Class<?> key, Object value) {
    outputs.put(key, value);
    return this;
  }

  public RequestContext<T> putParam(String name, Object value) {
    params.put(name, value);
    return this;
  }
}
