/*
 * Declares the Koin storage bindings: a workout database whose DAOs feed LocalWorkoutDataSource
 * and WorkoutRepository, plus four named SharedPreferences files. Each single is built once on
 * first request and resolved by type, so declaration order does not matter.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.dao.LocationDao
import app.dao.SegmentDao
import app.dao.WorkoutDao
import com.fenveria.storage.WorkoutDatabase
import org.koin.core.qualifier.named
import org.koin.dsl.module

val storageModule = module {
    single<WorkoutRepository> { WorkoutRepository(get()) }
    single<LocalWorkoutDataSource> { LocalWorkoutDataSource(get(), get(), get()) }
    single<WorkoutDatabase> { WorkoutDatabase.getDatabase(get()) }
    // All three DAOs come from the one WorkoutDatabase singleton, so they share a database
    // instance.
    single<LocationDao> { get<WorkoutDatabase>().locationDao }
    single<WorkoutDao> { get<WorkoutDatabase>().workoutDao }
    single<SegmentDao> { get<WorkoutDatabase>().segmentDao }

    // Session data goes in encrypted files; consumers must request the same qualifier string to
    // get this instance.
    single(named("com.fenveria.loggedOutSession")){
        get<Context>().openEncryptedPreferences("com.fenveria.loggedOutSession")
    }
    single(named("com.fenveria.session")) {
        get<Context>().openEncryptedPreferences("com.fenveria.session")
    }
    // The user and configuration files are plain private preferences, not encrypted.
    single(named("com.fenveria.user")){
        get<Context>().getSharedPreferences("com.fenveria.user", Context.MODE_PRIVATE)
    }
    single(named("com.fenveria.configuration")){
        get<Context>().getSharedPreferences("com.fenveria.configuration", Context.MODE_PRIVATE)
    }
}

internal fun Context.openEncryptedPreferences(preferencesName: String):SharedPreferences = createEncryptedPreferences(this, preferencesName)

private fun createEncryptedPreferences(context: Context, preferencesName: String):SharedPreferences {
    // Creates the AES-256-GCM master key in the Android Keystore on first use and reuses it
    // afterwards, so a reopened file can still be decrypted.
    val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

    return EncryptedSharedPreferences.create(
        preferencesName,
        masterKeyAlias,
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

}
