/*
 * Concrete Room database for the Folder and AudioAux tables. It hands out one lazily built DAO of
 * each kind, creates and validates the schema through a RoomOpenHelper when the database opens,
 * and forwards create, open and destructive-migration events to the registered callbacks.
 * clearAllTables empties both tables in one transaction. The invalidation tracker watches the same
 * two tables so observers hear of changes to either.
 */
package com.pellania.simplemusicplayer;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.media.PlaylistDao;
import app.media.AudioAuxDaoImpl;
import app.media.FolderDao;
import app.media.FolderDaoImpl;

public final class FolderRoomDatabase_Impl extends FolderRoomDatabase {
   private volatile FolderDao folderDao;
   private volatile PlaylistDao audioAuxDao;

   @Override
   public PlaylistDao audioAuxDao() {
      // Double-checked locking on this: the volatile field lets the unlocked path see a fully
      // built DAO, and the local copy is read while the lock is held.
      if(audioAuxDao != null) {
         return this.audioAuxDao;
      } else {
         PlaylistDao dao;
         synchronized(this) {
            if(this.audioAuxDao == null) {
               this.audioAuxDao = new AudioAuxDaoImpl(this);
            }

            dao = audioAuxDao;
         }

         return dao;
      }
   }

   @Override
   public FolderDao folderDao() {
      // Same locked lazy pattern as audioAuxDao, so each database holds at most one FolderDao.
      if(folderDao != null) {
         return this.folderDao;
      } else {
         FolderDao dao;
         synchronized(this) {
            if(this.folderDao == null) {
               this.folderDao = new FolderDaoImpl(this);
            }

            dao = folderDao;
         }

         return dao;
      }
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // Both maps are empty because no table has shadow tables or views; the tracker watches
      // exactly the two table names given here.
      return new InvalidationTracker(this, shadowTables, viewTables, "Folder", "AudioAux");
   }

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Schema version 1; a database at another version goes through the helper's upgrade path,
      // and getAutoMigrations supplies none.
      RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase db) {
            // id is an auto-incrementing key and every other column is NOT NULL; IF NOT EXISTS
            // keeps a rerun from failing on existing tables.
            db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `date_mod` INTEGER NOT NULL, `date_creation` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `AudioAux` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_folder` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, `external` INTEGER NOT NULL, `position` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Row 42 stores the schema's identity hash, the same string passed to RoomOpenHelper
            // below, so a later open can tell whether the stored schema matches this code; INSERT
            // OR REPLACE overwrites any earlier row.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02388ca924705e322139e2265eac264a')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase db) {
            // Drops only the two data tables; room_master_table stays, and callbacks then learn
            // that data was destroyed.
            db.execSQL("DROP TABLE IF EXISTS `Folder`");
            db.execSQL("DROP TABLE IF EXISTS `AudioAux`");
            // Hands the event to each registered callback.
            if(FolderRoomDatabase_Impl.this.mCallbacks != null) {
               for (RoomDatabase.Callback callback : FolderRoomDatabase_Impl.this.mCallbacks) {
                  callback.onDestructiveMigration(db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase db) {
            // Hands the event to each registered callback.
            if(FolderRoomDatabase_Impl.this.mCallbacks != null) {
               for (RoomDatabase.Callback callback : FolderRoomDatabase_Impl.this.mCallbacks) {
                  callback.onCreate(db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase db) {
            // The opened database is kept on the instance before the invalidation tracker starts and
            // before the callbacks run.
            FolderRoomDatabase_Impl.this.mDatabase = db;
            FolderRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
            // Hands the event to each registered callback.
            if(FolderRoomDatabase_Impl.this.mCallbacks != null) {
               for (RoomDatabase.Callback callback : FolderRoomDatabase_Impl.this.mCallbacks) {
                  callback.onOpen(db);
               }
            }

         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase db) {
            // Runs before any migration step to remove FTS sync triggers, though no FTS table is
            // declared here.
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            HashMap folderColumns = new HashMap(4);
            // Each Column gives name, type, not-null flag, position in the primary key (1 for id,
            // 0 otherwise), default value and a source marker; the expected table has no foreign
            // keys or indices.
            folderColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            folderColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            folderColumns.put("date_mod", new TableInfo.Column("date_mod", "INTEGER", true, 0, null, 1));
            folderColumns.put("date_creation", new TableInfo.Column("date_creation", "INTEGER", true, 0, null, 1));
            HashSet folderForeignKeys = new HashSet(0);
            HashSet folderIndices = new HashSet(0);
            TableInfo folderExpected = new TableInfo("Folder", folderColumns, folderForeignKeys, folderIndices);
            // TableInfo.read takes the live schema; a mismatch returns a failure whose message
            // prints both versions, and AudioAux is checked only if Folder passes.
            TableInfo folderFound = TableInfo.read(db, "Folder");
            if(!folderExpected.equals(folderFound)) {
               return new RoomOpenHelper.ValidationResult(false,
                       "Folder(com.pellania.simplemusicplayer.Folder).\n Expected:\n" + folderExpected + "\n Found:\n"
                       + folderFound);
            }
            HashMap audioAuxColumns = new HashMap(5);
            audioAuxColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            audioAuxColumns.put("id_folder", new TableInfo.Column("id_folder", "INTEGER", true, 0, null, 1));
            audioAuxColumns.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, null, 1));
            audioAuxColumns.put("external", new TableInfo.Column("external", "INTEGER", true, 0, null, 1));
            audioAuxColumns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
            HashSet audioAuxForeignKeys = new HashSet(0);
            HashSet audioAuxIndices = new HashSet(0);
            TableInfo audioAuxExpected = new TableInfo("AudioAux", audioAuxColumns, audioAuxForeignKeys, audioAuxIndices);
            TableInfo audioAuxFound = TableInfo.read(db, "AudioAux");
            if(!audioAuxExpected.equals(audioAuxFound)) {
               return new RoomOpenHelper.ValidationResult(false,
                       "AudioAux(com.pellania.simplemusicplayer.AudioAux).\n Expected:\n" + audioAuxExpected + "\n Found:\n"
                       + audioAuxFound);
            }
            // Reached only when both tables match their expected definitions.
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "02388ca924705e322139e2265eac264a", "9ea0dcfe8d280ecfab2aca60725957b6");
      // The helper configuration carries the context, database name and the RoomOpenHelper as its
      // callback; the factory from the Room configuration builds the SQLite helper from it.
      SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
      return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
   }

   @Override
   public void clearAllTables() {
      SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
      // If either delete throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls both back.
      beginTransaction();
      try {
         db.execSQL("DELETE FROM `Folder`");
         db.execSQL("DELETE FROM `AudioAux`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
      }
   }

   @Override
   public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
      // No automatic migrations exist, so none need specs.
      return Arrays.asList(new Migration[0]);
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   protected Map getRequiredTypeConverters() {
      // Maps each DAO interface to the type converters its implementation requires.
      HashMap _hashMap = new HashMap();
      _hashMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
      _hashMap.put(PlaylistDao.class, AudioAuxDaoImpl.getRequiredConverters());
      return _hashMap;
   }
}
