package com.valrirex.protocol.common;

/**
 * One field to check: its name, its value and the rule it must meet. For a byte[] value the rule
 * is the exact length.
 *
 * @param <T> the value's type
 * @param <R> the rule's type
 */
public class ValueCheck<T, R> {

    private final String name;

    private final T value;

    private final R rule;

    public ValueCheck(String name, T value, R rule) {
        this.name = name;
        this.value = value;
        this.rule = rule;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public R getRule() {
        return rule;
    }
}
