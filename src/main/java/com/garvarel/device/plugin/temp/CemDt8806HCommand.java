package com.garvarel.device.plugin.temp;

/**
 * A request to the DT-8806H; command 0 reads the temperature.
 */
public class CemDt8806HCommand {
    private int command;

    public CemDt8806HCommand(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
