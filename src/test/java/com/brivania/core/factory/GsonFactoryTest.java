/*
 * Reads one server login answer with the shared Gson into LoginModel and UndoModel. It also writes
 * an UndoModel out and reads it back as a LoginModel, checking that numbers and numeric strings
 * cross between field types.
 */
package com.brivania.core.factory;

import static org.junit.Assert.assertEquals;

import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.google.gson.Gson;

import org.junit.Test;

/** A server login answer (data with the "status":"0" HttpService adds) read into the oversea models. */
public class GsonFactoryTest {

    /**
     * username is a JSON number, trial_type and status are strings, and unknown is an object that
     * no model field takes.
     */
    private static final String LOGIN = "{\"union_id\":\"u1\",\"open_id\":\"o1\",\"username\":12345,"
            + "\"is_trial\":1,\"trial_type\":\"2\",\"token\":\"t1\",\"google_nickname\":\"G\","
            + "\"unknown\":{\"a\":1},\"status\":\"0\"}";

    @Test
    public void loginJsonBecomesLoginModelAndUndoModel() {
        Gson gson = GsonFactory.getSingletonGson();
        LoginModel login = gson.fromJson(LOGIN, LoginModel.class);
        assertEquals("u1", login.getUnion_id());
        assertEquals(12345, login.getUsername());
        // The string "2" is read into the numeric trial_type as 2.
        assertEquals(2, login.getTrial_type());
        assertEquals("0", login.getStatus());

        UndoModel undo = gson.fromJson(LOGIN, UndoModel.class);
        // In UndoModel status is numeric, so the string "0" becomes 0.
        assertEquals(0, undo.getStatus());
        assertEquals(1, undo.getIs_trial());

        // NavigaterUtil's way: an UndoModel written out and read back as the LoginModel
        LoginModel again = gson.fromJson(gson.toJson(undo, UndoModel.class), LoginModel.class);
        assertEquals("t1", again.getToken());
        // The round trip writes status as the number 0, which LoginModel reads back as the text
        // "0".
        assertEquals("0", again.getStatus());
        assertEquals("G", again.getGoogle_nickname());
    }
}
