/*
 * PluginEvent that holds the code and the data object given to its constructor; getCode returns
 * the id field.
 */
package com.tt.ug.reward.game;

public class SimplePluginEvent implements PluginEvent {
    public Object data;
    public int id;

    public SimplePluginEvent(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public int getCode() {
        return this.id;
    }

    @Override
    public Object getData() {
        return this.data;
    }
}
