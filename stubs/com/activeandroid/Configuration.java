package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for ActiveAndroid's Configuration (no registry serves ActiveAndroid): the context and
 * the model classes whose tables ActiveAndroid.initialize creates.
 */
public class Configuration {
    /** The database file the app opens (and deletes on its first start after an update). */
    static final String DATABASE_NAME = "myCar.db";
    /**
     * Name and version are fixed here; ActiveAndroid takes them from the manifest or the builder.
     */
    static final int DATABASE_VERSION = 1;

    final Context context;
    final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.modelClasses = modelClasses;
    }

    public static class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public Builder addModelClasses(Class<? extends Model>... classes) {
            Collections.addAll(modelClasses, classes);
            return this;
        }

        public Configuration create() {
            return new Configuration(context, new ArrayList<>(modelClasses));
        }
    }
}
