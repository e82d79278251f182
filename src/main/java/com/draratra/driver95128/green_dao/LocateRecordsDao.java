/*
 * Maps LocateRecords entities to rows of an eleven-column SQLite table for greenDAO. Property
 * ordinals, cursor offsets and statement indexes all follow one column order, with id first and
 * regioncode last. A column added or moved therefore has to change all of them together, along
 * with createTable. Ids come from SQLite on insert and are copied back onto the entity.
 */
package com.draratra.driver95128.green_dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draratra.driver95128.services.LocateRecords;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of LocateRecords, table LOCATE_RECORDS (written by hand in greenDAO's generated form).
 */
public class LocateRecordsDao extends AbstractDao<LocateRecords, Long> {

    public static final String TABLENAME = "LOCATE_RECORDS";

    /**
     * Read by greenDAO's DaoConfig through reflection.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key true make id the key column _id; the other ten are plain
         * columns in table order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property Elevation = new Property(4, int.class, "elevation", false, "ELEVATION");
        public final static Property Speed = new Property(5, int.class, "speed", false, "SPEED");
        public final static Property Direction = new Property(6, int.class, "direction", false, "DIRECTION");
        public final static Property PositionTime = new Property(7, long.class, "positionTime", false, "POSITION_TIME");
        public final static Property BizStatus = new Property(8, int.class, "bizStatus", false, "BIZ_STATUS");
        public final static Property Accuracy = new Property(9, int.class, "accuracy", false, "ACCURACY");
        public final static Property Regioncode = new Property(10, int.class, "regioncode", false, "REGIONCODE");
    }

    public LocateRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Only _id may be null, and it is AUTOINCREMENT; every other column is NOT NULL, matching
        // the primitive fields.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LOCATE_RECORDS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UID\" INTEGER NOT NULL ," +
                "\"LATITUDE\" REAL NOT NULL ," +
                "\"LONGITUDE\" REAL NOT NULL ," +
                "\"ELEVATION\" INTEGER NOT NULL ," +
                "\"SPEED\" INTEGER NOT NULL ," +
                "\"DIRECTION\" INTEGER NOT NULL ," +
                "\"POSITION_TIME\" INTEGER NOT NULL ," +
                "\"BIZ_STATUS\" INTEGER NOT NULL ," +
                "\"ACCURACY\" INTEGER NOT NULL ," +
                "\"REGIONCODE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATE_RECORDS\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, LocateRecords entity) {
        // The statement is reused across inserts, so clearing stops an id from the previous entity
        // staying bound when this one has none.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound so SQLite picks the next key; a set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Indexes are 1-based, one above the matching Property ordinal: Uid has ordinal 1 and
        // binds at 2, and Regioncode has ordinal 10 and binds at 11.
        stmt.bindLong(2, entity.getUid());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        stmt.bindLong(5, entity.getElevation());
        stmt.bindLong(6, entity.getSpeed());
        stmt.bindLong(7, entity.getDirection());
        stmt.bindLong(8, entity.getPositionTime());
        stmt.bindLong(9, entity.getBizStatus());
        stmt.bindLong(10, entity.getAccuracy());
        stmt.bindLong(11, entity.getRegioncode());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocateRecords entity) {
        // Wraps the Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset points at the _id column of the row in the cursor.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected LocateRecords readEntity(Cursor cursor, int offset) {
        LocateRecords entity = new LocateRecords();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, LocateRecords entity, int offset) {
        // Reads at offset plus the ordinal, so a row starting at offset 0 gives POSITION_TIME from
        // column 7 as a long.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setElevation(cursor.getInt(offset + 4));
        entity.setSpeed(cursor.getInt(offset + 5));
        entity.setDirection(cursor.getInt(offset + 6));
        entity.setPositionTime(cursor.getLong(offset + 7));
        entity.setBizStatus(cursor.getInt(offset + 8));
        entity.setAccuracy(cursor.getInt(offset + 9));
        entity.setRegioncode(cursor.getInt(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(LocateRecords entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so after an insert it holds the key
        // that later deletes use.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(LocateRecords entity) {
        // Returns null for a null entity as well as for one never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(LocateRecords entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
