/*
 * Exercises UtilPreference's two kinds of store. One is a per-user preference file, whose name is
 * set through upatePreferebceFileName and can be read back by initProperties. The others are a
 * default file and a guide-state file, which both outlive clearing the user's data. forgetFileName
 * clears the user data after each test, so no file name carries over into the next test.
 */
package com.vellafen.rental.utils;

import android.content.Context;

import com.vellafen.rental.AppTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilPreferenceTest extends AppTestCase {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetFileName() {
        UtilPreference.clearAllUserInfoData(app);
    }

    @Test
    public void typedValuesGoToTheUserFileNamedInTheProperties() {
        // Names the user file; every typed save below goes into it.
        UtilPreference.getInstance().upatePreferebceFileName("user_138");
        assertEquals("user_138", UtilPreference.getPreferenceFileName());
        UtilPreference.saveString(app, "MOBILE", DEPOSIT_USER);
        // The array overload pairs keys and values by index: A gets a and B gets b.
        UtilPreference.saveString(app, new String[]{"A", "B"}, new String[]{"a", "b"});
        UtilPreference.saveInt(app, "ISDEPOSIT", 1);
        UtilPreference.saveLong(app, "TIME", 1234567890123L);
        UtilPreference.saveBoolean(app, "FLAG", true);
        assertEquals(DEPOSIT_USER, UtilPreference.getStringValue(app, "MOBILE"));
        assertEquals("b", UtilPreference.getStringValue(app, "B"));
        assertEquals(1, UtilPreference.getIntValue(app, "ISDEPOSIT"));
        assertEquals(1234567890123L, UtilPreference.getLongValue(app, "TIME"));
        assertTrue(UtilPreference.getBooleanValue(app, "FLAG"));
        // Six keys, MOBILE, A, B, ISDEPOSIT, TIME and FLAG, show that every typed save landed in
        // the named file.
        assertEquals(6, app.getSharedPreferences("user_138", Context.MODE_PRIVATE).getAll().size());

        // Missing keys read as null, -1, -1L and false, not as zero.
        assertNull(UtilPreference.getStringValue(app, "NONE"));
        assertEquals(-1, UtilPreference.getIntValue(app, "NONE"));
        assertEquals(-1L, UtilPreference.getLongValue(app, "NONE"));
        assertFalse(UtilPreference.getBooleanValue(app, "NONE"));

        // Clearing forgets the file name in memory, yet initProperties still returns it
        // afterwards, so the name is kept outside memory as well.
        UtilPreference.clearAllUserInfoData(app);
        assertNull(UtilPreference.getPreferenceFileName());
        assertTrue(UtilPreference.getInstance().initProperties());
        assertEquals("user_138", UtilPreference.getPreferenceFileName());
    }

    @Test
    public void clearingEmptiesTheUserFileAndKeepsTheDefaultFile() {
        UtilPreference.getInstance().upatePreferebceFileName("user_139");
        UtilPreference.saveString(app, "MOBILE", DEPOSIT_USER);
        UtilPreference.saveDefaultFileData(app, "LAST", DEPOSIT_USER);
        UtilPreference.getInstance().saveGuideState(app, "GUIDE", true);

        UtilPreference.clearAllUserInfoData(app);
        idle();
        assertTrue(app.getSharedPreferences("user_139", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(UtilPreference.getStringValue(app, "MOBILE"));
        // The default file and the guide state are not user data, so clearing leaves both in
        // place.
        assertEquals(DEPOSIT_USER, UtilPreference.getDefaultFileData(app, "LAST"));
        assertTrue(UtilPreference.getInstance().getGuideState(app, "GUIDE"));

        UtilPreference.removeDefaultFileKeyData(app, "LAST");
        assertNull(UtilPreference.getDefaultFileData(app, "LAST"));
        // Clearing the file by this name wipes the guide state, which shows that the guide state
        // is stored there.
        UtilPreference.clearSpecifyFile(app, "jm_Carnet");
        assertFalse(UtilPreference.getInstance().getGuideState(app, "GUIDE"));
    }
}
