/*
 * Argument checks that fail fast by throwing NullPointerException or IllegalArgumentException with
 * the given message.
 */
package com.rendator.common.utils;

/**
 * Argument checks that fail fast with a formatted message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String errorMessage, Object... args) {
        if (reference == null) {
            // The message goes through String.format only when arguments are passed, so a message
            // holding a lone % is kept as it is when there are no arguments.
            throw new NullPointerException(args.length == 0 ? errorMessage : String.format(errorMessage, args));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String errorMessage, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(args.length == 0 ? errorMessage : String.format(errorMessage, args));
        }
    }
}
