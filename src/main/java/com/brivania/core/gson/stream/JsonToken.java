/*
 * Lists the kinds of token found in a JSON stream, from structure markers and names to values and
 * END_DOCUMENT.
 */
package com.brivania.core.gson.stream;

public enum JsonToken {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,

    NUMBER,

    BOOLEAN,
    NULL,
    END_DOCUMENT
}
