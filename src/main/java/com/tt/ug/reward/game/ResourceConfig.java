/*
 * Holds the immutable settings for one ResourceManager, built with Builder. The name picks the
 * cache folder and the list query's name parameter. The environment supplies the host, fetching,
 * downloading and logging, and the version goes into the list query.
 */
package com.tt.ug.reward.game;

/**
 * One offline resource set: its name on the server, the SDK version asking for it, and the host environment.
 */
public class ResourceConfig {
    private final String name;
    private final LizardEnvironment environment;
    private final int timeoutMillis;
    private final String version;

    /**
     * Copies the builder's values at build time, so later builder calls do not change a built
     * config.
     */
    private ResourceConfig(Builder builder) {
        this.name = builder.name;
        this.environment = builder.environment;
        this.timeoutMillis = builder.timeoutMillis;
        this.version = builder.version;
    }

    public String getName() {
        return name;
    }

    public LizardEnvironment getEnvironment() {
        return environment;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getVersion() {
        return version;
    }

    public static class Builder {
        private String name;
        private LizardEnvironment environment;
        private int timeoutMillis;
        private String version;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setEnvironment(LizardEnvironment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setTimeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Nothing is checked here; fields left unset stay null or 0.
         */
        public ResourceConfig build() {
            return new ResourceConfig(this);
        }
    }
}
