package com.solsatra.android.GAND.GloftAN2P.solsatra.datasharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.solsatra.android.GAND.GloftAN2P.solsatra.KeyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSharerTest {
    private static final String OWN = "com.solsatra.android.GAND.GloftAN2P.solsatra.KeyProvider";
    private static final String OTHER = "com.solsatra.other.solsatra.KeyProvider";

    /** Another game's provider, which records what it is given. */
    public static class OtherGameProvider extends KeyProvider {
        static ContentValues received;

        @Override
        public android.net.Uri insert(Uri uri, ContentValues values) {
            received = values;
            return uri;
        }
    }

    /**
     * Takes column 0 of the first row, or null when the cursor is empty. It assumes the resolver
     * returns a cursor for the authority.
     */
    private static String read(String authority, String key) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://" + authority + "/key/" + key), null, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void aValueSavedToTheOwnProviderCanBeReadBack() throws Exception {
        DataSharer sharer = DataSharer.getInstance();
        sharer.init(RuntimeEnvironment.getApplication());
        // join blocks until the save has run; without it the read could race the write.
        sharer.saveToLocalProvider("player", "p-42").join();
        assertEquals("p-42", read(OWN, "player"));
    }

    @Test
    public void savingToAllPackagesReachesEveryProviderInTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = OTHER;
        provider.packageName = "com.solsatra.other";
        provider.name = OtherGameProvider.class.getName();
        PackageInfo otherGame = new PackageInfo();
        otherGame.packageName = "com.solsatra.other";
        otherGame.providers = new ProviderInfo[] {provider};
        // Registers a package whose provider entry names OTHER. setupContentProvider then binds an
        // OtherGameProvider instance to that authority, so the resolver can reach it.
        shadowOf(app.getPackageManager()).installPackage(otherGame);
        Robolectric.setupContentProvider(OtherGameProvider.class, OTHER);

        DataSharer sharer = DataSharer.getInstance();
        sharer.init(app);
        // init is expected to find both authorities, the app's own and the installed one, and put
        // them in the sharer's package list.
        assertTrue(sharer.solsatraPackages.contains(OWN));
        assertTrue(sharer.solsatraPackages.contains(OTHER));
        sharer.saveToAllPackages("level", "9").join();

        assertEquals("9", read(OWN, "level"));
        // The other provider gets the value as ContentValues, with the key as the column name.
        assertEquals("9", OtherGameProvider.received.getAsString("level"));
    }
}
