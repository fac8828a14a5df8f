/*
 * Two sequence steps, HomePop (0) and Done (1). valueOf(int) falls back to Done for any other
 * code; for example, valueOf(5) returns Done.
 */
package com.calvavel.module.module;

public enum SequenceEnum {

    HomePop(0),
    Done(1),
    ;

    /**
     * The initial 1 is always overwritten by the constructor.
     */
    int value = 1;

    SequenceEnum(int value) {
        this.value = value;
    }

    public static SequenceEnum valueOf(int value) {
        switch (value) {
            case 0:
                return HomePop;
            case 1:
                return Done;
            default:
                return Done;
        }
    }

    public int value() {
        return value;
    }
}
