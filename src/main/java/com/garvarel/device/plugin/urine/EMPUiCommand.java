package com.garvarel.device.plugin.urine;

/**
 * A request to the EMP analyser: 1 is sent on open, 4 reads the stored urine result.
 */
public class EMPUiCommand {
    private int command;

    public EMPUiCommand(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
