/*
 * Room database with a hand-written schema: a version 1 open helper creates the performance and
 * trace tables, and an invalidation tracker watches both. getInstance builds one process-wide
 * instance on the application context. Trace records go in through performanceSaver, which stores
 * the trace id and creation time in their own columns and the whole record as Gson JSON;
 * performance rows are written by a DAO that receives this database. clearAllTables empties both
 * tables but keeps them.
 */
package com.dradenor.yike.dot.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dradenor.yike.dot.database.dao.PerformanceSaver;
import com.dradenor.yike.dot.database.entity.TraceEntity;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The statistics database of the room: the `performance` snapshots (written through
 * {@link com.dradenor.yike.dot.database.dao.PerformanceDao}) and the signal traces, kept as JSON.
 */
public class DotDatabase extends RoomDatabase {
    static final String NAME = "yike_dot.db";
    static final String CREATE_PERFORMANCE = "CREATE TABLE IF NOT EXISTS `performance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `journal_id` TEXT, `performance_time` TEXT, `cid` TEXT, `user_id` TEXT, `app_name` TEXT, `app_version` TEXT, `room_id` TEXT, `sdk_version` TEXT, `sys_platform` TEXT, `sys_version` TEXT, `net_type` TEXT, `crash` INTEGER NOT NULL, `block` INTEGER NOT NULL, `web_kill` INTEGER NOT NULL, `device_model` TEXT, `courseware_down_time` INTEGER NOT NULL, `courseware_name` TEXT, `courseware_id` TEXT, `lesson_id` TEXT, `courseware_uz_status` INTEGER NOT NULL, `courseware_down_status` INTEGER NOT NULL, `ip` TEXT, `cpu_used` INTEGER NOT NULL, `memory_used` INTEGER NOT NULL, `fps` INTEGER NOT NULL, `thread_count` INTEGER NOT NULL, `fd_count` INTEGER NOT NULL, `bwt` INTEGER NOT NULL, `heartbeat` INTEGER NOT NULL, `entranceroom_status` INTEGER NOT NULL, `stream` INTEGER NOT NULL, `low_battery` INTEGER NOT NULL, `exit_liveroom` INTEGER NOT NULL, `user_container` INTEGER NOT NULL, `memory_total` INTEGER NOT NULL, `memory_current` INTEGER NOT NULL, `cc` INTEGER NOT NULL, `acc` INTEGER NOT NULL, `coton` INTEGER NOT NULL, `mtt` INTEGER NOT NULL, `crt` INTEGER NOT NULL, `crs` INTEGER NOT NULL)";
    static final String CREATE_TRACE = "CREATE TABLE IF NOT EXISTS `trace` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "`trace_id` TEXT, `create_time` INTEGER NOT NULL, `json` TEXT)";
    private static volatile DotDatabase instance;
    private final Gson gson = new Gson();

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * check inside it stops two racing threads from each building a database.
     */
    public static DotDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DotDatabase.class) {
                if (instance == null) {
                    // Using the application context means the singleton never holds on to the
                    // caller's own context, whatever that was.
                    instance = Room.databaseBuilder(context.getApplicationContext(), DotDatabase.class, NAME).build();
                }
            }
        }
        return instance;
    }

    /** Stores signal traces. */
    public PerformanceSaver performanceSaver() {
        // Each call returns a new lambda; it writes on the calling thread straight through the
        // open helper, and CONFLICT_ABORT makes a conflicting row fail the insert.
        return entity -> {
            ContentValues values = new ContentValues();
            values.put("trace_id", entity.traceId);
            values.put("create_time", entity.createTime);
            // The JSON holds every field of the record, traceId and createTime included, so those
            // two values are stored twice.
            values.put("json", gson.toJson(entity, TraceEntity.class));
            getOpenHelper().getWritableDatabase().insert("trace", SQLiteDatabase.CONFLICT_ABORT, values);
        };
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_PERFORMANCE);
                db.execSQL(CREATE_TRACE);
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                // Any version change drops both tables and recreates them, discarding all stored
                // rows.
                db.execSQL("DROP TABLE IF EXISTS `performance`");
                db.execSQL("DROP TABLE IF EXISTS `trace`");
                onCreate(db);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps declare no shadow tables or views; observers can subscribe to the two
        // table names.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "performance", "trace");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Rows are deleted one table at a time, outside a transaction, and the AUTOINCREMENT
        // counters are not reset.
        db.execSQL("DELETE FROM `performance`");
        db.execSQL("DELETE FROM `trace`");
    }
}
