/*
 * Describes one device command: an id, a step type, a description, and either a fixed byte frame
 * in unsign or a CommandSender in customAction that builds and sends its own frame. When a
 * CommandSender is used, unsign is an empty array.
 */
package com.melnovel.melnovel.core.models;

import com.melnovel.melnovel.core.enums.CmdType;

import java.util.UUID;

import open.CommandSender;

public final class Cmd {

    public final UUID id;
    public final byte[] unsign;
    public final CmdType step;
    public final String desc;
    public final CommandSender customAction;

    /**
     * Simple command
     */
    public Cmd(UUID id, byte[] unsign, CmdType step, String desc) {
        this.id = id;
        this.desc = desc;
        this.step = step;
        this.unsign = unsign;
        this.customAction = null;
    }

    /**
     * Takes desc before step and puts the frame last. It sets the same fields as the simple
     * constructor and leaves customAction null.
     */
    public Cmd(UUID id,  String desc, CmdType step, byte[] unsign, boolean closeInterval) {
        this.id = id;
        this.desc = desc;
        this.step = step;
        this.unsign = unsign;
        this.customAction = null;
    }

    /**
     * Complex command
     */
    public Cmd(UUID id, CmdType step, String desc, CommandSender customAction) {
        this.id = id;
        this.desc = desc;
        this.step = step;
        this.unsign = new byte[]{};
        this.customAction = customAction;
    }

}
