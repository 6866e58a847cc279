/*
 * An IOException that carries only a message, for JSON text whose syntax is malformed.
 */
package com.brivania.core.gson.stream;

import java.io.IOException;

/**
 * 表示 JSON 格式错误的异常。
 */
public final class MalformedJsonException extends IOException {

    public MalformedJsonException(String msg) {
        super(msg);
    }
}
