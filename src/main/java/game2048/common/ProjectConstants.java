/*
 * Holds package-private question titles and public integer project tags, plus a mutable static
 * project_tag that starts at project_tag_none (-1).
 */
package game2048.common;

public class ProjectConstants {
	static final String TAG_Real_Project = "tag_real_project";
 	static final String TAG = "ProjectConstants";
 	
	static final String brandFbAskTitle = "What's the brand/logo?";
	static final String carBrandFbAskTitle = "What's the car brand?";
	static final String fourPics1SongFbAskTitle = "What's the song in this pictures?";
	static final String fourPics1WordFbAskTitle = "What's the word in this pictures?";
	static final String icoManiaFbAskTitle = "What's the icon?";
	static final String riddleFbAskTitle = "Guess The Riddle! Riddle Me That!";
 	
	public static final int project_tag_none = -1;
	/**
	 * The tag values are not sequential: 4 and 7 are unassigned and guessthebrand_2 uses 8. Code
	 * matching on tags must therefore use these constants rather than a numeric range.
	 */
	public static final int project_tag_guessthebrand_1 = 1;
	public static final int project_tag_icomania_1 = 2;
	public static final int project_tag_4pics1word_4 = 3;
	public static final int project_tag_guessthebrand_2 = 8;
	public static final int project_tag_riddle_me_1 = 5;
	public static final int project_tag_icomania_2 = 6;
	
	public static final int project_tag_4pics1song_1 = 9;
	public static final int project_tag_logoquiz_car_2 = 10;
	public static final int project_tag_shadow_1 = 11;
	
	/**
	 * Package-private and not final, so any class in game2048.common can reassign it; nothing here
	 * changes it from the default.
	 */
	static int project_tag = project_tag_none;
}
