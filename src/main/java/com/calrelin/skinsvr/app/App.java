package com.calrelin.skinsvr.app;

import android.app.Application;

import androidx.room.Room;

import com.calrelin.skinsvr.data.ads.admob.AppOpenAdMobLoader;
import com.calrelin.skinsvr.data.database.AppDatabase;

/**
 * Application named in the manifest; builds the one database, repository and app-open ad loader
 * that AppProvider hands out.
 */
public class App extends Application {

    private static final String DATABASE_NAME = "avatars_database";

    /**
     * Set once in onCreate; AppProvider reads both through the application context.
     */
    private AppRepository appRepository;
    private AppOpenAdMobLoader appOpenAdMobLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // build() does not open the file; Room opens it on the first DAO call, so onCreate does no
        // disk work here.
        AppDatabase database = Room.databaseBuilder(this, AppDatabase.class, DATABASE_NAME).build();
        // The repository takes the database built just above, so the database has to exist before
        // it.
        appRepository = new AppRepository(this, database);
        // Registers itself for the process and activity lifecycles.
        appOpenAdMobLoader = new AppOpenAdMobLoader(this);
    }

    public AppRepository getAppRepository() {
        return appRepository;
    }

    public AppOpenAdMobLoader getAppOpenAdMobLoader() {
        return appOpenAdMobLoader;
    }
}
