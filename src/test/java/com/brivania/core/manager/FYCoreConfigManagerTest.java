/*
 * Checks how FYCoreConfigManager fills its public fields and extra lookups. Each setting comes
 * from a stored value first, else from the manifest meta-data, else empty text, and the
 * environment is passed on to FYCUrlService. The tests call init after the setters so the fields
 * pick up the stored values. The singleton is cleared before each test so getInstance loads the
 * settings afresh.
 */
package com.brivania.core.manager;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game settings: stored value first, else the manifest's meta-data, else "". */
@RunWith(RobolectricTestRunner.class)
public class FYCoreConfigManagerTest {

    @Before
    public void freshSingleton() throws Exception {
        // Clears the static instance so values stored by one test are read afresh by the next
        // getInstance.
        Field instance = FYCoreConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void settingsComeFromTheManifest() {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();

        assertEquals("1001", config.FY_GAME_APPID);
        // devappkey1001 is also the key FYVolleyTest signs its requests with.
        assertEquals("devappkey1001", config.FY_GAME_APPKEY);
        assertEquals("1", config.FY_GAME_CHANNELID);
        assertEquals("0", config.FY_GAME_ORIENTATION);
        assertEquals("0", config.FY_GAME_DEBUG);
        assertEquals("dev", config.FY_GAME_ENVIRONMENT);
        // game_issued and passport_code are keys inside the game and combine extra JSON.
        assertEquals("2", config.getGameExtra("game_issued"));
        assertEquals("oversea", config.getCombineExtra("passport_code"));
        // The environment setting is also handed to the URL service.
        assertEquals("dev", FYCUrlService.getInstance().getEnvironmentType());
    }

    @Test
    public void storedValueWinsOverTheManifest() {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        config.setGameAppId("2002");
        config.setGameEnvironment("sit");
        config.setGameExtraJson("{\"game_issued\":\"1\"}");
        // Re-reads every setting after the setters stored new values.
        config.init();

        assertEquals("2002", config.FY_GAME_APPID);
        // The stored extra JSON replaces the manifest's, changing game_issued from 2 to 1.
        assertEquals("1", config.getGameExtra("game_issued"));
        assertEquals("sit", FYCUrlService.getInstance().getEnvironmentType());
    }

    @Test
    public void missingSettingsAndKeysGiveEmptyText() {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();

        // A setting absent from both storage and manifest is empty text, not null.
        assertEquals("", config.FYCore_COMBINE_AD_TRACKING_JSON);
        assertEquals("", config.getCombineExtra("no_such_key"));
        assertEquals("", config.getGameExtra("no_such_key"));
    }

    @Test
    public void unparsableCombineAndGameExtraGiveEmptyText() {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        config.setCombineExtraJson("not json");
        config.setGameExtraJson("not json");
        config.init();

        // The raw text is kept even though it is not JSON; only key lookups fall back to empty
        // text.
        assertEquals("not json", config.FYCore_COMBINE_EXTRA_JSON);
        assertEquals("", config.getCombineExtra("passport_code"));
        assertEquals("", config.getGameExtra("game_issued"));
    }
}
