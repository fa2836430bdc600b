package com.pellania.simplemusicplayer;

import android.support.v4.media.session.x_2;

import e0.o_2;
import e0.w_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import media.AudioAuxDao;
import app.media.AudioAuxDaoImpl;
import app.media.FolderDao;
import app.media.FolderDaoImpl;

public final class FolderRoomDatabase_Impl extends FolderRoomDatabase {
   /**
    * Volatile so the unlocked null check sees an instance fully published by another thread.
    */
   private volatile FolderDao audioAuxDao;
   private volatile AudioAuxDao folderDao;

   @Override
   public AudioAuxDao folderDao() {
      // Lazily creates one DAO per database; the lock is taken only on first use.
      if(folderDao != null) {
         return this.folderDao;
      } else {
         AudioAuxDao dao;
         synchronized(this) {
            if(this.folderDao == null) {
               this.folderDao = new AudioAuxDaoImpl(this);
            }

            dao = folderDao;
         }

         return dao;
      }
   }

   @Override
   public FolderDao audioAuxDao() {
      if(audioAuxDao != null) {
         return this.audioAuxDao;
      } else {
         FolderDao dao;
         synchronized(this) {
            if(this.audioAuxDao == null) {
               this.audioAuxDao = new FolderDaoImpl(this);
            }

            dao = audioAuxDao;
         }

         return dao;
      }
   }

   @Override
   protected o_2 g() {
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // Registers the two tables whose changes are tracked; no shadow or view tables exist.
      return new o_2(this, shadowTables, viewTables, "Folder", "AudioAux");
   }

   @Override
   protected i0.h_2 h(e0.f_2 configuration) {
      // Schema version 1; a database at another version goes through the helper's upgrade path,
      // and j() supplies no auto migrations.
      w_2 openHelper = new w_2(configuration, new w_2.b_2(1) {
         @Override
         public void a(i0.g_2 db) {
            db.j("CREATE TABLE IF NOT EXISTS `Folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `date_mod` INTEGER NOT NULL, `date_creation` INTEGER NOT NULL)");
            db.j("CREATE TABLE IF NOT EXISTS `AudioAux` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_folder` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, `external` INTEGER NOT NULL, `position` INTEGER NOT NULL)");
            db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The stored identity hash must equal the first hash passed to the helper below, or
            // opening reports a schema mismatch.
            db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02388ca924705e322139e2265eac264a')");
         }

         @Override
         public void b(i0.g_2 db) {
            db.j("DROP TABLE IF EXISTS `Folder`");
            db.j("DROP TABLE IF EXISTS `AudioAux`");
            // Fails if any callback is registered
            if(FolderRoomDatabase_Impl.this.h != null && FolderRoomDatabase_Impl.this.h.size() > 0) {
               x_2.a(FolderRoomDatabase_Impl.this.h.get(0));
               throw null;
            }

         }

         @Override
         public void c(i0.g_2 db) {
            // Fails if any callback is registered
            if(FolderRoomDatabase_Impl.this.h != null && FolderRoomDatabase_Impl.this.h.size() > 0) {
               x_2.a(FolderRoomDatabase_Impl.this.h.get(0));
               throw null;
            }

         }

         @Override
         public void d(i0.g_2 db) {
            // The opened database is kept on the instance before v(db) runs and before callbacks
            // are checked.
            FolderRoomDatabase_Impl.this.a = db;
            FolderRoomDatabase_Impl.this.v(db);
            // Fails if any callback is registered
            if(FolderRoomDatabase_Impl.this.h != null && FolderRoomDatabase_Impl.this.h.size() > 0) {
               x_2.a(FolderRoomDatabase_Impl.this.h.get(0));
               throw null;
            }

         }

         @Override
         public void e(i0.g_2 db) {
         }

         @Override
         public void f(i0.g_2 db) {
            g0.b_2.a(db);
         }

         // Compares each table's actual columns against the expected definitions; any difference
         // returns false with both descriptions for the error message.
         @Override
         public w_2.c_2 g(i0.g_2 db) {
            HashMap folderColumns = new HashMap(4);
            // Only id has a primary-key position, 1; other columns use 0.
            folderColumns.put("id", new g0.d_2.a_2("id", "INTEGER", true, 1, null, 1));
            folderColumns.put("name", new g0.d_2.a_2("name", "TEXT", true, 0, null, 1));
            folderColumns.put("date_mod", new g0.d_2.a_2("date_mod", "INTEGER", true, 0, null, 1));
            folderColumns.put("date_creation", new g0.d_2.a_2("date_creation", "INTEGER", true, 0, null, 1));
            HashSet folderForeignKeys = new HashSet(0);
            HashSet folderIndices = new HashSet(0);
            g0.d_2 folderExpected = new g0.d_2("Folder", folderColumns, folderForeignKeys, folderIndices);
            g0.d_2 folderFound = g0.d_2.a(db, "Folder");
            if(!folderExpected.equals(folderFound)) {
               return new w_2.c_2(false,
                       "Folder(com.pellania.simplemusicplayer.Folder).\n Expected:\n" + folderExpected + "\n Found:\n"
                       + folderFound);
            }
            HashMap audioAuxColumns = new HashMap(5);
            audioAuxColumns.put("id", new g0.d_2.a_2("id", "INTEGER", true, 1, null, 1));
            audioAuxColumns.put("id_folder", new g0.d_2.a_2("id_folder", "INTEGER", true, 0, null, 1));
            audioAuxColumns.put("media_id", new g0.d_2.a_2("media_id", "INTEGER", true, 0, null, 1));
            audioAuxColumns.put("external", new g0.d_2.a_2("external", "INTEGER", true, 0, null, 1));
            audioAuxColumns.put("position", new g0.d_2.a_2("position", "INTEGER", true, 0, null, 1));
            HashSet audioAuxForeignKeys = new HashSet(0);
            HashSet audioAuxIndices = new HashSet(0);
            g0.d_2 audioAuxExpected = new g0.d_2("AudioAux", audioAuxColumns, audioAuxForeignKeys, audioAuxIndices);
            g0.d_2 audioAuxFound = g0.d_2.a(db, "AudioAux");
            if(!audioAuxExpected.equals(audioAuxFound)) {
               return new w_2.c_2(false,
                       "AudioAux(com.pellania.simplemusicplayer.AudioAux).\n Expected:\n" + audioAuxExpected + "\n Found:\n"
                       + audioAuxFound);
            }
            return new w_2.c_2(true, null);
         }
      }, "02388ca924705e322139e2265eac264a", "9ea0dcfe8d280ecfab2aca60725957b6");
      // Builds the open-helper configuration from the context, database name and the helper above,
      // then uses the configured factory.
      i0.h_2.b_2 helperConfiguration = i0.h_2.b_2.a(configuration.a).c(configuration.b).b(openHelper).a();
      return configuration.c.a(helperConfiguration);
   }

   @Override
   public List j(Map autoMigrationSpecs) {
      return Arrays.asList(new f0.a_2[0]);
   }

   @Override
   public Set o() {
      return new HashSet<>();
   }

   @Override
   protected Map p() {
      HashMap _hashMap = new HashMap();
      // Each DAO's required type converters, keyed by DAO class.
      _hashMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
      _hashMap.put(AudioAuxDao.class, AudioAuxDaoImpl.getRequiredConverters());
      return _hashMap;
   }
}
