package com.tt.ug.reward.game;

public class ConfigHolder {


  /**
   * The value is fixed once EnabledHolder loads; later setConfig calls do not change it.
   */
  public static boolean isEnabled() {
    return EnabledHolder.checkEnabled();
  }


  /**
   * Reads the flag from the provider once, when this class is first loaded.
   */
  public static class EnabledHolder {

    /**
     * Defaults to true when no provider was set before first use.
     */
    public static boolean enabled;

    static {
      boolean inner = true;
      if (ConfigHolder.getConfig() != null) {
        // Checks again under the same lock setConfig uses, reading the provider current at that
        // moment.
        synchronized (ConfigHolder.class) {
          if (ConfigHolder.getConfig() != null) {
            inner = ConfigHolder.getConfig().isFlagSet();
          }
        }
      }
      enabled = inner;
    }

    public static boolean isEnabledValue() {
      return EnabledHolder.enabled;
    }

    public static boolean checkEnabled() {
      return isEnabledValue();
    }

  }


  public static volatile FlagProvider config;

  public static FlagProvider getConfig() {
    return ConfigHolder.config;
  }

  /**
   * Sets the provider that decides whether the feature is enabled.
   */
  public static void setConfig(FlagProvider provider) {
    synchronized (ConfigHolder.class) {
      ConfigHolder.config = provider;
    }
  }


  public interface FlagProvider {

    boolean isFlagSet();

  }
}
