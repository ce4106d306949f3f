// Stand-in for DataFixerUpper: two-way conversion between a value and JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    Codec<String> STRING = prim("string", p -> p.isString() ? p.getAsString() : null, JsonPrimitive::new);
    Codec<Boolean> BOOL = prim("boolean", p -> p.isBoolean() ? p.getAsBoolean() : null, JsonPrimitive::new);
    Codec<Integer> INT = prim("int", p -> {
        if (!p.isNumber()) return null;
        double d = p.getAsDouble();
        // A number with a fraction or outside int range, such as 2.5, is an error here;
        // DataFixerUpper's INT truncates it via Number.intValue, giving 2.
        return (int) d == d ? (int) d : null;
    }, JsonPrimitive::new);

    DataResult<JsonElement> encodeStart(A value);

    DataResult<A> parse(JsonElement json);

    // Wraps both directions so exceptions and null JSON become error results.
    static <A> Codec<A> of(Function<A, DataResult<JsonElement>> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(A value) {
                return safe(() -> encoder.apply(value));
            }

            public DataResult<A> parse(JsonElement json) {
                return safe(() -> decoder.apply(json == null ? JsonNull.INSTANCE : json));
            }
        };
    }

    private static <T> DataResult<T> safe(Supplier<DataResult<T>> s) {
        try {
            DataResult<T> r = s.get();
            return r != null ? r : DataResult.error(() -> "No result");
        } catch (RuntimeException e) {
            return DataResult.error(e::toString);
        }
    }

    // get returns null when the primitive has the wrong type.
    private static <A> Codec<A> prim(String what, Function<JsonPrimitive, A> get, Function<A, JsonPrimitive> put) {
        return of(v -> DataResult.success(put.apply(Objects.requireNonNull(v))), j -> {
            A v = j.isJsonPrimitive() ? get.apply(j.getAsJsonPrimitive()) : null;
            return v != null ? DataResult.success(v) : DataResult.error(() -> "Not a " + what + ": " + j);
        });
    }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return checked(INT, check);
    }

    static Codec<String> string(int min, int max) {
        Function<String, DataResult<String>> check = v -> v.length() >= min && v.length() <= max ? DataResult.success(v)
                : DataResult.error(() -> "String length " + v.length() + " outside of range [" + min + ":" + max + "]");
        return checked(STRING, check);
    }

    private static <A> Codec<A> checked(Codec<A> codec, Function<A, DataResult<A>> check) {
        return of(v -> check.apply(v).flatMap(codec::encodeStart), j -> codec.parse(j).flatMap(check));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encodeStart(from.apply(s)), j -> parse(j).map(to));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return of(s -> encodeStart(from.apply(s)), j -> parse(j).flatMap(a -> to.apply(a).<S>map(s -> s)));
    }

    default MapCodec<A> fieldOf(String name) {
        MapCodec<Optional<A>> opt = optionalFieldOf(name);
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject input) {
                return opt.decode(input).flatMap(o -> o.isPresent() ? DataResult.success(o.get())
                        : DataResult.error(() -> "No key " + name));
            }

            public DataResult<JsonObject> encode(A value, JsonObject into) {
                return value == null ? DataResult.error(() -> "Null value for " + name) : opt.encode(Optional.of(value), into);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                v -> Objects.equals(v, defaultValue) ? Optional.empty() : Optional.ofNullable(v));
    }

    // JSON null counts as missing.
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            public DataResult<Optional<A>> decode(JsonObject input) {
                JsonElement e = input.get(name);
                if (e == null || e.isJsonNull()) return DataResult.success(Optional.empty());
                DataResult<A> r = Codec.this.parse(e);
                return r.isError() ? DataResult.error(() -> name + ": " + r.errorMessage().get()) : r.map(Optional::ofNullable);
            }

            public DataResult<JsonObject> encode(Optional<A> value, JsonObject into) {
                return value.isEmpty() ? DataResult.success(into) : Codec.this.encodeStart(value.get()).map(j -> {
                    into.add(name, j);
                    return into;
                });
            }
        };
    }
}
