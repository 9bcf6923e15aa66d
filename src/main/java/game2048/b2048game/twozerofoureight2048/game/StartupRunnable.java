/*
 * Startup task built by AppMetaContext.createStartupTasks. When run, it preloads the game's assets
 * through Common2048Utils using the context captured at construction.
 */
package game2048.b2048game.twozerofoureight2048.game;

import android.content.Context;

import app.config.Common2048Utils;

class StartupRunnable implements Runnable {
    final AppMetaContext metaContext;
    final Context context;

    StartupRunnable(AppMetaContext metaContext, Context context) {
        this.metaContext = metaContext;
        this.context = context;
    }

    @Override
    public void run() {
        Common2048Utils.preloadAssets(this.context);
    }
}
