/*
 * Builds and migrates one on-device SQLite database through Android's SQLiteOpenHelper. Public
 * constants hold the table and column names, and private constants hold CREATE TABLE statements
 * built from those same names. The framework calls onCreate when the file is new and onUpgrade
 * when the stored version is lower; both reuse the create strings and the two seeding methods.
 * Each seeding method writes into a table that must already exist, so table creation always comes
 * first. A change to a column constant changes both the schema and any query built from that
 * constant.
 */
package com.android.inputmethod.keyboard.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The file name and version are fixed in the constructor. On open, SQLiteOpenHelper compares the
 * stored version with DATABASE_VERSION. It calls onCreate for a new file or onUpgrade for a lower
 * stored version, and it runs each call inside a transaction. An exception thrown from either call
 * therefore undoes that call's changes and leaves the stored version as it was.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * These are the columns of tblRecent. _id is declared INTEGER PRIMARY KEY in DATABASE_CREATE,
     * so SQLite makes it an alias of the rowid and fills it when an insert leaves it out.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_COUNT = "count";
    public static final String TABLE_RECENTS = "tblRecent";
    public static final String TABLE_STICKERS = "tblStickerApps";

    /**
     * These are the columns of tblStickerApps. Only id carries a constraint (UNIQUE), so a second
     * row with the same id text fails to insert. SQLite still lets several rows hold a null id,
     * because UNIQUE treats nulls as distinct.
     */
    public static final String STICKERAPP_COLUMN_ID = "id";
    public static final String STICKERAPP_COLUMN_CATEGORY = "category";
    public static final String STICKERAPP_COLUMN_NAME = "name";
    public static final String STICKERAPP_COLUMN_PACKAGENAME = "packagename";
    public static final String STICKERAPP_COLUMN_FACEBOOK_LINK = "facebookLink";
    public static final String STICKERAPP_COLUMN_TWITTER_LINK = "twitterLink";
    public static final String STICKERAPP_COLUMN_TELEGRAM_LINK = "telegramLink";
    public static final String STICKERAPP_COLUMN_FACEBOOK_ID = "facebookId";
    public static final String STICKERAPP_COLUMN_TWITTER_ID = "twitterId";
    public static final String STICKERAPP_COLUMN_TELEGRAM_ID = "telegramId";


    /**
     * Raising this value makes the framework call onUpgrade, with the stored version as oldVersion
     * and this value as newVersion. The branches there test newVersion with == 2, 3, 4, 5 and with
     * >= 6 and >= 10, so a new migration step needs a condition that matches the new number.
     */
    private static final int DATABASE_VERSION = 11;
    private static final String DATABASE_NAME = "recent.db";
    /**
     * In tblRecent, _id aliases the rowid, text and icon have TEXT affinity, and count has INTEGER
     * affinity.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE " + TABLE_RECENTS + "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_TEXT + " TEXT," + COLUMN_ICON + " TEXT," + COLUMN_COUNT + " INTEGER)";
    /**
     * The last column's type is written "Text". SQLite reads type names without regard to case, so
     * telegramId gets TEXT affinity like the other nine columns.
     */
    private static final String TABLE_STICKER_APP_CREATE = "CREATE TABLE " + TABLE_STICKERS + "(" + STICKERAPP_COLUMN_ID + " TEXT UNIQUE," + STICKERAPP_COLUMN_NAME + " TEXT" + ", " + STICKERAPP_COLUMN_CATEGORY + " TEXT" + ", " + STICKERAPP_COLUMN_PACKAGENAME + " TEXT" + ", " + STICKERAPP_COLUMN_FACEBOOK_LINK + " TEXT" + ", " + STICKERAPP_COLUMN_TWITTER_LINK + " TEXT" + ", " + STICKERAPP_COLUMN_TELEGRAM_LINK + " TEXT" + ", " + STICKERAPP_COLUMN_FACEBOOK_ID + " TEXT" + ", " + STICKERAPP_COLUMN_TWITTER_ID + " TEXT" + ", " + STICKERAPP_COLUMN_TELEGRAM_ID + " Text)";

    /**
     * This constant spells the column isON, while insertTopServices writes isOn. SQLite matches
     * column names without regard to case, so both refer to the same column.
     */
    public static final String TOPSERVICE_COLUMN_ID = "id";
    public static final String TOPSERVICE_COLUMN_NAME = "name";
    public static final String TOPSERVICE_COLUMN_RES = "res";
    public static final String TOPSERVICE_COLUMN_IS_ON = "isON";
    public static final String TOPSERVICE_COLUMN_IS_ORDER = "sortOrder";

    public static final String TABLE_REMINDERS = "tblReminder";
    public static final String REMINDER_COLUMN_ID = "id";
    public static final String REMINDER_COLUMN_MESSAGE = "reminder_message";
    public static final String REMINDER_COLUMN_APP_NAME = "reminder_app_name";
    public static final String REMINDER_COLUMN_APP_PACKAGENAME = "reminder_app_package";
    public static final String REMINDER_COLUMN_DATE = "reminder_date";
    public static final String REMINDER_COLUMN_TIME = "reminder_time";
    public static final String REMINDER_COLUMN_DATEINLONG = "date_in_long";
    /**
     * date_in_long is declared LONG. Under SQLite's affinity rules, a type name containing none of
     * INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB gets NUMERIC affinity. A Java long written
     * here is therefore stored as an integer and read back unchanged.
     */
    private static final String TABLE_CREATE_REMINDERS = "CREATE TABLE " + TABLE_REMINDERS + "(" + REMINDER_COLUMN_ID + " INTEGER PRIMARY KEY," + REMINDER_COLUMN_MESSAGE + " TEXT" + "," + REMINDER_COLUMN_APP_NAME + " TEXT" + "," + REMINDER_COLUMN_APP_PACKAGENAME + " TEXT" + "," + REMINDER_COLUMN_DATE + " TEXT" + "," + REMINDER_COLUMN_DATEINLONG + " LONG" + "," + REMINDER_COLUMN_TIME + " TEXT)";

    /**
     * shortFormId is the INTEGER PRIMARY KEY, so it takes the rowid when an insert omits it. Like
     * date_in_long in the reminder table, dateInLong gets NUMERIC affinity from its LONG type
     * name.
     */
    public static final String TABLE_SHORTCUTS = "tblShortcuts";
    public static final String SHORTCUTS_COLUMN_ID = "shortFormId";
    public static final String SHORTCUTS_COLUMN_SHORTCUTS = "shortcut";
    public static final String SHORTCUTS_COLUMN_PRELOADED_ID = "preloadedShortFormId";
    public static final String SHORTCUTS_COLUMN_SORT_ORDER_NUMBER = "sortOrderNumber";
    public static final String SHORTCUTS_COLUMN_DELETED_BY_USER = "deleted";
    public static final String SHORTCUTS_COLUMN_UPDATED_BY_USER = "updatedByUser";
    public static final String SHORTCUTS_COLUMN_IMAGE = "image";
    public static final String SHORTCUTS_COLUMN_DATE_IN_LONG = "dateInLong";
    public static final String SHORTCUTS_COLUMN_MESSAGE = "message";

    /**
     * onUpgrade rebuilds tblShortcuts from this statement by renaming the old table, running this
     * CREATE and dropping the renamed copy. The table's columns always match this string after
     * such an upgrade.
     */
    private static final String TABLE_SHORTCUTS_CREATE = "CREATE TABLE " + TABLE_SHORTCUTS + "(" + SHORTCUTS_COLUMN_ID + " INTEGER PRIMARY KEY," + SHORTCUTS_COLUMN_SHORTCUTS + " TEXT" + "," + SHORTCUTS_COLUMN_PRELOADED_ID + " INTEGER" + "," + SHORTCUTS_COLUMN_SORT_ORDER_NUMBER + " INTEGER" + "," + SHORTCUTS_COLUMN_DELETED_BY_USER + " INTEGER" + "," + SHORTCUTS_COLUMN_UPDATED_BY_USER + " INTEGER" + "," + SHORTCUTS_COLUMN_IMAGE + " TEXT" + "," + SHORTCUTS_COLUMN_DATE_IN_LONG + " LONG" + "," + SHORTCUTS_COLUMN_MESSAGE + " TEXT)";

    public static final String TABLE_PLACE = "tblPlace";
    public static final String PLACE_COLUMN_ID = "id";
    public static final String PLACE_COLUMN_TITLE = "title";
    public static final String PLACE_COLUMN_ADDRESS = "address";
    public static final String PLACE_COLUMN_LAT = "latitude";
    public static final String PLACE_COLUMN_LONGITUDE = "longitude";
    /**
     * DOUBLE contains "DOUB", so SQLite gives latitude and longitude REAL affinity and stores them
     * as floating-point values.
     */
    private static final String PLACE_TABLE_CREATE = "CREATE TABLE " + TABLE_PLACE + "(" + PLACE_COLUMN_ID + " INTEGER PRIMARY KEY," + PLACE_COLUMN_TITLE
            + " TEXT" + "," + PLACE_COLUMN_ADDRESS + " TEXT" + "," + PLACE_COLUMN_LAT + " DOUBLE" + "," + PLACE_COLUMN_LONGITUDE + " DOUBLE)";

    public static final String TABLE_ROUTE = "tblRoute";
    public static final String ROUTE_COLUMN_ID = "id";
    public static final String ROUTE_COLUMN_TITLE = "title";
    public static final String ROUTE_COLUMN_SRC_ADDRESS = "src_address";
    public static final String ROUTE_COLUMN_DESTINATION_ADDRESS = "des_address";
    public static final String ROUTE_COLUMN_SRC_LAT = "src_latitude";
    public static final String ROUTE_COLUMN_SRC_LONGITUDE = "src_longitude";
    public static final String ROUTE_COLUMN_DES_LAT = "des_latitude";
    public static final String ROUTE_COLUMN_DES_LONGITUDE = "des_longitude";
    /**
     * The column order in this statement differs from the order of the constants above. It runs
     * source address and source coordinates, then destination address and destination coordinates.
     * Inserts and reads by column name are unaffected, but any read by column index follows this
     * CREATE order.
     */
    private static final String ROUTE_TABLE_CREATE = "CREATE TABLE " + TABLE_ROUTE + "(" + ROUTE_COLUMN_ID + " INTEGER PRIMARY KEY," + ROUTE_COLUMN_TITLE
            + " TEXT" + "," + ROUTE_COLUMN_SRC_ADDRESS + " TEXT" + "," + ROUTE_COLUMN_SRC_LAT + " DOUBLE"
            + "," + ROUTE_COLUMN_SRC_LONGITUDE + " DOUBLE" + "," + ROUTE_COLUMN_DESTINATION_ADDRESS + " TEXT" + "," + ROUTE_COLUMN_DES_LAT + " DOUBLE" + "," + ROUTE_COLUMN_DES_LONGITUDE + " DOUBLE)";

    public static final String TABLE_JOKE = "tblJoke";
    public static final String JOKE_ID = "id";
    public static final String JOKE_URL = "url";
    /**
     * id is TEXT NOT NULL UNIQUE, so every row needs an id, and a duplicate id makes the insert
     * fail. Because id is not an INTEGER PRIMARY KEY, each row also has a separate hidden rowid.
     */
    private static final String JOKE_TABLE_CREATE = "CREATE TABLE " + TABLE_JOKE + "(" + JOKE_ID + " TEXT not null unique "
            + "," + JOKE_URL + " TEXT)";

    public static final String TABLE_GREETING = "tblGreetings";
    public static final String GREETINGS_COLUMN_ID = "greetingId";
    public static final String GREETINGS_COLUMN_IMAGE = "image";
    public static final String GREETINGS_COLUMN_MESSAGE = "message";
    /**
     * greetingId is a plain INTEGER column with no key or UNIQUE constraint. Duplicate and null
     * ids are accepted, and only the hidden rowid tells rows apart.
     */
    private static final String TABLE_GREETINGS_CREATE = "CREATE TABLE " + TABLE_GREETING + "(" + GREETINGS_COLUMN_ID + " INTEGER "
            + "," + GREETINGS_COLUMN_IMAGE + " TEXT" + "," + GREETINGS_COLUMN_MESSAGE + " TEXT)";

    /**
     * These column names are shared by three fts3 tables: tblDialogue, tblDialogueNew and
     * tblDialogueRecent. All three are created with the same column list, in the same order, so a
     * row can be copied between them column for column.
     */
    public static final String TABLE_DIALOGUE = "tblDialogue";
    public static final String DIALOGUE_COLUMN_ID = "id";
    public static final String DIALOGUE_COLUMN_TEXT = "dialoguetext";
    public static final String DIALOGUE_COLUMN_RES = "res";

    /**
     * In the rows that insertDialogues writes, every sequence value is distinct, isLocked holds 0
     * or 1, and usages starts at 0.
     */
    public static final String DIALOGUE_COLUMN_SEQUENCE = "sequence";
    public static final String DIALOGUE_COLUMN_ISLOCKED = "isLocked";
    public static final String DIALOGUE_COLUMN_USAGES = "usages";

    // Tables
    public static final String TABLE_TOPSERVICE = "tblTopServices";

    /**
     * These two tables get the same fts3 columns as tblDialogue. Nothing in this class inserts
     * into them, so they start with no rows.
     */
    public static final String TABLE_DIALOGUE_RECENT = "tblDialogueRecent";
    public static final String TABLE_DIALOGUE_NEW = "tblDialogueNew";




    // Table Create Statements
    private static final String TOPSERVICES_TABLE_CREATE = "CREATE TABLE "
            + TABLE_TOPSERVICE + "(" + TOPSERVICE_COLUMN_ID
            + " INTEGER PRIMARY KEY," + TOPSERVICE_COLUMN_NAME
            + " TEXT" + "," + TOPSERVICE_COLUMN_RES + " TEXT"
            + "," + TOPSERVICE_COLUMN_IS_ON + " INTEGER"
            + "," + TOPSERVICE_COLUMN_IS_ORDER + " INTEGER)";




    /**
     * The constructor only records the file name and version. No database is opened until
     * getReadableDatabase or getWritableDatabase is called, and that first open is when onCreate
     * or onUpgrade runs.
     */
    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * onCreate runs once for a new file. It creates nine ordinary tables and three fts3 virtual
     * tables, then seeds tblDialogue and tblTopServices. Every statement is a plain CREATE without
     * IF NOT EXISTS, which holds because the file is new.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
        db.execSQL(TABLE_STICKER_APP_CREATE);
        db.execSQL(TABLE_CREATE_REMINDERS);
        db.execSQL(TABLE_SHORTCUTS_CREATE);
        db.execSQL(PLACE_TABLE_CREATE);
        db.execSQL(ROUTE_TABLE_CREATE);
        db.execSQL(JOKE_TABLE_CREATE);
        db.execSQL(TABLE_GREETINGS_CREATE);
        db.execSQL(TOPSERVICES_TABLE_CREATE);
        // An fts3 virtual table takes no column types: every value is stored as given, and text is
        // full-text indexed. A MATCH query on tblDialogue can therefore find a row by any word of
        // dialoguetext, including the tag words appended after each line. The id column here is an
        // ordinary column with no uniqueness; fts3 keeps its own rowid.
        db.execSQL("CREATE VIRTUAL TABLE " + TABLE_DIALOGUE + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                + " , " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                + ", " + DIALOGUE_COLUMN_USAGES + ")");

        // tblDialogueNew gets the dialogue column list in the same order as tblDialogue.
        db.execSQL("CREATE VIRTUAL TABLE " + TABLE_DIALOGUE_NEW + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                + ", " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                + ", " + DIALOGUE_COLUMN_USAGES + ")");

        // tblDialogueRecent gets the dialogue column list in the same order as tblDialogue.
        db.execSQL("CREATE VIRTUAL TABLE " + TABLE_DIALOGUE_RECENT + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                + ", " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                + ", " + DIALOGUE_COLUMN_USAGES + ")");
        // Seeding must follow the CREATE statements above. insertDialogues writes into tblDialogue
        // and insertTopServices into tblTopServices, and an insert into a missing table throws,
        // which rolls back the whole onCreate.
        insertDialogues(db);
        insertTopServices(db);
    }

    /**
     * Inserts 20 rows with sortOrder 0 through 19 and no id, so SQLite assigns id from the rowid.
     * Every call in this class follows a plain CREATE TABLE of tblTopServices, so the table is
     * empty and ids run 1 to 20, with id equal to sortOrder plus 1. The first ten rows get isOn 0
     * and the last ten get isOn 1. Running it again without dropping the table would add another
     * 20 rows.
     */
    private void insertTopServices(SQLiteDatabase db) {
        // The values are wrapped in double quotes. SQLite reads a double-quoted token that names
        // no column as a string literal. The int pieces concatenate into plain digits, so the
        // second row's statement ends in values("Dialogues","top_bar_dialogues",0,1) ;.
        String query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Google voice\","
                + "\"ic_voice\"," + 0 + "," + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Dialogues\","
                + "\"top_bar_dialogues\"," + 0 + "," + 1 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Emoji\","
                + "\"top_bar_emoji\"," + 0 + "," + 2 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Radio \","
                + "\"menu_fm_radio\"," + 0 + "," + 3 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Jyotishi ji\","
                + "\"top_bar_jyotishiji\"," + 0 + "," + 4 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Chutkule\","
                + "\"top_bar_chutkule\"," + 0 + "," + 5 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Horoscope\","
                + "\"top_bar_horoscope\"," + 0 + "," + 6 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Games\","
                + "\"top_bar_game\"," + 0 + "," + 7 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Live Score\","
                + "\"top_bar_live_score\"," + 0 + "," + 8 + ") ;";

        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Tools\","
                + "\"top_bar_tools\"," + 0 + "," + 9 + ") ;";
        db.execSQL(query);
        // From this row on, isOn is 1, for sortOrder 10 through 19.
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Torch\","
                + "\"top_bar_torch\"," + 1 + "," + 10 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Scheduler\","
                + "\"top_bar_scheduler\"," + 1 + "," + 11 + ") ;";
       db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"INSHORT\","
                + "\"top_bar_ins_short\"," + 1 + "," + 12 + ") ;";
       db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Live Traffic\","
                + "\"top_bar_live_traffice\"," + 1 + "," + 13 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Auto\","
                + "\"top_bar_auto\"," + 1 + "," + 14 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Taxi\","
                + "\"top_bar_taxi\"," + 1 + "," + 15 + ") ;";
        db.execSQL(query);
       query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Calculator\","
                + "\"top_bar_calculator\"," + 1 + "," + 16 + ") ;";
       db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"News\","
                + "\"top_bar_news\"," + 1 + "," + 17 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Share\","
                + "\"top_bar_live_share\"," + 1 + "," + 18 + ") ;";
        db.execSQL(query);
        query = "Insert into tblTopServices (name,res,isOn,sortOrder)values(\"Support us\","
                + "\"top_bar_support_us\"," + 1 + "," + 19 + ") ;";
        db.execSQL(query);
    }

    /**
     * The branches are separate ifs, not else-ifs, so one call can run several of them, in source
     * order. For oldVersion 1 and newVersion 11, the first branch runs, then the >= 6 branch, then
     * the >= 10 branch. For oldVersion 7 and newVersion 11, only the >= 6 and >= 10 branches run,
     * so tblDialogue and tblShortcuts keep their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version 2 steps also run for any later version coming from version 1, except 3 and
        // 4, whose branches have their own steps for version 1.
        if (newVersion == 2 || (oldVersion == 1 && newVersion > 4)) {
            // tblJoke and tblGreetings are created with plain CREATE TABLE. This step expects
            // neither table to exist yet; if one does, execSQL throws and the framework rolls the
            // upgrade back.
            db.execSQL(JOKE_TABLE_CREATE);
            db.execSQL(TABLE_GREETINGS_CREATE);
            // tblGreetings is created, dropped and created again. The net result is an empty
            // tblGreetings with the current columns, whether or not it held rows before the first
            // CREATE.
            String greetingsTable = "DROP TABLE IF EXISTS " + TABLE_GREETING;
            db.execSQL(greetingsTable);
            db.execSQL(TABLE_GREETINGS_CREATE);
            // tblDialogue is dropped and rebuilt, then refilled by insertDialogues. Any usages or
            // isLocked values stored in the old table are replaced by the seed values.
            String dialogueTable = "DROP TABLE IF EXISTS " + TABLE_DIALOGUE;
            db.execSQL(dialogueTable);
            db.execSQL("CREATE VIRTUAL TABLE " + TABLE_DIALOGUE + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                    + ", " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                    + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                    + ", " + DIALOGUE_COLUMN_USAGES + ")");
            // Both tables are created here without IF NOT EXISTS, so neither may exist yet. The
            // later >= 6 branch uses IF NOT EXISTS and leaves the tables made here as they are.
            db.execSQL("CREATE VIRTUAL TABLE " + TABLE_DIALOGUE_NEW + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                    + ", " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                    + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                    + ", " + DIALOGUE_COLUMN_USAGES + ")");
            db.execSQL("CREATE VIRTUAL TABLE " + TABLE_DIALOGUE_RECENT + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                    + ", " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                    + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                    + ", " + DIALOGUE_COLUMN_USAGES + ")");
            insertDialogues(db);
            // This runs rename, create, drop in that order. The rename requires tblShortcuts to
            // exist, and it frees the name for the new CREATE. Nothing copies rows out of
            // temp_tblShortcuts before it is dropped, so tblShortcuts ends with the current
            // columns and no rows.
            String ALTER_TBL = "ALTER TABLE " + TABLE_SHORTCUTS
                    + " RENAME TO temp_tblShortcuts";
            db.execSQL(ALTER_TBL);
            db.execSQL(TABLE_SHORTCUTS_CREATE);
            db.execSQL("DROP TABLE IF EXISTS temp_tblShortcuts");

        }

        // When newVersion is 3 and oldVersion is 1, this repeats the version 2 steps except for
        // tblDialogueNew and tblDialogueRecent. When oldVersion is 2, it only rebuilds
        // tblShortcuts. Either way, tblTopServices is then created and seeded.
        if (newVersion == 3) {

            if (oldVersion == 1) {
                db.execSQL(JOKE_TABLE_CREATE);
                db.execSQL(TABLE_GREETINGS_CREATE);
                String greetingsTable = "DROP TABLE IF EXISTS " + TABLE_GREETING;
                db.execSQL(greetingsTable);
                db.execSQL(TABLE_GREETINGS_CREATE);
                String dialogueTable = "DROP TABLE IF EXISTS " + TABLE_DIALOGUE;
                db.execSQL(dialogueTable);
                db.execSQL("CREATE VIRTUAL TABLE " + TABLE_DIALOGUE + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                        + ", " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                        + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                        + ", " + DIALOGUE_COLUMN_USAGES + ")");
                insertDialogues(db);
                String ALTER_TBL = "ALTER TABLE " + TABLE_SHORTCUTS
                        + " RENAME TO temp_tblShortcuts";
                db.execSQL(ALTER_TBL);
                db.execSQL(TABLE_SHORTCUTS_CREATE);
                db.execSQL("DROP TABLE IF EXISTS temp_tblShortcuts");

            } else if (oldVersion == 2) {
                String ALTER_TBL = "ALTER TABLE " + TABLE_SHORTCUTS
                        + " RENAME TO temp_tblShortcuts";
                db.execSQL(ALTER_TBL);
                db.execSQL(TABLE_SHORTCUTS_CREATE);
                db.execSQL("DROP TABLE IF EXISTS temp_tblShortcuts");
            }
            // This is a plain CREATE, so tblTopServices must be absent at this point. After it,
            // insertTopServices leaves 20 rows with ids 1 to 20.
            db.execSQL(TOPSERVICES_TABLE_CREATE);
            insertTopServices(db);

        }

        // This matches the newVersion 3 branch, except that tblTopServices is dropped before it is
        // created. An existing top-services table is therefore replaced instead of making CREATE
        // throw.
        if (newVersion == 4) {

            if (oldVersion == 1) {
                db.execSQL(JOKE_TABLE_CREATE);
                db.execSQL(TABLE_GREETINGS_CREATE);
                String greetingsTable = "DROP TABLE IF EXISTS " + TABLE_GREETING;
                db.execSQL(greetingsTable);
                db.execSQL(TABLE_GREETINGS_CREATE);
                String dialogueTable = "DROP TABLE IF EXISTS " + TABLE_DIALOGUE;
                db.execSQL(dialogueTable);
                db.execSQL("CREATE VIRTUAL TABLE " + TABLE_DIALOGUE + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                        + ", " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                        + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                        + ", " + DIALOGUE_COLUMN_USAGES + ")");
                insertDialogues(db);
                String ALTER_TBL = "ALTER TABLE " + TABLE_SHORTCUTS
                        + " RENAME TO temp_tblShortcuts";
                db.execSQL(ALTER_TBL);
                db.execSQL(TABLE_SHORTCUTS_CREATE);
                db.execSQL("DROP TABLE IF EXISTS temp_tblShortcuts");

            } else if (oldVersion == 2) {
                String ALTER_TBL = "ALTER TABLE " + TABLE_SHORTCUTS
                        + " RENAME TO temp_tblShortcuts";
                db.execSQL(ALTER_TBL);
                db.execSQL(TABLE_SHORTCUTS_CREATE);
                db.execSQL("DROP TABLE IF EXISTS temp_tblShortcuts");
            }
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPSERVICE);
            db.execSQL(TOPSERVICES_TABLE_CREATE);
            insertTopServices(db);

        }
        // When newVersion is 5, only tblTopServices is rebuilt and reseeded; every other table
        // keeps its schema and rows.
        if (newVersion == 5) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPSERVICE);
            db.execSQL(TOPSERVICES_TABLE_CREATE);
            insertTopServices(db);

        }

        // Unlike the earlier branches, this one does not seed tblDialogue. tblDialogueNew and
        // tblDialogueRecent are created here with no rows, unless they exist already; then they
        // keep their rows.
        if (newVersion >= 6) {
            // Dropping first lets the CREATE succeed whether or not tblTopServices exists. It also
            // discards any isOn or sortOrder values held in the old rows.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPSERVICE);
            db.execSQL(TOPSERVICES_TABLE_CREATE);
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS " + TABLE_DIALOGUE_NEW + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                    + ", " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                    + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                    + ", " + DIALOGUE_COLUMN_USAGES + ")");
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS " + TABLE_DIALOGUE_RECENT + " USING fts3 ( " + DIALOGUE_COLUMN_ID
                    + ", " + DIALOGUE_COLUMN_RES + ", " + DIALOGUE_COLUMN_TEXT
                    + ", " + DIALOGUE_COLUMN_SEQUENCE + ", " + DIALOGUE_COLUMN_ISLOCKED
                    + ", " + DIALOGUE_COLUMN_USAGES + ")");
            // This gives tblTopServices its 20 seed rows. When newVersion is 10 or more, the next
            // branch drops them again.
            insertTopServices(db);
        }

        // For newVersion 10 or 11, this runs right after the >= 6 branch. Its DROP discards the 20
        // rows inserted there, and insertTopServices then fills the new empty table. The result is
        // a single set of 20 rows with ids 1 to 20.
        if (newVersion >= 10) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPSERVICE);
            db.execSQL(TOPSERVICES_TABLE_CREATE);
            insertTopServices(db);
        }
    }

    /**
     * Cursor.getColumnIndex returns -1 for a name that is not among the cursor's columns. The
     * method is true only when fieldname is in the cursor's result set, so a table column the
     * query did not select reads as false.
     */
    public boolean isFieldExist(Cursor cur, String fieldname) {
        return (cur.getColumnIndex(fieldname) != -1);
    }

    /**
     * Writes 36 rows into tblDialogue, with ids 1 to 4 and 6 to 37. Each dialoguetext holds the
     * line and then comma-separated tag words as one string, so the fts3 index matches a search on
     * either. The sequence values are distinct, ranging from 1 to 52 with gaps. usages is 0 in
     * every row.
     */
    private void insertDialogues(SQLiteDatabase db) {
        // Several texts contain apostrophes, such as ids 8, 10, 19 and 31. Wrapping the texts in
        // double quotes lets those apostrophes through without escaping. A double quote inside a
        // text would end the literal early.
        String query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(1,\"why so serious Batman, Joker, heath ledger, hollywood\","
                + "\"_st001w\"," + 37 + "," + 0 + "," + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(2,\"freedom Braveheart, Mel Gibson, revolution, scotland, hollywood\","
                + "\"_st002w\"," + 43 + "," + 0 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(3,\"I will have my vengeance in this life or the next Gladiator, revenge, threat, anger, macho, hollywood\",\"_st003w\","
                + 44 + "," + 0 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(4,\"My precious greed, lord of the rings, ring, golum, hollywood\","
                + "\"_st004w\"," + 51 + "," + 0 + "," + 0 + ") ;";
        db.execSQL(query);

        // No row gets id 5: the ids jump from 4 to 6, and the res names likewise skip _st005w.
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(6,\"I will be back terminator, arnold, schwarzenegger, hollywood, macho\","
                + "\"_st006w\"," + 38 + "," + 0 + "," + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(7,\"Go ahead make my day, punk Western, clint eastwood, cowboy, dirty harry, gun, hollywood\","
                + "\"_st007w\"," + 39 + "," + 0 + "," + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(8,\"Help me, obi-wan ken obi You're my only hope Star wars, hollwood, classic, jedi, luke\","
                + "\"_st008w\"," + 52 + "," + 0 + "," + 0 + ") ;";
        db.execSQL(query);

        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(9,\"Hasta la vista, baby terminator, arnold, schwarzenegger, hollywood, macho\","
                + "\"_st009w\"," + 42 + "," + 0 + "," + 0 + ") ;";
        db.execSQL(query);
        // For id 10, the last value is appended as the string "0) ;" rather than as an int. The
        // resulting SQL text is the same as in the other rows.
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(10,\"You've got to ask yourself on question, Do I feel lucky? Well do ya punk?\","
                + "\"_st010w\"," + 40 + "," + 0 + ","
                + "0) ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(11,\"Houston We have a problem Nasa, hollwood, classic, space\","
                + "\"_st011w\"," + 41 + "," + 0 + ","
                + 0 + ") ;";
        db.execSQL(query);
        // isLocked is 1 for ids 12 to 16 and 21 to 37, and 0 for ids 1 to 4, 6 to 11 and 17 to 20.
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(12,\"Mere pass maa hain bollywood, hindi, classic, deewar, amitabh , Shashi\","
                + "\"_st012w\"," + 13 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(13,\"Mogambo khush hua Mr India, Anil kapoor, Amrish Puri, joy, villain, bollywood, smile, happy, hindi\","
                + "\"_st013w\"," + 1 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(14,\"Kuch kuch hota hai, tum nai samjhoge SRK, Shah rukh khan, kkhh, bollywood, hindi, love, kuch kuch hota hai\","
                + "\"_st014w\"," + 27 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(15,\"Yeh toh Dhaakad hain! dangal, Aamir khan, bollywood, hindi, appreciation, compliment\","
                + "\"_st015w\"," + 26 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(16,\"Aal izz well 3 idiots, Aamir khan, bollywood, hindi, appreciation, compliment, mantra\","
                + "\"_st016w\"," + 25 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(17,\"An offer you cannot refuse Godfather, hollwood, classic, Brando\","
                + "\"_st017w\"," + 45 + "," + 0 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(18,\"With great power comes great responsibility spiderman, hollwood, classic\","
                + "\"_st018w\"," + 46 + "," + 0 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(19,\"You want the truth? You can't handle the truth Tom cruise, a few good men, hollywood, macho, court, jack nicholson\","
                + "\"_st019w\"," + 47 + "," + 0 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(20,\"May the force be with you Star wars, hollwood, classic, jedi, luke\","
                + "\"_st020w\"," + 48 + "," + 0 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(21,\"Ek baar joh maine commitment kar di uske baad to main khud ki bhi nahi sunta Wanted,  Salman Khan, bollywood, hindi, macho\","
                + "\"_st021w\"," + 14 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(22,\"mujh par ek ehsaan karna ki mujh par koi ensaan na karna Bodygaurd,  Salman Khan, bollywood, hindi, macho\","
                + "\"_st022w\"," + 18 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(23,\"bade bade deshon mein aisi chotti chotti baatein hoti rahti hai SRK, Shah rukh khan, ddlj, bollywood, hindi, love, dilwale\","
                + "\"_st023w\"," + 7 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(24,\"Jhakaaas anil kapoor, bollywood, hindi\","
                + "\"_st024w\"," + 4 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(25,\"Dukya kann ke neeche tapori, bollywood, hindi, anger, angry\","
                + "\"_st025w\"," + 6 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(26,\"Galati se mishtake ho gaya Andaz apna apna, Aamir khan, Salman Khan, bollywood, hindi, appreciation, compliment\","
                + "\"_st026w\"," + 5 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(27,\"Uska toh na bad luck hi kharab hai rangeela, Aamir khan, bollywood, hindi, appreciation, compliment\","
                + "\"_st027w\"," + 17 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(28,\"Don ko pakadna mushkhil hi nahi namumkin hai SRK, Shah rukh khan, don, bollywood, hindi, crime\","
                + "\"_st028w\"," + 30 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(29,\"Yenna rascala mind it rajnikanth, bollywood, hindi, south star\","
                + "\"_st029w\"," + 29 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(30,\"Dosti ka ek usool hai No sorry no thank you Salman Khan, Maine Pyaar kiya, MPK, Hindi, Bollywood, friendship\","
                + "\"_st030w\"," + 28 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);

        // From id 31 on, the res suffix differs from the id. Ids 31 to 37 carry _st034w to
        // _st040w, each three higher than its id, so res cannot be derived from id for these rows.
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(31,\"Don't underestimate the power of a common man SRK, Shah rukh khan, Chennai express, bollywood, hindi\","
                + "\"_st034w\"," + 15 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(32,\"Dusro ki naukri aur apni akal sabko achhi lagti hai bollywood, hindi, smart\","
                + "\"_st035w\"," + 16 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(33,\"Kutte, kameene, main tera khoon pee jaoonga!! Dharmendra, bollywood, hindi, anger, angry, classic , revenge\","
                + "\"_st036w\"," + 3 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(34,\"Shabash mere cheete shabash Andaz apna apna, Aamir khan, Salman Khan, bollywood, hindi, appreciation, compliment\","
                + "\"_st037w\"," + 32 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(35,\"Lul ho gayi humari life aamir khan, P K, bollywood, hindi\","
                + "\"_st038w\"," + 23 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(36,\"Tension lene ka nahin sirf dene ka Munna Bhai MBBS, Sanjay Dutt, Arshad warsi, bollywood, hindi\","
                + "\"_st039w\"," + 24 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);
        query = "Insert into tblDialogue (id,dialoguetext,res,sequence,isLocked,usages)values(37,\"Ooimaa bollywood, hindi\","
                + "\"_st040w\"," + 33 + "," + 1 + ","
                + 0 + ") ;";
        db.execSQL(query);

    }

}
