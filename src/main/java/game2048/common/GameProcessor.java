/*
 * Holds only constants: preference tags, the asset image folder, letter sets, and coin costs and
 * award amounts. It has no methods and no instance fields.
 */
package game2048.common;

public class GameProcessor {
	static final String TAG_STAGE_COUNT = "game_processor_stage_count";
	static final String ADD_AWARD_DAY = "add_award_day";
	
	private static String TAG = "GameProcessor";
	
	/**
	 * The path is relative to the assets root, and the trailing slash lets a file name be appended
	 * directly.
	 */
	public static final String TAG_Images_Folder_In_Asset = "pics/"; 
	public static final String ICON_ID_TAG = "_id";
	private static final int CANDIDATE_LETTER_SIZE = 12;
	/**
	 * CONSONANTS holds the 21 consonants and VOWELS the 5 vowels, together all 26 letters.
	 */
	private static final String[] CONSONANTS = new String[] {"b", "c", "d", "f", "g", "h", "j", "k", "l", "m",
		"n", "p", "q", "r", "s", "t", "v", "w", "x", "y", "z"};
	private static final String[] VOWELS = new String[] {"a", "e", "i", "o", "u"};
	
	public static final int UNLOCK_CERTAIN_WORD_COUNT_TO_AWARD = 3;
	
	public static final int AWARD_DOWNLOAD_GAME = 150;
	public static final int AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES = 5;
	public static final int AWARD_EVERYDAY = 60;
	public static final int AWARD_FOLLOW_TWITTER = 100;
	public static final int AWARD_GOOGLE_PLUS_ADD_ONE = 100;
	public static final int AWARD_LIKE_FB = 100;
	public static final int AWARD_RATE_APP_COUNT = 160;
	public static final int AWARD_SHARE_FB = 100;
	public static final int AWARD_SHARE_TWITTER = 100;
	public static final int AWARD_Subscribe_Youtube = 100;
	public static final int AWARD_UNLOCK_CERTAIN_WORD = 50;
	public static final int AWARD_UNLOCK_LEVEL = 100;
	public static final int AWARD_UNLOCK_WORD_COUNT = 15;
	
	/**
	 * A starting balance of 160 coins covers, for example, 8 reveals at 20, 4 removals at 40, or 6
	 * hints at 25 with 10 left over.
	 */
	public static final int COINS_DEFAULT = 160;
	public static final int COINS_TO_REMOVE = 40;
	public static final int COINS_TO_REVEAL = 20;
	public static final int COINS_TO_SHOW_HINT = 25;
}
