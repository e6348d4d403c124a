package com.dradenor.yike.dot.database;

/** The implementation Room looks up for {@link DotDatabase} by name. */
public final class DotDatabase_Impl extends DotDatabase {
}
