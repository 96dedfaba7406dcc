// Stand-in for ActiveAndroid 3.1 (com.activeandroid.Configuration; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.util.Log;
import com.activeandroid.util.ReflectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Database name, version and model classes. The Builder reads the application's manifest
 * meta-data AA_DB_NAME, AA_DB_VERSION and AA_MODELS (comma-separated model class names), as
 * ActiveAndroid does; unlike ActiveAndroid it does not scan the APK for models when AA_MODELS is
 * absent, so the models are those listed there or added with addModelClass(es).
 */
public class Configuration {
    private Context mContext;
    private String mDatabaseName;
    private int mDatabaseVersion;
    private List<Class<? extends Model>> mModelClasses;

    private Configuration(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public int getDatabaseVersion() {
        return mDatabaseVersion;
    }

    /** The model classes; null when the manifest lists none and none were added. */
    public List<Class<? extends Model>> getModelClasses() {
        return mModelClasses;
    }

    public static class Builder {
        private static final String AA_DB_NAME = "AA_DB_NAME";
        private static final String AA_DB_VERSION = "AA_DB_VERSION";
        private static final String AA_MODELS = "AA_MODELS";
        private static final String DEFAULT_DB_NAME = "Application.db";

        private final Context mContext;
        private String mDatabaseName;
        private Integer mDatabaseVersion;
        private List<Class<? extends Model>> mModelClasses;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder setDatabaseName(String databaseName) {
            mDatabaseName = databaseName;
            return this;
        }

        public Builder setDatabaseVersion(int databaseVersion) {
            mDatabaseVersion = databaseVersion;
            return this;
        }

        public Builder addModelClass(Class<? extends Model> modelClass) {
            if (mModelClasses == null) {
                mModelClasses = new ArrayList<>();
            }
            mModelClasses.add(modelClass);
            return this;
        }

        public Builder addModelClasses(Class<? extends Model>... modelClasses) {
            for (Class<? extends Model> modelClass : modelClasses) {
                addModelClass(modelClass);
            }
            return this;
        }

        /**
         * The built configuration has no cache size and no custom type serializers.
         * ActiveAndroid's Builder also offers setCacheSize and reads serializer classes from
         * AA_SERIALIZERS.
         */
        public Configuration create() {
            Configuration configuration = new Configuration(mContext);
            configuration.mDatabaseName = mDatabaseName != null ? mDatabaseName : metaDatabaseName();
            configuration.mDatabaseVersion = mDatabaseVersion != null ? mDatabaseVersion : metaDatabaseVersion();
            configuration.mModelClasses = mModelClasses != null ? mModelClasses : metaModelClasses();
            return configuration;
        }

        private String metaDatabaseName() {
            String name = ReflectionUtils.getMetaData(mContext, AA_DB_NAME);
            return TextUtils.isEmpty(name) ? DEFAULT_DB_NAME : name;
        }

        private int metaDatabaseVersion() {
            String version = ReflectionUtils.getMetaData(mContext, AA_DB_VERSION);
            try {
                return version == null ? 1 : Math.max(1, Integer.parseInt(version.trim()));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        @SuppressWarnings("unchecked")
        private List<Class<? extends Model>> metaModelClasses() {
            String list = ReflectionUtils.getMetaData(mContext, AA_MODELS);
            if (list == null) {
                return null;
            }
            List<Class<? extends Model>> models = new ArrayList<>();
            for (String name : list.split(",")) {
                name = name.trim();
                if (name.isEmpty()) {
                    continue;
                }
                try {
                    Class<?> type = Class.forName(name, false, mContext.getClassLoader());
                    if (ReflectionUtils.isModel(type)) {
                        models.add((Class<? extends Model>) type);
                    }
                } catch (ClassNotFoundException e) {
                    Log.e("Couldn't create class " + name, e);
                }
            }
            return models;
        }
    }
}
