/*
 * Reuses the shared settings screen unchanged under this app's package.
 */
package game2048.b2048game.twozerofoureight2048.game;

public class SettingsActivity extends app.game.SettingsActivity {
}
