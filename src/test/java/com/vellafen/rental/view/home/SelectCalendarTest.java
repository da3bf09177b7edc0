/*
 * Checks that picking a range in the calendar and confirming it posts exactly one CalendarEvent
 * carrying the range as ISO dates, and closes the screen. The test instance subscribes itself to
 * the default EventBus to collect whatever is posted.
 */
package com.vellafen.rental.view.home;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.extra.selectdate.CalendarEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelectCalendarTest extends AppTestCase {

    /**
     * Filled by onCalendar only while this instance is registered on the bus.
     */
    private final List<CalendarEvent> events = new ArrayList<>();

    @Subscribe
    public void onCalendar(CalendarEvent event) {
        events.add(event);
    }

    @Test
    public void pickedRangeIsPostedOnConfirm() {
        LocalDate today = LocalDate.now();
        SelectCalendarActivity select = open(SelectCalendarActivity.class);
        // an end before the start starts the range again from that day
        tap(select, today.plusDays(3));
        // +1 falls before the +3 start, so it becomes the new start, and +40 then closes the
        // range.
        tap(select, today.plusDays(1));
        tap(select, today.plusDays(40));
        // Registered only around the confirm click, so only events from confirming are counted;
        // the finally unregisters even if the click throws, so the shared default bus keeps no
        // reference to this instance.
        EventBus.getDefault().register(this);
        try {
            click(select, R.id.tv_right);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(333, events.get(0).getCode());
        assertEquals(today.plusDays(1).toString(), events.get(0).getStartDate());
        assertEquals(today.plusDays(40).toString(), events.get(0).getEndDate());
        assertTrue(select.isFinishing());
    }

    private static void tap(SelectCalendarActivity select, LocalDate day) {
        // Day cells are found by a tag equal to the date's ISO text, for example "2024-05-01".
        click(select.findViewById(R.id.calendar).findViewWithTag(day.toString()));
    }
}
