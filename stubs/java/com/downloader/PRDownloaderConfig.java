// Stand-in for PRDownloader (com.downloader), which no registry here serves: the downloader settings
// the app builds. The app only initializes PRDownloader, so the settings are only kept.
package com.downloader;

public class PRDownloaderConfig {

    private final boolean databaseEnabled;

    private PRDownloaderConfig(Builder builder) {
        databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private boolean databaseEnabled;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
