package com.brivania.core.gson.reflect;

import com.google.gson.internal.GsonTypes;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * 表示泛型类型 {@code T}。
 *
 * <p>例如，要创建表示 {@code List<String>} 的类型，可以使用 {@code new} 创建 TypeToken 的匿名子类：
 *
 * <pre>
 * TypeToken&lt;List&lt;String&gt;&gt; t = new TypeToken&lt;List&lt;String&gt;&gt;() {}
 * </pre>
 *
 * <p>使用匿名子类是一种在运行时保留泛型参数、绕过 Java 类型擦除的技巧。
 */
@SuppressWarnings({"serial", "rawtypes"})
public class TypeToken<T> {
    private final Class<? super T> rawType;
    private final Type type;
    private final int hash;

    /**
     * Constructs a new type literal. Derives represented class from type
     * parameter.
     *
     * <p>Clients create an empty anonymous subclass. Doing so embeds the type
     * parameter in the anonymous class's type hierarchy so we can reconstitute it
     * at runtime despite erasure.
     *
     * <p>For example, to create a type literal for {@code List<String>}, you can
     * create an empty anonymous class:
     *
     * <p>{@code TypeToken<List<String>> list = new TypeToken<List<String>>() {};}
     */
    @SuppressWarnings("unchecked")
    protected TypeToken() {
        this.type = resolveSuperclassType();
        // The raw class is taken from the canonical type, so a List<String> token reports
        // List.class here.
        this.rawType = (Class<? super T>) GsonTypes.getRawType(type);
        // The hash is computed once because the type never changes after construction.
        this.hash = type.hashCode();
    }

    /**
     * Unsafe. Constructs a type literal manually.
     */
    @SuppressWarnings("unchecked")
    private TypeToken(Type type) {
        // Canonicalizing first makes tokens built from different Type implementations of the same
        // type compare equal; a null type fails here.
        this.type = GsonTypes.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) GsonTypes.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    /**
     * 从直接父类的泛型参数中取出所表示的类型。
     */
    private Type resolveSuperclassType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Only a direct subclass carries T as the first type argument; deeper subclasses are
            // rejected below.
            if (parameterized.getRawType() == TypeToken.class) {
                // TypeToken 的直接子类
                return GsonTypes.canonicalize(parameterized.getActualTypeArguments()[0]);
            }
        } else if (superclass == TypeToken.class) {
            // 子类未带类型参数，或泛型签名已被代码压缩工具移除
            throw new IllegalStateException(
                    "TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code"
                            + " shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        // 不支持间接子类
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    /**
     * 返回此类表示的原始类型（即 {@code T}）。
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * 获取该 {@code TypeToken} 表示的类型。例如，
     * 调用 {@code new TypeToken<List<String>>() {}.getType()} 将返回一个表示 {@code List<String>} 的 {@code Type} 对象。
     */
    public final Type getType() {
        return type;
    }

    /**
     * 检查表示的类型是否等于另一种类型。
     */
    @Override
    public final boolean equals(Object o) {
        // Equality is decided by the represented type alone, so two different anonymous subclasses
        // for the same type are equal.
        return o instanceof TypeToken<?> && GsonTypes.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return GsonTypes.typeToString(type);
    }

    /**
     * 获取与提供的 {@code type} 对应的 {@code TypeToken}。
     */
    public static TypeToken<?> get(Type type) {
        // A Type has no static parameter to bind, so the token is typed as Object.
        return new TypeToken<Object>(type);
    }

    /**
     * 获取与提供的 {@code type} 对应的 {@code TypeToken}。
     */
    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<T>(type);
    }


}
