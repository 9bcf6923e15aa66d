/*
 * Maps the project tag set in the app's meta-data to per-project answers: which build this is, its
 * privacy-policy URL, support email, image extension and display name. The tag is read from
 * AppMetaDataHandler's realProjectTag on the first query and cached in the static projectTag, so
 * every later query compares against the same value. A tag that is still -1 after loading throws
 * IllegalStateException, so any query fails fast when the meta-data was not filled in. The class
 * also keeps an in-memory timestamp set by markUpdateTime.
 */
package app.meta;

import android.content.Context;

import app.ad.meta.AppMetaDataHandler;

public class ProjectRegistry {

	/**
	 * -1 means not loaded yet. The field is package-private, so code in app.meta can preset or
	 * reset it, and after a reset to -1 the next query reloads it from meta-data.
	 */
	static int projectTag = -1;
	/**
	 * Kept in memory only: it is 0 until markUpdateTime runs, and it is lost when the process
	 * restarts.
	 */
	private static long lastUpdateTime;

	public static void markUpdateTime(Context context) {
		lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Each isXProject check follows this pattern: load the tag on first use, then compare it with
	 * one constant. Because loading can throw, even a simple check fails when no tag is
	 * configured.
	 */
	public static boolean is2048Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_2048;
	}

	public static boolean is4P1SProject(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_4P1S;
	}

