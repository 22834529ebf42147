/*
 * Checks DataSource's tables one by one under Robolectric, each test starting from the seeded
 * database that a fresh DataSource opens. Shortcuts, routes and reminders are written, changed and
 * read back through the same methods the app uses. The last test rewinds the stored schema version
 * to make DataSource run its upgrade path.
 */
package com.android.inputmethod.keyboard.sqlite;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.pelralix.services.api.dto.Place;
import com.pelralix.services.api.dto.Reminder;
import com.pelralix.services.api.dto.Route;
import com.pelralix.services.api.dto.Service;
import com.pelralix.services.api.dto.models.Shortcut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    private DataSource dataSource;

    @Before
    public void setUp() {
        // A new DataSource per test; Robolectric gives each test a fresh application, so rows
        // written by other tests are not seen.
        dataSource = new DataSource(RuntimeEnvironment.getApplication());
    }

    @Test
    public void seededServicesComeBackInSortOrderWithoutTheExcludedNames() {
        List<String> names = new ArrayList<>();
        for (Service service : dataSource.getServiceist()) {
            names.add(service.getName());
        }
        // Names must match exactly and in sort order, including the trailing space of "Radio ".
        assertEquals(Arrays.asList("Google voice", "Dialogues", "Emoji", "Radio ", "Jyotishi ji", "Chutkule",
                "Horoscope", "Games", "Live Score", "Tools", "News", "Share", "Support us"), names);
    }

    @Test
    public void shortcutIsInsertedUpdatedAndReadBack() {
        Shortcut shortcut = new Shortcut();
        shortcut.setShortFormText("GM");
        shortcut.setMessage("Good morning");
        shortcut.setId(7);
        shortcut.setSortOrder("1");
        long rowId = dataSource.insertShortcut(shortcut);
        assertEquals(1, dataSource.getShortCutCount());

        Shortcut stored = dataSource.getShortcutsList().get(0);
        // The stored short form id is the row id that insertShortcut returned, as text.
        assertEquals(String.valueOf(rowId), stored.getShortFormId());
        stored.setMessage("Good morning to you");
        dataSource.updateShortcut(stored);

        assertEquals("Good morning to you", dataSource.getShortcutsList().get(0).getMessage());
        // getShortcuts maps the lower-cased short form, "GM" becoming "gm", to its message.
        assertEquals("Good morning to you", dataSource.getShortcuts().get("gm"));
        assertEquals(7, dataSource.getPreloadedNotUpdatedByUserShortform(7).getId());
        // An id with no stored shortcut gives null.
        assertNull(dataSource.getPreloadedNotUpdatedByUserShortform(8));
    }

    @Test
    public void routeIsInsertedUpdatedListedAndDeleted() {
        Route route = new Route();
        route.setTitle("Home to office");
        route.setSource(place("Home", 12.97, 77.59));
        route.setDestination(place("Office", 12.93, 77.62));
        long id = dataSource.insertRoute(route);

        // updateRoute finds the row by the id insertRoute returned, so that id must be set first.
        route.setId(id);
        route.setTitle("To work");
        dataSource.updateRoute(route);
        ArrayList<Route> routes = dataSource.getRoutes();
        assertEquals(1, routes.size());
        assertEquals("To work", routes.get(0).getTitle());
        assertEquals("Office", routes.get(0).getDestination().getAddress());
        // Coordinates are doubles read back from storage, so they are compared with a tolerance of
        // 1e-9.
        assertEquals(77.59, routes.get(0).getSource().getLongitude(), 1e-9);

        dataSource.deleteRoute(routes.get(0).getId());
        assertEquals(0, dataSource.getRoutes().size());
    }

    @Test
    public void remindersAreCountedByDateAndTime() {
        dataSource.insertReminder(reminder("Call mom", "17/12/2026", "10:30"));
        dataSource.insertReminder(reminder("Pay rent", "17/12/2026", "10:30"));
        dataSource.insertReminder(reminder("Gym", "17/12/2026", "18:00"));
        // Two reminders share 17/12/2026 at 10:30; the 18:00 one is not counted.
        assertEquals(2, dataSource.getSameRemindersCount("17/12/2026", "10:30"));
        assertEquals(3, dataSource.getAllReminders().size());
    }

    @Test
    public void databasesOfEarlierVersionsAreUpgradedAndKeepTheirDialogues() {
        Context context = RuntimeEnvironment.getApplication();
        // The insert opens the database, so the recent.db file edited below exists.
        assertNotEquals(0, dataSource.insertDialogue(new Dialogue(), "tblDialogueRecent"));
        String path = context.getDatabasePath("recent.db").getPath();
        // Versions 6 to 10 already had every table.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, 0);
        // Rewinding the stored version makes the next DataSource call upgrade from 10. With every
        // table present, the seeded dialogues and the one recent row must survive.
        db.setVersion(10);
        db.close();
        assertEquals(36, dataSource.getAllDialogues().size());
        assertEquals(1, dataSource.getAllDialogues("tblDialogueRecent").size());

        // Version 1 had no joke, greetings, services or dialogue tables.
        db = SQLiteDatabase.openDatabase(path, null, 0);
        // Drops the tables that version 1 lacked, so the upgrade from 1 has to create them again
        // and reseed the dialogues.
        for (String table : new String[]{"tblJoke", "tblGreetings", "tblTopServices", "tblDialogue", "tblDialogueNew", "tblDialogueRecent"}) {
            db.execSQL("DROP TABLE " + table);
        }
        db.setVersion(1);
        db.close();
        assertEquals(36, dataSource.getAllDialogues().size());
        assertNotEquals(0, dataSource.insertDialogue(new Dialogue(), "tblDialogueNew"));
        db = SQLiteDatabase.openDatabase(path, null, 0);
        // The cross join fails unless both tables exist, and it counts 0 only if at least one is
        // empty. Here both are expected to be new and empty.
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM tblJoke, tblGreetings", null));
        db.close();
    }

    private static Place place(String address, double lat, double longitude) {
        Place place = new Place();
        place.setAddress(address);
        place.setLat(lat);
        place.setLongitude(longitude);
        return place;
    }

    private static Reminder reminder(String message, String date, String time) {
        Reminder reminder = new Reminder();
        reminder.setReminder_message(message);
        reminder.setReminder_date(date);
        reminder.setReminder_time(time);
        return reminder;
    }
}
