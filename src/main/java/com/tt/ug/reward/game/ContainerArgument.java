package com.tt.ug.reward.game;

/**
 * A named value handed to container creation (ContainerManager.createWithArgs); code reached from the
 * creation reads it from ContainerStacks.argStacks.
 */
public class ContainerArgument {
    private final String name;
    private final Object value;

    public ContainerArgument(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