	public static boolean isCarQ2Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_CarQ_2;
	}

	/**
	 * The EmojiQ project spans three tags (26, 27 and 30), and any of them counts.
	 */
	public static boolean isEmojiQProject(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		
		if (projectTag == Project_Tag_EmojiQ_1 || projectTag == Project_Tag_EmojiQ_2 || projectTag == Project_Tag_EmojiQ_3) {
			return true;
		} 
		
		return false;
	}

	public static boolean isFCLQProject(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_FCLQ_3;
	}

	public static boolean isGtb1Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_GTB_1;
	}

	public static boolean isGtb4Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_GTB_4;
	}

	public static boolean isGtb5Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_GTB_5;
	}

	public static boolean isIcom2Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_Icom_2;
	}

	public static boolean isIcom4Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_Icom_4;
	}

	public static boolean isIcom5Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_Icom_5;
	}

	public static boolean isMovQProject(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_MovQ_1;
	}

	public static boolean isProjectTag13(Context context) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(context);
		}
		return projectTag == Project_Tag_13;
	}

	public static boolean isProjectTag17(Context context) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(context);
		}
		return projectTag == Project_Tag_17;
	}

	public static boolean isProjectTag18(Context context) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(context);
		}
		return projectTag == Project_Tag_18;
	}

	public static boolean isProjectTag23(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_23;
	}

	public static boolean isProjectTag24(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_24;
	}

	public static boolean isProjectTag3(Context context) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(context);
		}
		return projectTag == Project_Tag_3;
	}

	/**
	 * Writes projectTag itself and also returns it. When the meta-data holds -1 it throws, and
	 * projectTag stays -1, so the next query reads the meta-data again.
	 */
	private static int loadProjectTag(Context context) {
		if (projectTag == -1) {
			projectTag = AppMetaDataHandler.getMeta(context).realProjectTag;
			
			if (projectTag == -1) {
				throw new IllegalStateException("Error!!! You have NOT set mTagRealProject attribute in the concrete project's AppMetaData class!!!");
			}
		}
		return projectTag;
	}

	/**
	 * Branches are tested in order and the first match wins, and each test may trigger the lazy
	 * tag load. The first four branches give the same URL. FCLQ_3 and Icom_5 get a second URL, and
	 * every other tag, including one with no constant, gets the default.
	 */
	public static String getPrivacyPolicyUrl(Context applicationContext) {
		String retUrl = null;
		
		if (isGtb1Project(applicationContext) || isGtb3Project(applicationContext) || isGtb4Project(applicationContext) || isGtb5Project(applicationContext)) {
			retUrl = "http://northlight.example/privacypolicy";
		} else if (isProjectTag13(applicationContext) 
				|| isIcom2Project(applicationContext) 
				|| isIcom3Project(applicationContext)
				|| isIcom4Project(applicationContext)
				|| isMovQProject(applicationContext)
				|| is2048Project(applicationContext)
				|| isProjectTag23(applicationContext)
				|| isShadowQProject(applicationContext)
				)
		{
			retUrl = "http://northlight.example/privacypolicy";
		} else if (isCarQ2Project(applicationContext) || isProjectTag17(applicationContext)) {
			retUrl = "http://northlight.example/privacypolicy";
		} else if (is4P1SProject(applicationContext) || isRiddle1Project(applicationContext) || isRiddle2Project(applicationContext)
				|| isProjectTag18(applicationContext) || isEmojiQProject(applicationContext)) 
		{
			retUrl = "http://northlight.example/privacypolicy";
		} else if (isFCLQProject(applicationContext) || isIcom5Project(applicationContext)) {
			retUrl = "http://redpine.example/privacypolicy";
		} else {
			retUrl = "http://bluefern.example/privacypolicy";
		}
		return retUrl;
	}

	/**
	 * Tag 13, tag 23 and Icom_4 share one address, 2048 gets its own, and any other tag gets the
	 * default. For example, tag 21 (Icom_4) takes the first branch.
	 */
	public static String getSupportEmail(Context applicationContext) {
		String retMail = null;
		
		if (isProjectTag13(applicationContext) || isProjectTag23(applicationContext) || isIcom4Project(applicationContext)) {
			retMail = "support@northlight.example";
		} else if (is2048Project(applicationContext)) {
			retMail = "support@greyoak.example";
		} else {
			retMail = "support@bluefern.example";
		}
		return retMail;
	}

	public static boolean isGtb3Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_GTB_3;
	}

	public static boolean isIcom3Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_Icom_3;
	}

	public static boolean isShadowQProject(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_ShadowQ_1;
	}

	public static boolean isRiddle1Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_Riddle_1;
	}

	public static boolean isRiddle2Project(Context applicationContext) {
		if (projectTag == -1) {
			projectTag = loadProjectTag(applicationContext);
		}
		return projectTag == Project_Tag_Riddle_2;
	}

	/**
	 * jpg for tag 3 and for 4P1S (tag 9), png for every other tag.
	 */
	public static String getImageExtension(Context context) {
		if (ProjectRegistry.isProjectTag3(context) || is4P1SProject(context)) {
			return "jpg";
		}
		return "png";
	}

	/**
	 * These are the values stored in realProjectTag, and they are not contiguous. LqFun_1, Icom_1,
	 * GTB_2, CarQ_1 and WTW_1 have no isXProject check here, but they still get a name in
	 * getProjectName.
	 */
	public final static int Project_Tag_LqFun_1 = 0;
	public final static int Project_Tag_GTB_1 = 1;
	public final static int Project_Tag_Icom_1 = 2;
	public final static int Project_Tag_Riddle_1 = 5;
	public final static int Project_Tag_13 = 13;
	public final static int Project_Tag_Icom_2 = 6;
	public final static int Project_Tag_GTB_2 = 8;
	public final static int Project_Tag_4P1S = 9;
	public final static int Project_Tag_CarQ_2 = 10;
	public final static int Project_Tag_GTB_3 = 15;
	public final static int Project_Tag_GTB_4 = 22;
	public final static int Project_Tag_GTB_5 = 28;
	public final static int Project_Tag_Icom_3 = 16;
	public final static int Project_Tag_ShadowQ_1 = 11;
	public final static int Project_Tag_23 = 23;
	public final static int Project_Tag_Riddle_2 = 19;
	public final static int Project_Tag_FCLQ_3 = 20;
	public final static int Project_Tag_Icom_4 = 21;
	public final static int Project_Tag_MovQ_1 = 25;
	public final static int Project_Tag_CarQ_1 = 35;
	public final static int Project_Tag_WTW_1 = 33;
	
	public final static int Project_Tag_EmojiQ_1 = 26;
	public final static int Project_Tag_EmojiQ_2 = 27;
	public final static int Project_Tag_EmojiQ_3 = 30;
	
	public final static int Project_Tag_Icom_5 = 32;

	public final static int Project_Tag_2048 = 12;

	public final static int Project_Tag_3 = 3;

	public final static int Project_Tag_18 = 18;
	public final static int Project_Tag_17 = 17;

	public final static int Project_Tag_24 = 24;

	/**
	 * Accepts any tag, not only the configured one, so PromoApp passes its appId here. Tags 3, 13,
	 * 17, 18, 23, 24, 26 and 27 have no case and get No_Name, like any unknown value. The 2048 and
	 * 4P1S names carry a _1 suffix that their constants lack.
	 */
	public static String getProjectName(int projectTag) {
		String projectName = "";
		switch (projectTag) {
			case Project_Tag_EmojiQ_3:
				projectName = "EmojiQ_3";
			break;
			case Project_Tag_FCLQ_3:
				projectName = "FCLQ_3";
			break;
			case Project_Tag_Icom_5:
				projectName = "Icom_5";
			break;
			case Project_Tag_Icom_4:
				projectName = "Icom_4";
			break;

			case Project_Tag_LqFun_1:
				projectName = "LqFun_1";
			break;
			case Project_Tag_GTB_1:
				projectName = "GTB_1";
			break;
			case Project_Tag_Icom_1:
				projectName = "Icom_1";
			break;
			case Project_Tag_Riddle_1:
				projectName = "Riddle_1";
			break;
			case Project_Tag_Icom_2:
				projectName = "Icom_2";
			break;
			case Project_Tag_GTB_2:
				projectName = "GTB_2";
			break;
			case Project_Tag_2048:
				projectName = "2048_1";
			break;
			case Project_Tag_4P1S:
				projectName = "4P1S_1";
			break;
			case Project_Tag_CarQ_2:
				projectName = "CarQ_2";
			break;
			case Project_Tag_GTB_3:
				projectName = "GTB_3";
			break;
			case Project_Tag_GTB_4:
				projectName = "GTB_4";
			break;
			case Project_Tag_GTB_5:
				projectName = "GTB_5";
			break;
			case Project_Tag_Icom_3:
				projectName = "Icom_3";
			break;
			case Project_Tag_Riddle_2:
				projectName = "Riddle_2";
			break;
			case Project_Tag_ShadowQ_1:
				projectName = "ShadowQ_1";
			break;
			case Project_Tag_MovQ_1:
				projectName = "MovQ_1";
			break;
			case Project_Tag_CarQ_1:
				projectName = "CarQ_1";
			break;
			case Project_Tag_WTW_1:
				projectName = "WTW_1";
			break;

			default:
				projectName = "No_Name";
			break;
		}
		return projectName;
	}

	/**
	 * Context is ignored; returns 0 if markUpdateTime was never called.
	 */
	public static long getLastUpdateTime(Context context) {
		return lastUpdateTime;
	}

}
