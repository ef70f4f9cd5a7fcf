package com.ixtaza.android.core;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.Map;

/**
 * Device location collection: once initialised, {@link IxtaZaService} posts each new location to
 * the configured URL with the configured headers.
 */
public final class IxtaZa {

    private static Configuration configuration;

    private IxtaZa() {
    }

    /**
     * Keeps the configuration and starts the collecting service unless it is already running.
     */
    public static void initialize(Configuration configuration) {
        IxtaZa.configuration = configuration;
        Context context = configuration.context;
        if (!ServiceUtils.isServiceRunning(IxtaZaService.class, context)) {
            context.startService(new Intent(context, IxtaZaService.class));
        }
    }

    static Configuration getConfiguration() {
        return configuration;
    }

    public static final class Configuration {
        final Context context;
        final String url;
        final Map<String, String> headers;

        private Configuration(Builder builder) {
            context = builder.context;
            url = builder.url;
            headers = builder.headers;
        }

        public static final class Builder {
            private final Context context;
            private final String url;
            private Map<String, String> headers = Collections.emptyMap();

            public Builder(Context context, String url) {
                this.context = context.getApplicationContext();
                this.url = url;
            }

            public Builder setHeaders(Map<String, String> headers) {
                this.headers = headers;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
