/*
 * Immutable error value: the constructor sets code and description once and the class only reads
 * them afterwards.
 */
package cn.pelmetix.cs2300library.model;

/**
 * Error of the analyser: code and description.
 */
public class errMsg {
    private final int code;
    private final String description;

    /**
     * Any int is accepted, and so is a null description.
     */
    public errMsg(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
