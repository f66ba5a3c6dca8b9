package com.tt.ug.le.game;

/**
 * The host's DP flags: whether it empowered the reward SDK's init (a), and whether the DP SDK inside the
 * reward SDK (inner DP) was started successfully (d sets, b reads; the reward SDK sets it when it starts the
 * DP SDK itself).
 */
public class DpInitFlags {
    private static final DpInitFlags INSTANCE = new DpInitFlags();

    private volatile boolean initEmpower;
    private volatile boolean innerDpInitSuccess;

    public static DpInitFlags d() {
        return INSTANCE;
    }

    public void a(boolean isInit) {
        initEmpower = isInit;
    }

    public boolean b() {
        return innerDpInitSuccess;
    }

    public void d(boolean isSuccess) {
        innerDpInitSuccess = isSuccess;
    }
}
