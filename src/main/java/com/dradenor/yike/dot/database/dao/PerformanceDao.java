/*
 * Writes DotEntity rows into the SQLite `performance` table through Room. The constructor builds
 * three statement adapters over one RoomDatabase: an insert, plus a delete and an update that are
 * both keyed on `id`. Each adapter turns an entity into positional SQL parameters. insert() runs
 * the insert adapter inside a transaction on that database. getEntityClasses and insert first
 * offer the call to the Robust PatchProxy and return the patch's result when it handles the call.
 */
package com.dradenor.yike.dot.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.dot.database.entity.DotEntity;

import java.util.Collections;
import java.util.List;

/**
 * Implements EntityWriter through insert(DotEntity); the adapters are final and built once, so an
 * instance stays tied to the database given at construction.
 */
public final class PerformanceDao  implements EntityWriter {
    /**
     * Static redirect passed to each PatchProxy.proxy call here; when the returned result is
     * supported, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the transaction that insert() opens and closes, and backs all three adapters.
     */
    private final RoomDatabase database;

    /**
     * Room keeps one compiled INSERT statement for this adapter and reuses it; bind() refills its
     * 43 slots for each entity.
     */
    private final EntityInsertionAdapter<DotEntity> insertAdapter;

    /**
     * Targets a row by `id` alone; no other column takes part in the delete.
     */
    private final EntityDeletionOrUpdateAdapter<DotEntity> deleteAdapter;

