/*
 * Room database base whose declared accessor returns the avatar data access object.
 */
package com.calrelin.skinsvr.data.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
	public abstract AvatarDao getAvatarDao();
}
