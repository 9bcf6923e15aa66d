/*
 * Menu screen that completes the base class's start intent so that it opens MainActivity.
 */
package game2048.b2048game.twozerofoureight2048.game;

import android.content.Intent;

import app.game.MenuActivityBase;

public class MenuActivity extends MenuActivityBase {
    @Override
    protected Intent buildStartIntent(Intent intent) {
        intent.setClass(this, MainActivity.class);
        return intent;
    }
}
