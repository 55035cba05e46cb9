package com.teltevan.evenbus;

/**
 * Turns the course index's download mode on (true) or off (false).
 */
public class DownBus {
    private boolean down;

    public DownBus(boolean down) {
        this.down = down;
    }

    public boolean isDown() {
        return down;
    }
}
