// Stands in for Mojang DataFixerUpper's Codec: reads values written as strings.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = written -> written;

    A decode(String written);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return written -> to.apply(decode(written));
    }
}
