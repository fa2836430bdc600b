/*
 * Holds one shared Room database for the app, built lazily through Companion.getDatabase and kept
 * in a volatile static field; Room builds the concrete subclass that supplies the two DAOs.
 */
package com.pellania.simplemusicplayer;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.media.PlaylistDao;
import app.media.FolderDao;

public abstract class FolderRoomDatabase extends RoomDatabase {
   private static volatile FolderRoomDatabase instance;
   public static final FolderRoomDatabase.Companion companion = new FolderRoomDatabase.Companion();

   public abstract PlaylistDao audioAuxDao();

   public abstract FolderDao folderDao();

   public static final FolderRoomDatabase getInstance() {
      return FolderRoomDatabase.instance;
   }

   public static final void setInstance(FolderRoomDatabase database) {
      FolderRoomDatabase.instance = database;
   }


   public static final class Companion {
      private Companion() {
      }

      public final FolderRoomDatabase getDatabase(Context context) {
         // The unlocked check skips the lock once the database exists, and the second check under
         // the lock stops two threads from each building one. Only the first call's context is
         // used.
         if (peekInstance() == null) {
            synchronized(FolderRoomDatabase.class) {
               if (peekInstance() == null) {
                  storeInstance(Room.databaseBuilder(context, FolderRoomDatabase.class, "simple_music_player_database").build());
               }
            }
         }

         return peekInstance();
      }

      public final FolderRoomDatabase peekInstance() {
         return FolderRoomDatabase.getInstance();
      }

      public final void storeInstance(FolderRoomDatabase database) {
         FolderRoomDatabase.setInstance(database);
      }
   }
}
