/*
 * Builds tile color palettes keyed by theme and caches the last one, so repeated lookups for the
 * same selected theme reuse one palette object.
 */
package app.game;

import android.content.Context;

import app.config.SaveGameHelper;

public class ThemeColors {

	static class ColorPalette {
		String defaultColor;
		String[] colors = new String[31];

		/**
		 * The level indexes colors directly, so it must lie in 0 to 30; the array has 31 slots.
		 */
		String colorAt(int level) {
			return colors[level];
		}
	}

	private static ColorPalette buildPalette(int themeIndex) {
		// Only theme 1 has a palette; every other index yields null, which paletteFor passes on to
		// callers.
		if (themeIndex != 1) {
			return null;
		}
		ColorPalette palette = new ColorPalette();
		palette.defaultColor = "#2c2b26";
		palette.colors[0] = "#";
		palette.colors[1] = "#eee4da";
		palette.colors[2] = "#ede0c8";
		palette.colors[3] = "#f2b179";
		palette.colors[4] = "#f59563";
		palette.colors[5] = "#f67c5f";
		palette.colors[6] = "#f65e3b";
		palette.colors[7] = "#edcf72";
		palette.colors[8] = "#edcc61";
		palette.colors[9] = "#edc850";
		palette.colors[10] = "#edc53f";
		palette.colors[11] = "#edc22e";
		palette.colors[12] = "#6ecc13";
		palette.colors[13] = "#64c00b";
		palette.colors[14] = "#5cb901";
		palette.colors[15] = "#54a802";
		palette.colors[16] = "#4b8a0f";
		palette.colors[17] = "#5989f7";
		palette.colors[18] = "#4a7ef3";
		palette.colors[19] = "#386ee9";
		palette.colors[20] = "#265fdf";
		palette.colors[21] = "#164fd1";
		palette.colors[22] = "#ac3dac";
		palette.colors[23] = "#a031a0";
		palette.colors[24] = "#942694";
		palette.colors[25] = "#8a1e8a";
		palette.colors[26] = "#7e157e";
		palette.colors[27] = "#5b5747";
		palette.colors[28] = "#4f4c40";
		palette.colors[29] = "#3c3a32";
		// Fills the slots after the listed levels with the default color; with 31 slots, this sets
		// only index 30.
		for (int i = 30; i < palette.colors.length; i++) {
			palette.colors[i] = palette.defaultColor;
		}
		return palette;
	}

	private static ColorPalette cachedPalette;
	private static int cachedTheme;

	static ColorPalette paletteFor(Context ctx) {
		int theme = SaveGameHelper.getSelectedThemeIndex(ctx);
		// The cache starts with theme 0 and a null palette, which matches buildPalette(0), so the
		// first rebuild happens for the first nonzero theme.
		if (cachedTheme != theme) {
			cachedTheme = theme;
			cachedPalette = buildPalette(theme);
		}
		return cachedPalette;
	}

}
