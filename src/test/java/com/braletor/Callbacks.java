/*
 * Builds a dynamic proxy that turns every call into a line of its method name and arguments, so
 * adClosed("reward", true) becomes "adClosed reward true"; it always returns null.
 */
package com.braletor;

import java.lang.reflect.Proxy;
import java.util.function.Consumer;

/**
 * A listener of any interface that hands each callback to a sink, as its name and arguments.
 */
public final class Callbacks {

    public static <T> T of(Class<T> type, Consumer<String> sink) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            StringBuilder callback = new StringBuilder(method.getName());
            // args is null for calls with no arguments.
            for (Object arg : args == null ? new Object[0] : args) {
                callback.append(' ').append(arg);
            }
            sink.accept(callback.toString());
            return null;
        }));
    }
}
