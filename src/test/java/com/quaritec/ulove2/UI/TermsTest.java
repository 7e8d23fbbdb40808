/*
 * Launches the app twice through Screens. On the first run Explore comes up after two seconds and
 * itself starts TermsAndCondsActivity, whose accept button finishes it and clears the first-terms
 * flag in SharePref. The second launch reaches Explore with nothing further started.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the terms are accepted on a first run; a second start goes to Explore without them. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    @Test
    public void firstRunAcceptsTheTermsThenTheyAreNotShownAgain() {
        Screens.launch();
        Activity explore = Screens.next(Duration.ofSeconds(2));
        assertEquals(ExploreActivity.class, explore.getClass());
        // Zero duration suffices because Explore has already started the terms screen.
        Activity terms = Screens.next(Duration.ZERO);
        assertEquals(TermsAndCondsActivity.class, terms.getClass());

        Screens.press(terms.findViewById(R.id.accept_button));
        assertTrue(terms.isFinishing());
        assertFalse(SharePref.get_first_terms(terms));

        Screens.launch();
        assertEquals(ExploreActivity.class, Screens.next(Duration.ofSeconds(2)).getClass());
        // A null here means Explore started no terms screen once the flag was false.
        assertNull(Screens.started());
    }
}