    /**
     * Takes 44 parameters: 43 SET values in column order, then the key for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<DotEntity> updateAdapter;

    public PerformanceDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<DotEntity>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict, such as a duplicate `id`, abort the
                // statement and throw, so insert() never reaches setTransactionSuccessful.
                // nullif(?, 0) stores NULL in `id` when slot 1 is 0: getType() returning 0 writes
                // NULL, and returning 7 writes 7.
                return "INSERT OR ABORT INTO `performance` (`id`,`journal_id`,`performance_time`,`cid`,`user_id`,`app_name`,`app_version`,`room_id`,`sdk_version`,`sys_platform`,`sys_version`,`net_type`,`crash`,`block`,`web_kill`,`device_model`,`courseware_down_time`,`courseware_name`,`courseware_id`,`lesson_id`,`courseware_uz_status`,`courseware_down_status`,`ip`,`cpu_used`,`memory_used`,`fps`,`thread_count`,`fd_count`,`bwt`,`heartbeat`,`entranceroom_status`,`stream`,`low_battery`,`exit_liveroom`,`user_container`,`memory_total`,`memory_current`,`cc`,`acc`,`coton`,`mtt`,`crt`,`crs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             DotEntity value) {
                // Slots are 1-based and follow the column list in order: slot 1 is `id`, slot 2
                // `journal_id`, slot 43 `crs`. Reordering either the list or these calls moves
                // values into other columns without any error.
                stmt.bindLong(1, value.getType());
                // String getters may return null, which bindString rejects, so each string slot
                // binds SQL NULL explicitly instead.
                if (value.getContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContent());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getSource() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSource());
                }
                if (value.getChannel() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChannel());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCategory());
                }
                if (value.getAction() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAction());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLabel());
                }
                if (value.getName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getName());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getValue());
                }
                if (value.getExtra() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getExtra());
                }
                // Numeric getters go through bindLong and are never NULL in the row; 0 is stored
                // as 0 in these slots, unlike slot 1.
                stmt.bindLong(13, value.getHeight());
                stmt.bindLong(14, value.getWidth());
                stmt.bindLong(15, value.getPosX());
                if (value.getTag() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTag());
                }
                stmt.bindLong(17, value.getTimestamp());
                if (value.getPageId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getPageId());
                }
                if (value.getSessionId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSessionId());
                }
                if (value.getElementId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getElementId());
                }
                stmt.bindLong(21, value.getStatus());
                stmt.bindLong(22, value.getCount());
                if (value.getPath() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getPath());
                }
                stmt.bindLong(24, value.getDuration());
                stmt.bindLong(25, value.getPriority());
                stmt.bindLong(26, value.getStep());
                stmt.bindLong(27, value.getBucket());
                stmt.bindLong(28, value.getLevel());
                stmt.bindLong(29, value.getMode());
                stmt.bindLong(30, value.getVersion());
                stmt.bindLong(31, value.getDepth());
                stmt.bindLong(32, value.getRank());
                stmt.bindLong(33, value.getFlags());
                stmt.bindLong(34, value.getScore());
                stmt.bindLong(35, value.getWeight());
                stmt.bindLong(36, value.getRetryCount());
                stmt.bindLong(37, value.getOffset());
                stmt.bindLong(38, value.getIndex());
                stmt.bindLong(39, value.getLimit());
                stmt.bindLong(40, value.getPosition());
                stmt.bindLong(41, value.getPageNo());
                stmt.bindLong(42, value.getGroup());
                // Slot 43 is the last marker in VALUES; adding a column needs one more marker, one
                // more bind call and the same change in the update adapter.
                stmt.bindLong(43, value.getBatch());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DotEntity>(database) {
            @Override
            public String createQuery() {
                // A key that matches no row deletes nothing and raises no error.
                return "DELETE FROM `performance` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             DotEntity value) {
                // The key comes from getType(), the same getter that feeds `id` on insert.
                stmt.bindLong(1, value.getType());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DotEntity>(database) {
            @Override
            public String createQuery() {
                // Rewrites every column, `id` included, of the row whose current `id` equals
                // parameter 44; OR ABORT makes a conflicting new `id` throw rather than replace
                // another row.
                return "UPDATE OR ABORT `performance` SET `id` = ?,`journal_id` = ?,`performance_time` = ?,`cid` = ?,`user_id` = ?,`app_name` = ?,`app_version` = ?,`room_id` = ?,`sdk_version` = ?,`sys_platform` = ?,`sys_version` = ?,`net_type` = ?,`crash` = ?,`block` = ?,`web_kill` = ?,`device_model` = ?,`courseware_down_time` = ?,`courseware_name` = ?,`courseware_id` = ?,`lesson_id` = ?,`courseware_uz_status` = ?,`courseware_down_status` = ?,`ip` = ?,`cpu_used` = ?,`memory_used` = ?,`fps` = ?,`thread_count` = ?,`fd_count` = ?,`bwt` = ?,`heartbeat` = ?,`entranceroom_status` = ?,`stream` = ?,`low_battery` = ?,`exit_liveroom` = ?,`user_container` = ?,`memory_total` = ?,`memory_current` = ?,`cc` = ?,`acc` = ?,`coton` = ?,`mtt` = ?,`crt` = ?,`crs` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             DotEntity value) {
                // Slots 1 to 43 repeat the insert binding so both statements write each column
                // from the same getter; here slot 1 has no nullif, so 0 is written as 0.
                stmt.bindLong(1, value.getType());
                if (value.getContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContent());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getSource() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSource());
                }
                if (value.getChannel() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChannel());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCategory());
                }
                if (value.getAction() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAction());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLabel());
                }
                if (value.getName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getName());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getValue());
                }
                if (value.getExtra() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getExtra());
                }
                stmt.bindLong(13, value.getHeight());
                stmt.bindLong(14, value.getWidth());
                stmt.bindLong(15, value.getPosX());
                if (value.getTag() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTag());
                }
                stmt.bindLong(17, value.getTimestamp());
                if (value.getPageId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getPageId());
                }
                if (value.getSessionId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSessionId());
                }
                if (value.getElementId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getElementId());
                }
                stmt.bindLong(21, value.getStatus());
                stmt.bindLong(22, value.getCount());
                if (value.getPath() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getPath());
                }
                stmt.bindLong(24, value.getDuration());
                stmt.bindLong(25, value.getPriority());
                stmt.bindLong(26, value.getStep());
                stmt.bindLong(27, value.getBucket());
                stmt.bindLong(28, value.getLevel());
                stmt.bindLong(29, value.getMode());
                stmt.bindLong(30, value.getVersion());
                stmt.bindLong(31, value.getDepth());
                stmt.bindLong(32, value.getRank());
                stmt.bindLong(33, value.getFlags());
                stmt.bindLong(34, value.getScore());
                stmt.bindLong(35, value.getWeight());
                stmt.bindLong(36, value.getRetryCount());
                stmt.bindLong(37, value.getOffset());
                stmt.bindLong(38, value.getIndex());
                stmt.bindLong(39, value.getLimit());
                stmt.bindLong(40, value.getPosition());
                stmt.bindLong(41, value.getPageNo());
                stmt.bindLong(42, value.getGroup());
                stmt.bindLong(43, value.getBatch());
                // the trailing parameter is the WHERE `id` = ? clause
                stmt.bindLong(44, value.getType());
            }
        };
    }

    /**
     * Returns the patch's list when a Robust redirect handles the call, otherwise an empty list,
     * so without a patch this DAO reports no entity classes.
     */
    public static List<Class<?>> getEntityClasses() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36408, new Class[0], List.class);
        if (result.isSupported) {
            return (List<Class<?>>) result.result;
        }
        // Collections.emptyList is immutable, so adding to the returned list throws
        // UnsupportedOperationException.
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Inserts one entity in its own transaction. If the caller already holds one on this thread,
     * this transaction nests inside it and the row commits only with the outer transaction.
     */
    @Override
    public void insert(DotEntity event) {
        // When a patch handles the call it returns here and the database is not touched.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 36402, new Class[]{DotEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Room's guard against blocking access from a context bound to a suspending transaction;
        // it runs first so misuse fails before any transaction is opened.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Throws on a constraint conflict under OR ABORT; control then skips
            // setTransactionSuccessful and the finally block rolls back.
            this.insertAdapter.insert(event);
            this.database.setTransactionSuccessful();
        } finally {
            // Always runs: without the success mark above the transaction rolls back, and with it
            // the insert commits.
            this.database.endTransaction();
        }
    }
}
