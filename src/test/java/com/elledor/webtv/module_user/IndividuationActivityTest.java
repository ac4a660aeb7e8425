/*
 * Checks that the individuation screen's ad switch starts checked, that one click posts exactly
 * one HomeAdvRefresh event on the bus, and that the unchecked state outlives the activity.
 */
package com.elledor.webtv.module_user;

import android.app.Activity;
import android.widget.Switch;

import com.elledor.webtv.commonlib.utils.eventbus.BusFactory;
import com.elledor.webtv.commonlib.utils.eventbus.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndividuationActivityTest {
    @Test
    public void adSwitchIsKeptAndAnnounced() throws Exception {
        UserTestSupport.enableClicks();
        UserTestSupport.Events events = new UserTestSupport.Events();
        BusFactory.getBus().register(events);
        Activity first = Screens.open("/users/setting_individuation", null);
        Switch adv = first.findViewById(R.id.adv_switch);
        assertTrue(adv.isChecked());
        adv.performClick();
        // Unregistering before the assertions keeps bus traffic from the later steps out of the
        // count.
        BusFactory.getBus().unregister(events);
        assertEquals(1, events.got.size());
        assertTrue(events.got.get(0) instanceof Event.HomeAdvRefresh);

        first.findViewById(R.id.back_btn).performClick();
        assertTrue(first.isFinishing());
        // This is a fresh activity, so the last assertion can pass only if the switch state was
        // stored outside the first instance.
        Activity again = Screens.open("/users/setting_individuation", null);
        assertFalse(((Switch) again.findViewById(R.id.adv_switch)).isChecked());
    }
}
