/*
 * Stores each PlaybackScheduleModel as Gson JSON in one SQLite table keyed by user id and video
 * id. The key columns are copied out of the model so that conditions can select on them. Reads
 * parse the JSON back. update reads the matching rows, copies the chosen public fields by
 * reflection and rewrites each row through save. All entry points synchronize on the class and
 * share one lazily created helper.
 */
package com.baidu.homework.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.homework.base.AppContextHolder;
import com.db.model.PlaybackScheduleModel;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored rows of cached playback videos, one per user and video. Conditions are written over
 * the columns "userid" and "videoId" with '?' placeholders.
 */
public final class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "playback_schedule";
    private static DownloadDbHelper instance;
    private final Gson gson = new Gson();

    private DownloadDbHelper(Context context) {
        // Schema version 1; onUpgrade is empty, so no migration runs.
        super(context, "video_cache.db", null, 1);
    }

    private static synchronized DownloadDbHelper get() {
        if (instance == null) {
            // Built on the application context, so AppContextHolder must hold a context before the
            // first call.
            instance = new DownloadDbHelper(AppContextHolder.getContext().getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows one row per user and video.
        db.execSQL("CREATE TABLE " + TABLE + " (userid INTEGER NOT NULL, videoId TEXT NOT NULL, data TEXT,"
                + " PRIMARY KEY (userid, videoId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each argument goes through String.valueOf, so 42 becomes "42" and null becomes "null"; a
     * null array gives no arguments.
     */
    private static String[] toArgs(Object[] args) {
        String[] out = new String[args == null ? 0 : args.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(args[i]);
        }
        return out;
    }

    /** Writes the row of the model's user and video, replacing an older one. */
    public static synchronized void save(PlaybackScheduleModel model) {
        DownloadDbHelper helper = get();
        ContentValues values = new ContentValues();
        values.put("userid", model.userid);
        values.put("videoId", model.videoId);
        values.put("data", helper.gson.toJson(model));
        // REPLACE removes the row with the same user and video before inserting, so two saves
        // leave one row.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The rows matching the condition. */
    public static synchronized List<PlaybackScheduleModel> query(String where, Object... args) {
        DownloadDbHelper helper = get();
        List<PlaybackScheduleModel> rows = new ArrayList<>();
        // Only the JSON column is read; a null condition matches every row.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"data"}, where, toArgs(args),
                null, null, null)) {
            while (cursor.moveToNext()) {
                PlaybackScheduleModel model = helper.gson.fromJson(cursor.getString(0), PlaybackScheduleModel.class);
                if (model != null) {
                    rows.add(model);
                }
            }
        }
        return rows;
    }

    /** Copies the named columns of the model into every row matching the condition. */
    public static synchronized void update(PlaybackScheduleModel model, String[] columns, String where, Object... args) {
        for (PlaybackScheduleModel row : query(where, args)) {
            for (String column : columns) {
                try {
                    // Column names here are public field names of the model. A name with no such
                    // field throws, possibly after earlier rows were already saved.
                    Field field = PlaybackScheduleModel.class.getField(column);
                    field.set(row, field.get(model));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("no column " + column, e);
                }
            }
            // save keys the row by the row's own userid and videoId, so copying either field
            // writes the row under the new key and leaves the old row in place.
            save(row);
        }
    }

    /**
     * A null condition deletes every row.
     */
    public static synchronized void delete(String where, Object... args) {
        get().getWritableDatabase().delete(TABLE, where, toArgs(args));
    }
}
