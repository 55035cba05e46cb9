package com.teltevan.evenbus;

/**
 * Asks MainActivity to switch to the tab at this index (0 home, 1 course, 2 test, 3 mine).
 */
public class MainPosition {
    private int position;

    public MainPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
