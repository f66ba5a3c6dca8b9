package com.tt.ug.reward.game;

/** Whether the page shortcut exists once the system answered its pin request; report() posts it on the bus. */
public class ShortcutCreatedEvent extends BaseResult {
    private boolean exist;

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public boolean isExist() {
        return exist;
    }

    public void report() {
        BusEventManager.getInstance().post(this);
    }
}
