package com.quavizo.btgame.holder;

/**
 * EventBus event posted when the CPS feature toggle is known: firstValue when it is on, secondValue when off.
 */
public class ValueHolder {

    public static final int firstValue = 1;
    public static final int secondValue = 2;

    private final int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
