/*
 * Supplies application-wide Hilt bindings. Each @Provides method builds one dependency from the
 * application context. The session DAO is taken from the database provided here.
 */
package com.t2.biozen

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import com.t2.biozen.db.AppDatabase
import com.t2.fcads.FipsWrapper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dao.SessionDao

/**
 * What no @Inject constructor can make: the preferences file that the preference screen writes, the
 * login library, the Bluetooth adapter and the database.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Private mode keeps the file readable only by this app.
     */
    @Provides
    fun providePreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("com.t2_preferences", Context.MODE_PRIVATE)

    @Provides
    fun provideFipsWrapper(@ApplicationContext context: Context): FipsWrapper = FipsWrapper.getInstance(context)

    @Provides
    fun provideBluetoothAdapter(@ApplicationContext context: Context): BluetoothAdapter =
        context.getSystemService(BluetoothManager::class.java).adapter

    /**
     * No scope annotation is present, so Hilt calls this for each injection; whether one database
     * is shared depends on getDatabase.
     */
    @Provides
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase = AppDatabase.getDatabase(context)

    /**
     * Hilt passes in the AppDatabase from provideDatabase.
     */
    @Provides
    fun provideSessionDao(database: AppDatabase): SessionDao = database.getDao()
}
