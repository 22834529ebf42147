/*
 * Stores and reads shortcuts, top services, reminders, places, routes and dialogue entries in
 * SQLite tables, mapping rows to and from the DTO classes. Each data method opens the database
 * itself through open(), runs one query or write on the shared database field, and closes the
 * helper in its own exit path, so callers don't open or close around these calls. Reads walk a
 * Cursor from the first row until past the last and turn each row into a DTO through a private
 * cursorTo helper; writes build ContentValues from a DTO. Most methods catch their own failures:
 * lists come back with whatever rows were read so far, inserts return 0, and updates and deletes
 * silently do nothing.
 */
package com.android.inputmethod.keyboard.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.pelralix.services.api.dto.Place;
import com.pelralix.services.api.dto.Reminder;
import com.pelralix.services.api.dto.Route;
import com.pelralix.services.api.dto.Service;
import com.pelralix.services.api.dto.models.Shortcut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataSource {
    // Database fields
    private SQLiteDatabase database;
    /**
     * Owns the database connection; the database field only holds a usable handle between an
     * open() and the next close() on this helper.
     */
    private SQLiteHelper dbHelper;
    private String[] allColumns = { "_id", "text", "icon", "count" };

    private static final int NUM_RECENTS_TO_SAVE = 60;

    /**
     * Creates only the helper; no database is opened until a method calls open().
     */
    public DataSource(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    /**
     * Puts the helper's writable database into the shared field; every data method calls this
     * first because the previous method's close() released it.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the database through the helper; the database field keeps pointing at the closed
     * handle until open() runs again.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * ******************************* Shortcuts ********************************
     */

    public ArrayList<Shortcut> getShortcutsList() {
        // Returns shortcuts whose deleted flag is 0, in ascending sortOrderNumber order; on an
        // error the list holds only the rows read before it, possibly none.
        ArrayList<Shortcut> shortcuts = new ArrayList<Shortcut>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.query("tblShortcuts", null, "deleted=0",
                    null, null, null, "sortOrderNumber ASC");
            // On an empty result isAfterLast() is already true, so the loop body never runs and an
            // empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Shortcut shortcut = cursorToShortcut(cursor);
                shortcuts.add(shortcut);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the helper so the cursor isn't left over a closed
            // database; this runs whether the loop finished or threw.
            if (cursor != null)
                cursor.close();
            close();
        }
        return shortcuts;
    }

    public ArrayList<Service> getServiceist() {
        // Reads tblTopServices in ascending sortOrder and keeps only services whose name is not on
        // the exclusion list.
        ArrayList<Service> servicesList = new ArrayList<Service>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.query("tblTopServices", null, null,
                    null, null, null, "sortOrder ASC");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Service service = cursorToService(cursor);
                // isServiceExcluded returns true for names on its exclusion list, so only names not
                // on the list are kept. The match is exact and case-sensitive.
                if (!isServiceExcluded(service.getName()))
                    servicesList.add(service);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return servicesList;
    }

    /**
     * Builds its seven-name list anew on every call, so changing the excluded set only means
     * editing these add() lines.
     */
    private boolean isServiceExcluded(String name) {
        ArrayList<String> excludedServices = new ArrayList<>();
        excludedServices.add("Auto");
        excludedServices.add("Taxi");
        excludedServices.add("Torch");
        excludedServices.add("INSHORT");
        excludedServices.add("Calculator");
        excludedServices.add("Scheduler");
        excludedServices.add("Live Traffic");
        return excludedServices.contains(name);
    }


    public ArrayList<Shortcut> getAllPersonalShortcutsList() {
        // Selects rows with preloadedShortFormId of -1, the same marker the preloaded queries
        // further down filter out with !=-1; unlike getShortcutsList, rows flagged deleted are
        // included and no order is set.
        ArrayList<Shortcut> shortcuts = new ArrayList<Shortcut>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.query("tblShortcuts", null, "preloadedShortFormId = ?", new String[]{"-1"},
                    null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Shortcut shortcut = cursorToShortcut(cursor);
                shortcuts.add(shortcut);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return shortcuts;
    }

    /**
     * Looks columns up by name, so the table's column order doesn't matter here; getColumnIndex
     * gives -1 for a missing column and the getter then throws, which the calling read method
     * catches.
     */
    private Shortcut cursorToShortcut(Cursor cursor) {
        Shortcut shortcut = new Shortcut();
        // shortFormId is read as an int and stored as its decimal text, e.g. 42 becomes "42";
        // updateShortcut concatenates that text back into its WHERE clause.
        shortcut.setShortFormId(String.valueOf(cursor.getInt(cursor.getColumnIndex("shortFormId"))));
        shortcut.setShortFormText(cursor.getString(cursor.getColumnIndex("shortcut")));
        shortcut.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        // The preloaded link, not the row key, goes into the DTO's id; the row key travels as
        // shortFormId.
        shortcut.setId(cursor.getInt(cursor.getColumnIndex("preloadedShortFormId")));
        shortcut.setUpdatedByUser(cursor.getInt(cursor.getColumnIndex("updatedByUser")));
        shortcut.setImage(cursor.getString(cursor.getColumnIndex("image")));
        shortcut.setSortOrder(cursor.getString(cursor.getColumnIndex("sortOrderNumber")));
        return shortcut;
    }

    private Service cursorToService(Cursor cursor) {
        Service service = new Service();
        // String.valueOf on a NULL name gives the text "null", so such a service gets that name
        // and is not matched by the exclusion list.
        service.setName(String.valueOf((cursor.getString(cursor.getColumnIndex("name")))));
        service.setOn(cursor.getString(cursor.getColumnIndex("isON")));
        service.setRes(cursor.getString(cursor.getColumnIndex("res")));
        service.setId(cursor.getInt(cursor.getColumnIndex("id")));
        service.setOrder(cursor.getString(cursor.getColumnIndex("sortOrder")));
        return service;
    }

    /**
     * Counts every row of tblShortcuts, deleted or not, by fetching them all and asking the cursor
     * for its size.
     */
    public int getShortCutCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            open();
            String selectQuery = "SELECT * FROM tblShortcuts";

            cursor = database.rawQuery(selectQuery, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
            // The finally block still runs after this return, closing the cursor and helper once
            // the count has been taken.
            return count;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

    }

    /**
     * Removes the row whose shortFormId equals rowId; if no row matches nothing changes, and the
     * helper is closed on both the normal and the failing path.
     */
    public void deleteShortcut(long rowId) {
        try {
            open();
            database.delete("tblShortcuts", "shortFormId = " + rowId, null);
            close();
        } catch (Exception e) {
            close();
        }
    }

    /**
     * Returns the first row whose preloadedShortFormId equals id, or null when none exists; no
     * updatedByUser condition is applied, and since open() runs before the try, a failure to open
     * reaches the caller as an exception.
     */
    public Shortcut getPreloadedNotUpdatedByUserShortform(int id) {
        open();
        String selectQuery = "Select * from tblShortcuts where preloadedShortFormId = " + id;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursorToShortcut(cursor);
            }
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
    }

    /**
     * Writes a new shortcut stamped with the current time in dateInLong; shortFormId is not among
     * the values, so the new row's key comes from the table.
     */
    public long insertShortcut(Shortcut shortcut) {
        try {
            open();
            long rowId = 0;
            ContentValues values = new ContentValues();
            values.put("message", shortcut.getMessage());
            values.put("shortcut", shortcut.getShortFormText());
            values.put("preloadedShortFormId", shortcut.getId());
            values.put("updatedByUser", shortcut.getUpdatedByUser());
            values.put("image", shortcut.getImage());
            values.put("dateInLong", System.currentTimeMillis());
            values.put("sortOrderNumber", shortcut.getSortOrder());
            values.put("deleted", shortcut.getDeleted());

            // insertWithOnConflict exists from API level 8; with CONFLICT_REPLACE a row clashing
            // on a unique constraint is deleted and replaced, whereas the older plain insert just
            // fails on such a clash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                rowId = database.insertWithOnConflict("tblShortcuts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                rowId = database.insert("tblShortcuts", null, values);
            }
            close();
            // The row id of the new row, or -1 when SQLite reports a failure; an exception instead
            // gives 0 from the catch.
            return rowId;
        } catch (Exception e) {
            close();
            return 0;
        }
    }

    /**
     * Rewrites the editable fields of the row matched by shortFormId and refreshes dateInLong;
     * preloadedShortFormId and image are left as they were.
     */
    public void updateShortcut(Shortcut shortcut) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("message", shortcut.getMessage());
            values.put("shortcut", shortcut.getShortFormText());
            values.put("updatedByUser", shortcut.getUpdatedByUser());
            values.put("deleted", shortcut.getDeleted());
            values.put("sortOrderNumber", shortcut.getSortOrder());
            values.put("dateInLong", System.currentTimeMillis());
            database.update("tblShortcuts", values, "shortFormId=" + shortcut.getShortFormId(), null);
            close();
        } catch (Exception e) {
            close();
        }
    }

    /**
     * Changes only the on flag and sort position of the service row matched by id; its name and
     * res stay unchanged.
     */
    public void updateService(Service service) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("isON", service.isOn());
            values.put("sortOrder", service.getOrder());

            database.update("tblTopServices", values, "id=" + service.getId(), null);
            close();
        } catch (Exception e) {
            close();
        }
    }

    /**
     * ******************************* Reminders*********************************
     */

    public long insertReminder(Reminder reminder) {
        // Unlike shortcuts, date_in_long is taken from the reminder instead of the clock, so
        // getAllReminders sorts by the value the caller supplied.
        try {
            open();
            long rowId = 0;
            ContentValues values = new ContentValues();
            values.put("reminder_message", reminder.getReminder_message());
            values.put("reminder_app_name", reminder.getReminder_app_name());
            values.put("reminder_app_package", reminder.getReminder_app_packagename());
            values.put("reminder_date", reminder.getReminder_date());
            values.put("reminder_time", reminder.getReminder_time());
            values.put("date_in_long", reminder.getDateInLong());
            // Insert the new row, returning the primary key value of the new row
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                rowId = database.insertWithOnConflict("tblReminder", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                rowId = database.insert("tblReminder", null, values);
            }
            close();
            return rowId;
        } catch (Exception e) {
            close();
            return 0;
        }
    }


    /**
     * Overwrites all six reminder fields of the row with the reminder's id; an id matching no row
     * updates nothing.
     */
    public void updateReminder(Reminder reminder) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("reminder_message", reminder.getReminder_message());
            values.put("reminder_app_name", reminder.getReminder_app_name());
            values.put("reminder_app_package", reminder.getReminder_app_packagename());
            values.put("reminder_date", reminder.getReminder_date());
            values.put("reminder_time", reminder.getReminder_time());
            values.put("date_in_long", reminder.getDateInLong());
            database.update("tblReminder", values, "id=" + reminder.getId(), null);
            close();
        } catch (Exception e) {
            close();
        }
    }


    /**
     * Deletes the reminder row with this id; a missing id is not an error.
     */
    public void deleteReminder(long rowId) {
        try {
            open();
            database.delete("tblReminder", "id = " + rowId, null);
            close();
        } catch (Exception e) {
            close();
        }
    }

    /**
     * Returns every reminder with the largest date_in_long first, or a partial or empty list if
     * reading fails.
     */
    public List<Reminder> getAllReminders() {
        List<Reminder> reminders = new ArrayList<Reminder>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.query("tblReminder", null, null, null,
                    null, null, "date_in_long DESC");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Reminder reminder = cursorToReminder(cursor);
                reminders.add(reminder);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return reminders;
    }

    /**
     * count(*) always yields exactly one row, so reading column 0 of the first row gives the
     * count; two rows that share both the given date and time give 2. A null argument makes the
     * bind throw, which is caught and leaves 0.
     */
    public int getSameRemindersCount(String reminderDate, String reminderTime) {
        int count = 0;
        Cursor cursor = null;
        try {
            open();
            String selectQuery = "Select count(*) from tblReminder where reminder_date=? and reminder_time=?";

            cursor = database.rawQuery(selectQuery, new String[]{reminderDate, reminderTime});

            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return count;
    }

    /**
     * Reads by column position, so it relies on the table's order: id, message, app name, package,
     * date, date_in_long, time. Position 5 is date_in_long and 6 is the time, which differs from
     * the order the insert puts them in.
     */
    private Reminder cursorToReminder(Cursor cursor) {
        Reminder reminder = new Reminder();
        reminder.setId(cursor.getLong(0));
        reminder.setReminder_message(cursor.getString(1));
        reminder.setReminder_app_name(cursor.getString(2));
        reminder.setReminder_app_packagename(cursor.getString(3));
        reminder.setReminder_date(cursor.getString(4));
        reminder.setDateInLong(cursor.getLong(5));
        reminder.setReminder_time(cursor.getString(6));
        return reminder;
    }

    /**
     * Removes sticker-app rows for this package name, bound as a parameter so the name is passed
     * as plain text.
     */
    public void deletePackage(String packagename) {
        try {
            open();
            database.delete("tblStickerApps", "packagename = ?", new String[]{packagename});
            close();
        } catch (Exception e) {
            close();
        }
    }
    /**
     * Deletes the tblRecent row whose _id equals rowId.
     */
    public void deleteRecent(long rowId) {
        try {
            open();
            database.delete("tblRecent", "_id = " + rowId, null);
            close();
        } catch (Exception e) {
            close();
        }
    }

    /**
     * Builds a lookup from lowercased shortcut text to its message over all rows, deleted ones
     * included; rows with null or empty text are skipped.
     */
    public HashMap<String, String> getShortcuts() {
        HashMap<String, String> shortcutList = new HashMap<>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.query("tblShortcuts", null, null, null,
                    null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Shortcut shortcut = cursorToShortcut(cursor);
                if (!TextUtils.isEmpty(shortcut.getShortFormText())) {
                    // Lowercasing uses the default locale, and keys that collide overwrite: rows
                    // "BRB" and "brb" both map to "brb" and the row read last keeps its message.
                    shortcutList.put(shortcut.getShortFormText().toLowerCase(), shortcut.getMessage());
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return shortcutList;
    }

    ////////////////////////////Maps//////////////////////////////////////////////

    public long insertPlace(Place place) {
        // Saves title, address and coordinates of a place; its id is not written, so the table
        // assigns it, and the same replace-on-conflict rule as the other inserts applies.
        try {
            open();
            long rowId = 0;
            ContentValues values = new ContentValues();
            values.put("title", place.getTitle());
            values.put("address", place.getAddress());
            values.put("latitude", place.getLat());
            values.put("longitude", place.getLongitude());

            // Insert the new row, returning the primary key value of the new row
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                rowId = database.insertWithOnConflict("tblPlace", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                rowId = database.insert("tblPlace", null, values);
            }
            close();
            return rowId;
        } catch (Exception e) {
            close();
            return 0;
        }
    }


    /**
     * Source and destination must both be set; a null one throws inside the try and the method
     * returns 0 without inserting.
     */
    public long insertRoute(Route route) {
        try {
            open();
            long rowId = 0;
            ContentValues values = new ContentValues();
            values.put("title", route.getTitle());
            values.put("src_address", route.getSource().getAddress());
            values.put("des_address", route.getDestination().getAddress());
            values.put("src_latitude", route.getSource().getLat());
            values.put("src_longitude", route.getSource().getLongitude());
            values.put("des_latitude", route.getDestination().getLat());
            values.put("des_longitude", route.getDestination().getLongitude());

            // Insert the new row, returning the primary key value of the new row
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                rowId = database.insertWithOnConflict("tblRoute", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                rowId = database.insert("tblRoute", null, values);
            }
            close();
            return rowId;
        } catch (Exception e) {
            close();
            return 0;
        }
    }


    /**
     * Rewrites title, address and coordinates of the place row with the place's id.
     */
    public void updatePlace(Place place) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("title", place.getTitle());
            values.put("address", place.getAddress());
            values.put("latitude", place.getLat());
            values.put("longitude", place.getLongitude());
            database.update("tblPlace", values, "id=" + place.getId(), null);
            close();
        } catch (Exception e) {
            close();
        }
    }

    /**
     * Rewrites every route column of the row with the route's id from its source and destination
     * places, which must not be null.
     */
    public void updateRoute(Route route) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("title", route.getTitle());
            values.put("src_address", route.getSource().getAddress());
            values.put("des_address", route.getDestination().getAddress());
            values.put("src_latitude", route.getSource().getLat());
            values.put("src_longitude", route.getSource().getLongitude());
            values.put("des_latitude", route.getDestination().getLat());
            values.put("des_longitude", route.getDestination().getLongitude());
            database.update("tblRoute", values, "id=" + route.getId(), null);
            close();
        } catch (Exception e) {
            close();
        }
    }

    /**
     * Deletes the place row with this id; an unknown id changes nothing.
     */
    public void deletePlace(long id) {
        try {
            open();
            open();
            database.delete("tblPlace", "id = " + id, null);
            close();
        } catch (Exception e) {
            close();
        }
    }

    /**
     * Deletes the route row with this id.
     */
    public void deleteRoute(long id) {
        try {
            open();
            database.delete("tblRoute", "id = " + id, null);
            close();
        } catch (Exception e) {
            close();
        }
    }

    /**
     * Returns all saved places in the table's own order; the getCount() check skips the loop when
     * the table is empty.
     */
    public ArrayList<Place> getPlaces() {
        ArrayList<Place> places = new ArrayList<Place>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.query("tblPlace", null, null,
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    places.add(cursorToPlace(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return places;
    }

    /**
     * Returns every saved route, each rebuilt by cursorToRoute with its two endpoints.
     */
    public ArrayList<Route> getRoutes() {
        ArrayList<Route> routes = new ArrayList<Route>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.query("tblRoute", null, null,
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    routes.add(cursorToRoute(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return routes;
    }

    /**
     * Maps one tblPlace row by column name; latitude and longitude come back as doubles.
     */
    private Place cursorToPlace(Cursor cursor) {
        Place place = new Place();
        place.setId(cursor.getLong(cursor.getColumnIndex("id")));
        place.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        place.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        place.setLat(cursor.getDouble(cursor.getColumnIndex("latitude")));
        place.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        return place;
    }

    /**
     * Splits the flat row into a route plus two new Place objects; those endpoints get address and
     * coordinates but no id or title.
     */
    private Route cursorToRoute(Cursor cursor) {
        Route route = new Route();
        route.setId(cursor.getLong(cursor.getColumnIndex("id")));
        route.setTitle(cursor.getString(cursor.getColumnIndex("title")));

        Place source = new Place();
        source.setAddress(cursor.getString(cursor.getColumnIndex("src_address")));
        source.setLat(cursor.getDouble(cursor.getColumnIndex("src_latitude")));
        source.setLongitude(cursor.getDouble(cursor.getColumnIndex("src_longitude")));
        route.setSource(source);

        Place destination = new Place();
        destination.setAddress(cursor.getString(cursor.getColumnIndex("des_address")));
        destination.setLat(cursor.getDouble(cursor.getColumnIndex("des_latitude")));
        destination.setLongitude(cursor.getDouble(cursor.getColumnIndex("des_longitude")));
        route.setDestination(destination);
        return route;
    }


    ///////////////////////////////////Dialogues///////////////////////////////////////////

    public long insertDialogue(Dialogue dialogue, String tblName) {
        // Inserts into whichever dialogue table tblName names; the values are built before open(),
        // and the result is the new row id, -1 on a SQLite failure or 0 after an exception.
        try {
            ContentValues values = new ContentValues();
            // The id is supplied by the caller, so under CONFLICT_REPLACE a row with the same id
            // in that table is overwritten. The table name comes from the tblName argument.
            values.put("id", dialogue.getId());
            values.put("isLocked", dialogue.getLocked());
            values.put("res", dialogue.getDialogueImageUrl());
            values.put("sequence", dialogue.getSequence());
            values.put("dialoguetext", dialogue.getDialogueText());
            values.put("usages", dialogue.getUsages());
            // Insert the new row, returning the primary key value of the new row
            long newRowId = 0;
            open();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                newRowId = database.insertWithOnConflict(tblName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                newRowId = database.insert(tblName, null, values);
            }
            close();
            return newRowId;
        } catch (Exception e) {
            close();
            return 0;
        }
    }

    /**
     * Upserts by id: an existing row only has its usages changed, anything else inserts the full
     * record. After an update rowid stays 0, so 0 is returned even on success, and a non-numeric
     * id makes parseInt throw, which also returns 0.
     */
    public long updateOrInsertDialogue(Dialogue dialogue, String tblName) {
        try {
            long rowid = 0;
            ContentValues values = new ContentValues();
            if (getDialogue(tblName, Integer.parseInt(dialogue.getId())) != null) {
                values.put("usages", dialogue.getUsages());
                // getDialogue closed the database, so reopen it before updating
                open();
                // The id is bound as text here, whereas getDialogue put it inside a MATCH literal.
                database.update(tblName, values, "id = ?", new String[]{dialogue.getId()});

            } else {
                values.put("id", dialogue.getId());
                values.put("isLocked", dialogue.getLocked());
                values.put("res", dialogue.getDialogueImageUrl());
                values.put("sequence", dialogue.getSequence());
                values.put("dialoguetext", dialogue.getDialogueText());
                values.put("usages", dialogue.getUsages());
                // Insert the new row, returning the primary key value of the new row
                open();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    rowid = database.insertWithOnConflict(tblName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    rowid = database.insert(tblName, null, values);
                }

            }

            close();
            return rowid;
        } catch (Exception e) {
            close();
            return 0;
        }
    }


    /**
     * Returns the first row whose id matches, or null when none does or the query fails.
     */
    public Dialogue getDialogue(String tblName, int id) {
        Cursor cursor = null;
        try {
            open();
            // MATCH works only on a full-text table, so the table named by tblName must be one. Any
            // failure is caught and gives null, the same as "not found", and
            // updateOrInsertDialogue then takes the insert path.
            cursor = database.rawQuery("SELECT * FROM " + tblName + " where id MATCH  '" + id + "' ;", null);

            // The id is spliced into the literal, so id 12 produces MATCH '12'; the finally block
            // closes the cursor only after cursorToDialogue has copied the row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursorToDialogue(cursor);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return null;
    }

    /**
     * Full-text search of dialoguetext with the query bound as the MATCH pattern, so full-text
     * syntax such as prefix terms applies; a pattern SQLite rejects throws and an empty list comes
     * back.
     */
    public ArrayList<Dialogue> getDialogues(String query, String tblName) {
        ArrayList<Dialogue> dialogues = new ArrayList<Dialogue>();

        Cursor cursor = null;
        try {
            open();
            cursor = database.rawQuery("SELECT * FROM " + tblName + " WHERE dialoguetext MATCH ? ;", new String[]{query});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Dialogue dialogue = cursorToDialogue(cursor);
                    dialogues.add(dialogue);
                    cursor.moveToNext();
                }
            }
            return dialogues;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return dialogues;
    }

    /**
     * Unlike the table-name variant, reads only tblDialogue and only entries whose usages is 0, in
     * ascending sequence.
     */
    public ArrayList<Dialogue> getAllDialogues() {
        ArrayList<Dialogue> dialogues = new ArrayList<Dialogue>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.rawQuery("SELECT * FROM tblDialogue where usages = 0 ORDER BY sequence ASC ;", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Dialogue dialogue = cursorToDialogue(cursor);
                    dialogues.add(dialogue);
                    cursor.moveToNext();
                }
            }
            return dialogues;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return dialogues;
    }

    /**
     * Returns every entry of the given table, most-used first by usages.
     */
    public ArrayList<Dialogue> getAllDialoguesWithUsages(String tblName) {
        ArrayList<Dialogue> dialogues = new ArrayList<Dialogue>();

        Cursor cursor = null;
        try {
            open();
            cursor = database.rawQuery("SELECT * FROM " + tblName + " ORDER BY usages DESC;", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Dialogue dialogue = cursorToDialogue(cursor);
                    dialogues.add(dialogue);
                    cursor.moveToNext();
                }
            }
            return dialogues;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return dialogues;
    }

    /**
     * Returns every entry of the given table in ascending sequence, with no usages filter.
     */
    public ArrayList<Dialogue> getAllDialogues(String tblName) {
        ArrayList<Dialogue> dialogues = new ArrayList<Dialogue>();

        Cursor cursor = null;
        try {
            open();
            cursor = database.rawQuery("SELECT * FROM " + tblName + " ORDER BY sequence ASC;", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Dialogue dialogue = cursorToDialogue(cursor);
                    dialogues.add(dialogue);
                    cursor.moveToNext();
                }
            }
            return dialogues;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return dialogues;
    }

    /**
     * The numeric id is turned into text by appending an empty string, e.g. 7 becomes "7", which
     * updateOrInsertDialogue parses back with Integer.parseInt.
     */
    private Dialogue cursorToDialogue(Cursor cursor) {
        Dialogue dialogue = new Dialogue();
        dialogue.setId(cursor.getLong(cursor.getColumnIndex("id")) + "");
        dialogue.setDialogueText(cursor.getString(cursor.getColumnIndex("dialoguetext")));
        dialogue.setDialogueImageUrl(cursor.getString(cursor.getColumnIndex("res")));
        dialogue.setLocked(cursor.getInt(cursor.getColumnIndex("isLocked")));
        dialogue.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        dialogue.setUsages(cursor.getInt(cursor.getColumnIndex("usages")));
        return dialogue;
    }

    /**
     * Sets isLocked to 1 in tblDialogue on rows whose sequence, not id, equals the argument;
     * open() runs before the try, so a failure to open reaches the caller.
     */
    public void updateDialogueLock(int dialogueId) {
        ContentValues values = new ContentValues();
        values.put("isLocked", 1);
        open();
        try {
            database.update("tblDialogue", values, "sequence = " + dialogueId, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Stores the given usages count on tblDialogue rows whose sequence equals dialogueId, matching
     * on sequence like updateDialogueLock.
     */
    public void updateDialogueUsages(int dialogueId, int usage) {
        ContentValues values = new ContentValues();
        values.put("usages", usage);
        open();
        try {
            database.update("tblDialogue", values, "sequence = " + dialogueId, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Counts all rows of tblDialogueRecent by fetching them and taking the cursor size; errors
     * give 0.
     */
    public int getRecentDialogueCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            open();
            String selectQuery = "SELECT * FROM tblDialogueRecent";

            cursor = database.rawQuery(selectQuery, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
            return count;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

    }


    /**
     * Delegates to getShortcutsList, so this returns every non-deleted shortcut, personal rows
     * included, copied into a new list.
     */
    public ArrayList<Shortcut> getAllPreloadedShorForms() {
        ArrayList<Shortcut> preloadedShortFormList = new ArrayList<Shortcut>();
        preloadedShortFormList.addAll(getShortcutsList());
        return preloadedShortFormList;
    }

    /**
     * Rows with a preloaded link and an image; deleted rows are included, and a NULL
     * preloadedShortFormId fails the !=-1 test and is left out.
     */
    public ArrayList<Shortcut> getAllImagePreloadedShortForms() {
        ArrayList<Shortcut> mList = new ArrayList<Shortcut>();
        Cursor cursor = null;
        try {
            open();
            String selectQuery = "Select * from tblShortcuts where preloadedShortFormId !=-1 AND image is not null";
            cursor = database.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Shortcut shortcut = cursorToShortcut(cursor);
                mList.add(shortcut);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return mList;
    }

    /**
     * The text counterpart: same preloaded condition but image is null, so with the image query
     * each linked row falls into exactly one of the two lists.
     */
    public ArrayList<Shortcut> getAllTextPreloadedShortForms() {
        ArrayList<Shortcut> mList = new ArrayList<Shortcut>();
        Cursor cursor = null;
        try {
            open();
            String selectQuery = "Select * from tblShortcuts where preloadedShortFormId !=-1 AND image is null";
            cursor = database.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Shortcut shortcut = cursorToShortcut(cursor);
                mList.add(shortcut);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return mList;
    }

    /**
     * A null WHERE clause makes delete remove every row of the named table; the table itself stays
     * in place.
     */
    public void deleteAllRecords(String tblName) {
        try {
            open();
            database.delete(tblName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }
}
