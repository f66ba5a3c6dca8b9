package com.tt.ug.reward.game;

/**
 * Holds the preload threads while paused: each task waits before it starts until resume.
 */
public class PreloadMonitor {
    private boolean paused;

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized void onBeforeExecute(Thread thread) {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                thread.interrupt();
                return;
            }
        }
    }
}
