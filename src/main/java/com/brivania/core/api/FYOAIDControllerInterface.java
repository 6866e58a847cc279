package com.brivania.core.api;

/** Told the device's OAID (open anonymous device id) once it is known, or why it is not. */
public interface FYOAIDControllerInterface {
    /**
     * Given the id once it has been read.
     */
    void onOAIDGetComplete(String oaid);

    /**
     * Given instead when the id cannot be read, with the reason.
     */
    void onOAIDGetError(String msg);
}
