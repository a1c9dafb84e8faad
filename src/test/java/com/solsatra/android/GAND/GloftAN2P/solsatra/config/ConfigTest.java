/*
 * Checks three things: the configuration values that hold when the build carries no config assets,
 * the values Settings reads for known keys, and ValueValidator's rules for colours, file names,
 * alignment and URLs.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void withNoConfigAssetsTheDefaultsAndTheDefaultIdsStand() {
        Settings.getInstance().init(RuntimeEnvironment.getApplication());

        // With no config assets, every feature flag is expected to be off, the tracking type is an
        // empty string, and the ids keep their built-in values.
        assertFalse(FeatureConfig.hasTracking());
        assertFalse(FeatureConfig.isTitanTracking());
        assertEquals("", FeatureConfig.getTrackingType());
        assertFalse(FeatureConfig.hasTimeControl());
        // The ids are compared with fixed numbers, so any change to the defaults fails here.
        assertEquals(303609, GameConfig.sessionEventId);
        assertEquals(303612, GameConfig.interactionClose);
        assertEquals(51905, GameConfig.idSeven);
        assertEquals("CLIENT_ID_PLACEHOLDER", Settings.getInstance().getClientId());
    }

    @Test
    public void settingsGiveTheManifestValuesAndNothingForAnAbsentKey() {
        Settings settings = Settings.getInstance();
        settings.init(RuntimeEnvironment.getApplication());

        assertTrue(settings.isInitialized());
        assertEquals("GAND", settings.getString("GAME-IGP-CODE"));
        assertEquals("12345", settings.getString("SHOP-PURCHASE-ID"));
        // getInt parses the stored text, so "GAME-GGI" comes back as a number.
        assertEquals(54321, settings.getInt("GAME-GGI"));
        assertEquals("1.0.0", settings.getString("MIDlet-Version"));
        assertNull(settings.getString("NO-SUCH-KEY"));
        // An absent key gives null from getString but 0 from getInt, so a missing int can't be
        // told apart from a stored 0.
        assertEquals(0, settings.getInt("NO-SUCH-KEY"));
        // init alone leaves Settings not activated.
        assertFalse(settings.isActivated());
    }

    @Test
    public void valueValidatorRules() {
        ValueValidator validator = ValueValidator.getInstance();

        // A '#' followed by 3, 6 or 8 hex digits in either case passes; 4 or 7 digits, or no '#',
        // fails.
        assertTrue(validator.isHexColor("#fA0"));
        assertTrue(validator.isHexColor("#FFaa00"));
        assertTrue(validator.isHexColor("#80FFaa00"));
        assertFalse(validator.isHexColor("#FFFF"));
        assertFalse(validator.isHexColor("#FFaa00F"));
        assertFalse(validator.isHexColor("FFaa00"));

        assertTrue(validator.isImageFile("logo.PNG"));
        // An empty name is accepted, while a space or a .gif extension is rejected; the .PNG case
        // passes.
        assertTrue(validator.isImageFile(""));
        assertFalse(validator.isImageFile("my logo.png"));
        assertFalse(validator.isImageFile("logo.gif"));
        assertTrue(validator.isFontFile("title.ttf"));
        assertFalse(validator.isFontFile("title.otf"));

        // "Center" is accepted and "middle" is not.
        assertTrue(validator.isAlignment("Center"));
        assertFalse(validator.isAlignment("middle"));

        assertTrue(validator.isUrl("https://example.com/api"));
        // An unknown scheme is rejected even when the rest of the URL is well formed.
        assertFalse(validator.isUrl("gopherx://example.com"));
    }
}
