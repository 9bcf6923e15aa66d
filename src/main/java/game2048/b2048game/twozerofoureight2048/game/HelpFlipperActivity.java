/*
 * Reuses the shared help flipper screen unchanged under this app's package.
 */
package game2048.b2048game.twozerofoureight2048.game;

public class HelpFlipperActivity extends app.game.HelpFlipperActivity {
}
