// Stand-in for PRDownloader (com.downloader), which no registry here serves: the app only initializes
// it (it downloads nothing through it), so initialize only keeps the config.
package com.downloader;

import android.content.Context;

public class PRDownloader {

    private static PRDownloaderConfig config;

    public static void initialize(Context context) {
        initialize(context, PRDownloaderConfig.newBuilder().build());
    }

    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.config = config;
    }
}
