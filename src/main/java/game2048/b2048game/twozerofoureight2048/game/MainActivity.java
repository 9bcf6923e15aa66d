package game2048.b2048game.twozerofoureight2048.game;

import app.game.MainActivityBase;

/**
 * The game screen of this app; MenuActivity starts it with the extra "GameTilesMode".
 */
public class MainActivity extends MainActivityBase {
}
