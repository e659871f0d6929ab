/*
 * Holds a fixed catalogue of ninety exercise records as public static constants ACTION_1 to
 * ACTION_90. Each record bundles an id, Android string and drawable resource ids, an image list, a
 * boolean flag and a text key taken from the private videoIds array. The class initializer runs in
 * textual order: it fills videoIds first, then builds each constant through the public
 * constructor, which only stores its arguments. Callers then read records through getters; there
 * are no setters and no lookup by id, so code refers to the constants by name. Every caller sees
 * the same record objects, so anything reachable through a getter, such as the image array, is
 * shared state.
 */
package slim.women.exercise.workout.action;

import exercise.girls.fitness.weightloss.R;

/**
 * One exercise record. In the shown code, instances are created only by the constants at the
 * bottom of the class, but the constructor is public, so other code can build more.
 */
public class WorkoutAction {

	/**
	 * Numeric id, equal to N for constant ACTION_N (1 to 90). The constructor does not check that
	 * ids are unique or in range.
	 */
	private int id;
	/**
	 * String resource id returned by getTitleRes. It is filled from the constructor's third
	 * argument, which in every table entry is the action_N_desc string, not the action_N_title
	 * one.
	 */
	private int titleRes;
	/**
	 * Set from the constructor's fourth argument; each table entry passes its action_N_desc_local
	 * string here.
	 */
	private int descRes;
	/**
	 * Drawable ids for the exercise pictures, kept in the order given. The table uses arrays of
	 * one, two or four entries and never an empty one.
	 */
	private int[] imageRes;
	/**
	 * Drawable id. Entries 1 to 55 use muscle_N with the same N, ACTION_65 and ACTION_66 reuse
	 * muscle_18 and muscle_45, and every other entry shares muscle_0.
	 */
	private int muscleRes;
	/**
	 * Key taken from videoIds by index at the call site. ACTION_1 to ACTION_65 read index N minus
	 * 1, ACTION_66 reads index 44 (the same key as ACTION_45), and ACTION_67 to ACTION_90 read
	 * index N minus 2, ending at 88. Every index from 0 to 88 is used once, except 44, which is
	 * used twice.
	 */
	private String videoId;
	/**
	 * Flag returned by isPaired. Unlike the private fields above, it has no access modifier, so
	 * code in the same package can write it directly. Because each constant is a single shared
	 * object, such a write is seen by every user of that constant. In the table, every entry built
	 * with false has one image and every entry built with true has two or four, but nothing
	 * derives one from the other.
	 */
	boolean paired;

	/**
	 * Returns the id passed to the constructor; for ACTION_37 this is 37.
	 */
	public int getId() {

		return id;
	}

	/**
	 * Returns the key picked from videoIds at construction. Equal keys are possible: ACTION_66
	 * returns the same string as ACTION_45, and ACTION_5 and ACTION_6 get equal strings from
	 * indices 4 and 5. A key therefore does not identify one action.
	 */
	public String getVideoId() {
		// Returns the stored reference; it is non-null for every table entry, since all 89 array
		// slots hold a literal.
		return videoId;
	}

	/**
	 * Picture ids in display order, with length 1, 2 or 4 for the table entries.
	 */
	public int[] getImageRes() {
		// Hands out the stored array itself, not a copy. A write into it changes that constant's
		// pictures for every caller for the rest of the process, so callers should only read it.
		return imageRes;
	}

	/**
	 * Returns the third constructor argument; for ACTION_1 that is R.string.action_1_desc.
	 */
	public int getTitleRes() {
		return titleRes;
	}

	/**
	 * Returns the fourth constructor argument; for ACTION_1 that is R.string.action_1_desc_local.
	 */
	public int getDescRes() {
		return descRes;
	}

	/**
	 * Returns the muscle drawable id; ACTION_12 gives R.drawable.muscle_12, ACTION_65 gives
	 * R.drawable.muscle_18 and ACTION_56 gives R.drawable.muscle_0.
	 */
	public int getMuscleRes() {
		return muscleRes;
	}


	/**
	 * Reads the field's current value, so it reflects any later write from the same package, not
	 * only the constructor value. ACTION_4 returns false and ACTION_1 returns true.
	 */
	public boolean isPaired() {
		return paired;
	}

	/**
	 * Stores its arguments with no checks: a null or empty image array, a null key or a repeated
	 * id are all accepted. For ACTION_2 it stores id 2, title field R.string.action_2_desc, desc
	 * field R.string.action_2_desc_local, a two-image array, muscle_2, true and the string at
	 * videoIds[1].
	 */
	public WorkoutAction(int id,int titleRes, int titleString, int descRes, int[] imageRes, int muscleRes, boolean paired, String videoId) {
		// There is no check against other instances, so two records with the same id cannot be
		// told apart by getId.
		this.id = id;
		// Takes the third parameter. The second parameter, titleRes, is not stored in any field,
		// so changing that argument at a call site has no effect on any getter.
		this.titleRes = titleString;
		// Receives the fourth argument, which is the desc_local string in every table entry.
		this.descRes = descRes;
		// Keeps the caller's array by reference. Each table entry builds its own array literal, so
		// no two constants share one.
		this.imageRes = imageRes;
		// Accepts any int; the table passes either the matching muscle_N, muscle_18, muscle_45 or
		// muscle_0.
		this.muscleRes = muscleRes;
		// Stored as passed and not computed from the image count.
		this.paired = paired;
		// Stored as given; several constants receive equal strings, as noted at getVideoId.
		this.videoId = videoId;
	}

	/**
	 * Keys indexed from 0. The array holds 89 entries, so valid indices are 0 to 88, and the
	 * trailing numbers are index plus one, not action ids. The array must stay above the
	 * constants, because static initializers run in textual order. If it were declared after them,
	 * it would still be null when ACTION_1 reads videoIds[0], and the NullPointerException would
	 * fail class initialization. Likewise, an index of 89 or more at any call site would throw
	 * ArrayIndexOutOfBoundsException while the class loads.
	 */
	private static String[] videoIds = {
			"9FGilxCbdz8",//1
			"eedJTiasudk",//2
			"QOVaHwm-Q6U",//3
			"ASdvN_XEl_c",//4
			"jgh6sGwtTwk",//5
			"jgh6sGwtTwk",//6
			"Gr8Nvldbz6A",//7
			"4csegA8YhlE",//8
			"SU2UmCkiKC8",//9
			"a0l-cD0XtfU",//10
			"fBZHkGT0W5Y",//11
			"Wvxo31JQ3t4",//12
			"SJ1Xuz9D-ZQ",//13
			"SJ1Xuz9D-ZQ",//14
			"hyv14e2QDq0",//15
			"I0EJnQlJqMU",//16
			"d9SmrAwYBLQ",//17
			"Iwyvozckjak",//18
			"eEG9uXjx4vQ",//19
			"J6Y520KkwOA",//20
			"oIwdTQElJNg",//21
			"HtHxnWmMgzM",//22
			"HtHxnWmMgzM",//23
			"CSukQdpkIkY",//24
			"O_PrsI5_8y4",//25
			"LA1n11ph_wU",//26
			"LA1n11ph_wU",//27
			"aH-C6hXPEH0",//28
			"utzhPQuXWcA",//29
			"5eSM88TFzAs",//30
			"3aQXaB4PU_A",//31
			"aLLmy_lvWks",//32
			"JupYk_YSPJs",//33
			"JupYk_YSPJs",//34
			"UB4AG8EyHmw",//35
			"RCWkvwz7DoU",//36
			"RCWkvwz7DoU",//37
			"nrLo5QCCfCc",//38
			"nrLo5QCCfCc",//39
			"ANue9qDFg90",//40
			"fmlmN1XQ5g4",//41
			"fmlmN1XQ5g4",//42
			"mgBCOVR1hqw",//43
			"oDdkytliOqE",//44
			"3y0GaQkYxP0",//45
			"I1BEYlZVp6A",//46
			"HE5IBnWYEq4",//47
			"xxgxVU1NsNc",//48
			"X3YrlBmjWrY",//49
			"SIWoynO5z9Q",//50
			"MJao9o7ROs0",//51
			"-koP10y1qZI",//52
			"-koP10y1qZI",//53
			"-dcgaJJQ_fk",//54
			"uj001FhllVU",//55
			"XU0wJ0OTopU",//56
			"0KzyEgkq7zw",//57
			"3hT2H0mMHNQ",//58
			"3hT2H0mMHNQ",//59
			"ykiASus9kmg",//60
			"wdln9qWYloU",//61
			"wdln9qWYloU",//62
			"QbIrd6onJwQ",//63
			"QbIrd6onJwQ",//64
			"jDwoBqPH0jk",//65
			"XULOKw4E4P4",//66
			"LjucH2nN6_s",//67
			"LjucH2nN6_s",//68
			"XnlhMyDDFV0",//69
			"XnlhMyDDFV0",//70
			"BxadYODEuFM",//71
			"G0EdB5vwmJY",//72
			"G0EdB5vwmJY",//73
			"68OHtR-77yA",//74
			"68OHtR-77yA",//75
			"p6M6bHmFLEM",//76
			"p6M6bHmFLEM",//77
			"uEc5hrgIYx4",//78
			"uEc5hrgIYx4",//79
			"YqOqM79McYY",//80
			"zaongQlYTto",//81
			"zaongQlYTto",//82
			"VQyOwm5hmHw",//83
			"v1KltmDT8TE",//84
			"eqVMAPM00DM",//85
			"1Pik2RuIQZk",//86
			"1Pik2RuIQZk",//87
			"468_XJhn_mg",//88
			"468_XJhn_mg",//89

	};

	//1
	public static final WorkoutAction ACTION_1 = new WorkoutAction(1,R.string.action_1_title, R.string.action_1_desc, R.string.action_1_desc_local,
			new int[]{R.drawable.action_1_1, R.drawable.action_1_2, R.drawable.action_1_3, R.drawable.action_1_4}, R.drawable.muscle_1, true,videoIds[0]);
	//2
	public static final WorkoutAction ACTION_2 = new WorkoutAction(2,R.string.action_2_title, R.string.action_2_desc, R.string.action_2_desc_local,
			new int[]{R.drawable.action_2_1, R.drawable.action_2_2}, R.drawable.muscle_2, true,videoIds[1]);
	//3
	public static final WorkoutAction ACTION_3 = new WorkoutAction(3,R.string.action_3_title, R.string.action_3_desc, R.string.action_3_desc_local,
			new int[]{R.drawable.action_3_1, R.drawable.action_3_2, R.drawable.action_3_3, R.drawable.action_3_4 }, R.drawable.muscle_3, true,videoIds[2]);
	//4
	public static final WorkoutAction ACTION_4 = new WorkoutAction(4,R.string.action_4_title,R.string.action_4_desc, R.string.action_4_desc_local,
			new int[]{R.drawable.action_4_1}, R.drawable.muscle_4, false,videoIds[3]);
	//5
	public static final WorkoutAction ACTION_5 = new WorkoutAction(5,R.string.action_5_title, R.string.action_5_desc, R.string.action_5_desc_local,
			new int[]{R.drawable.action_5_1, R.drawable.action_5_2,}, R.drawable.muscle_5, true,videoIds[4]);
	//6
	public static final WorkoutAction ACTION_6 = new WorkoutAction(6,R.string.action_6_title, R.string.action_6_desc, R.string.action_6_desc_local,
			new int[]{R.drawable.action_6_1, R.drawable.action_6_2}, R.drawable.muscle_6, true,videoIds[5]);
	//7
	public static final WorkoutAction ACTION_7 = new WorkoutAction(7,R.string.action_7_title, R.string.action_7_desc, R.string.action_7_desc_local,new int[]{
			R.drawable.action_7_1,
			R.drawable.action_7_2,
			R.drawable.action_7_3,
			R.drawable.action_7_4
	}, R.drawable.muscle_7, true,videoIds[6]);
	//8
	public static final WorkoutAction ACTION_8 = new WorkoutAction(8,R.string.action_8_title,
			R.string.action_8_desc, R.string.action_8_desc_local,
			new int[]{R.drawable.action_8_1, R.drawable.action_8_2}, R.drawable.muscle_8, true, videoIds[7]);
	//9
	public static final WorkoutAction ACTION_9 = new WorkoutAction(9,R.string.action_9_title,
			R.string.action_9_desc, R.string.action_9_desc_local,
			new int[]{R.drawable.action_9_1, R.drawable.action_9_2}, R.drawable.muscle_9, true,videoIds[8]);
	//10
	public static final WorkoutAction ACTION_10 = new WorkoutAction(10,R.string.action_10_title,
			R.string.action_10_desc,R.string.action_10_desc_local,
			new int[]{R.drawable.action_10_1, R.drawable.action_10_2}, R.drawable.muscle_10, true,videoIds[9]);
	//11
	public static final WorkoutAction ACTION_11 = new WorkoutAction(11,R.string.action_11_title,
			R.string.action_11_desc,R.string.action_11_desc_local,
			new int[]{R.drawable.action_11_1, R.drawable.action_11_2,
					R.drawable.action_11_3, R.drawable.action_11_4
			}, R.drawable.muscle_11, true,videoIds[10]);
	//12
	public static final WorkoutAction ACTION_12 = new WorkoutAction(12,R.string.action_12_title,
			R.string.action_12_desc,R.string.action_12_desc_local,
			new int[]{R.drawable.action_12_1, R.drawable.action_12_2}, R.drawable.muscle_12, true,videoIds[11]);
	//13
	public static final WorkoutAction ACTION_13 = new WorkoutAction(13,R.string.action_13_title,
			R.string.action_13_desc,R.string.action_13_desc_local,
			new int[]{R.drawable.action_13_1, R.drawable.action_13_2}, R.drawable.muscle_13, true,videoIds[12]);
	//14
	public static final WorkoutAction ACTION_14 = new WorkoutAction(14,R.string.action_14_title,
			R.string.action_14_desc,R.string.action_14_desc_local,
			new int[]{R.drawable.action_14_1, R.drawable.action_14_2}, R.drawable.muscle_14, true,videoIds[13]);
	//15
	public static final WorkoutAction ACTION_15 = new WorkoutAction(15,R.string.action_15_title,
			R.string.action_15_desc,R.string.action_15_desc_local,
			new int[]{R.drawable.action_15_1, R.drawable.action_15_2}, R.drawable.muscle_15, true,videoIds[14]);
	//16
	public static final WorkoutAction ACTION_16 = new WorkoutAction(16,R.string.action_16_title,
			R.string.action_16_desc,R.string.action_16_desc_local,
			new int[]{R.drawable.action_16_1, R.drawable.action_16_2}, R.drawable.muscle_16, true,videoIds[15]);
	//17
	public static final WorkoutAction ACTION_17 = new WorkoutAction(17,R.string.action_17_title,
			R.string.action_17_desc,R.string.action_17_desc_local,
			new int[]{R.drawable.action_17_1, R.drawable.action_17_2}, R.drawable.muscle_17, true,videoIds[16]);
	//18
	public static final WorkoutAction ACTION_18 = new WorkoutAction(18,R.string.action_18_title,
			R.string.action_18_desc,R.string.action_18_desc_local,
			new int[]{R.drawable.action_18_1, R.drawable.action_18_2}, R.drawable.muscle_18, true,videoIds[17]);
	//19
	public static final WorkoutAction ACTION_19 = new WorkoutAction(19,R.string.action_19_title,
			R.string.action_19_desc,R.string.action_19_desc_local,
			new int[]{
					R.drawable.action_19_1,
					R.drawable.action_19_2,
					R.drawable.action_19_3,
					R.drawable.action_19_4
			}, R.drawable.muscle_19, true,videoIds[18]);
	//20
	public static final WorkoutAction ACTION_20 = new WorkoutAction(20,R.string.action_20_title,
			R.string.action_20_desc,R.string.action_20_desc_local,
			new int[]{R.drawable.action_20_1, R.drawable.action_20_2}, R.drawable.muscle_20, true,videoIds[19]);
	//21
	public static final WorkoutAction ACTION_21 = new WorkoutAction(21,R.string.action_21_title,
			R.string.action_21_desc,R.string.action_21_desc_local,
			new int[]{R.drawable.action_21_1, R.drawable.action_21_2}, R.drawable.muscle_21, true,videoIds[20]);
    //22
	public static final WorkoutAction ACTION_22 = new WorkoutAction(22,R.string.action_22_title,
            R.string.action_22_desc,R.string.action_22_desc_local,
            new int[]{R.drawable.action_22_1, R.drawable.action_22_2}, R.drawable.muscle_22, true,videoIds[21]);
    //23
	public static final WorkoutAction ACTION_23 = new WorkoutAction(23,R.string.action_23_title,
            R.string.action_23_desc,R.string.action_23_desc_local,
            new int[]{R.drawable.action_23_1, R.drawable.action_23_2}, R.drawable.muscle_23, true,videoIds[22]);
    //24
	public static final WorkoutAction ACTION_24 = new WorkoutAction(24,R.string.action_24_title,
            R.string.action_24_desc,R.string.action_24_desc_local,
            new int[]{R.drawable.action_24_1, R.drawable.action_24_2}, R.drawable.muscle_24, true,videoIds[23]);
    //25
	public static final WorkoutAction ACTION_25 = new WorkoutAction(25,R.string.action_25_title,
            R.string.action_25_desc,R.string.action_25_desc_local,
            new int[]{R.drawable.action_25_1, R.drawable.action_25_2}, R.drawable.muscle_25, true,videoIds[24]);
//26
	public static final WorkoutAction ACTION_26 = new WorkoutAction(26,R.string.action_26_title,
            R.string.action_26_desc,R.string.action_26_desc_local,
            new int[]{R.drawable.action_26_1, R.drawable.action_26_2}, R.drawable.muscle_26, true,videoIds[25]);
//27
	public static final WorkoutAction ACTION_27 = new WorkoutAction(27,R.string.action_27_title,
            R.string.action_27_desc,R.string.action_27_desc_local,
            new int[]{R.drawable.action_27_1, R.drawable.action_27_2}, R.drawable.muscle_27, true,videoIds[26]);
    //28
	public static final WorkoutAction ACTION_28 = new WorkoutAction(28,R.string.action_28_title,
            R.string.action_28_desc,R.string.action_28_desc_local,
            new int[]{R.drawable.action_28_1, R.drawable.action_28_2}, R.drawable.muscle_28, true,videoIds[27]);
    //29
	public static final WorkoutAction ACTION_29 = new WorkoutAction(29,R.string.action_29_title,
            R.string.action_29_desc,R.string.action_29_desc_local,
            new int[]{R.drawable.action_29_1, R.drawable.action_29_2}, R.drawable.muscle_29, true,videoIds[28]);
    //30
	public static final WorkoutAction ACTION_30 = new WorkoutAction(30,R.string.action_30_title,
            R.string.action_30_desc,R.string.action_30_desc_local,
            new int[]{R.drawable.action_30_1, R.drawable.action_30_2}, R.drawable.muscle_30, true,videoIds[29]);
    //31
	public static final WorkoutAction ACTION_31 = new WorkoutAction(31,R.string.action_31_title,
            R.string.action_31_desc,R.string.action_31_desc_local,
            new int[]{R.drawable.action_31_1, R.drawable.action_31_2}, R.drawable.muscle_31, true,videoIds[30]);
    //32
	public static final WorkoutAction ACTION_32 = new WorkoutAction(32,R.string.action_32_title,
            R.string.action_32_desc,R.string.action_32_desc_local,
            new int[]{R.drawable.action_32_1, R.drawable.action_32_2}, R.drawable.muscle_32, true,videoIds[31]);
    //33
	public static final WorkoutAction ACTION_33 = new WorkoutAction(33,R.string.action_33_title,
            R.string.action_33_desc,R.string.action_33_desc_local,
            new int[]{R.drawable.action_33_1, R.drawable.action_33_2}, R.drawable.muscle_33, true,videoIds[32]);
    //34
	public static final WorkoutAction ACTION_34 = new WorkoutAction(34,R.string.action_34_title,
            R.string.action_34_desc,R.string.action_34_desc_local,
            new int[]{R.drawable.action_34_1, R.drawable.action_34_2}, R.drawable.muscle_34, true,videoIds[33]);
    //35
	public static final WorkoutAction ACTION_35 = new WorkoutAction(35,R.string.action_35_title,
            R.string.action_35_desc,R.string.action_35_desc_local,
            new int[]{R.drawable.action_35_1}, R.drawable.muscle_35, false,videoIds[34]);
//36
	public static final WorkoutAction ACTION_36 = new WorkoutAction(36,R.string.action_36_title,
            R.string.action_36_desc,R.string.action_36_desc_local,
            new int[]{R.drawable.action_36_1, R.drawable.action_36_2}, R.drawable.muscle_36, true,videoIds[35]);
//37
	public static final WorkoutAction ACTION_37 = new WorkoutAction(37,R.string.action_37_title,
            R.string.action_37_desc,R.string.action_37_desc_local,
            new int[]{R.drawable.action_37_1, R.drawable.action_37_2}, R.drawable.muscle_37, true,videoIds[36]);
//38
	public static final WorkoutAction ACTION_38 = new WorkoutAction(38,R.string.action_38_title,
            R.string.action_38_desc,R.string.action_38_desc_local,
            new int[]{R.drawable.action_38_1, R.drawable.action_38_2}, R.drawable.muscle_38, true,videoIds[37]);
//39
	public static final WorkoutAction ACTION_39 = new WorkoutAction(39,R.string.action_39_title,
            R.string.action_39_desc,R.string.action_39_desc_local,
            new int[]{R.drawable.action_39_1, R.drawable.action_39_2}, R.drawable.muscle_39, true,videoIds[38]);
//40
	public static final WorkoutAction ACTION_40 = new WorkoutAction(40,R.string.action_40_title,
            R.string.action_40_desc,R.string.action_40_desc_local,
            new int[]{
					R.drawable.action_40_1,
					R.drawable.action_40_2,
					R.drawable.action_40_3,
					R.drawable.action_40_4
			}, R.drawable.muscle_40, true,videoIds[39]);
//41
	public static final WorkoutAction ACTION_41 = new WorkoutAction(41,R.string.action_41_title,
            R.string.action_41_desc,R.string.action_41_desc_local,
            new int[]{R.drawable.action_41_1, R.drawable.action_41_2}, R.drawable.muscle_41, true,videoIds[40]);
//42
	public static final WorkoutAction ACTION_42 = new WorkoutAction(42,R.string.action_42_title,
            R.string.action_42_desc,R.string.action_42_desc_local,
            new int[]{R.drawable.action_42_1, R.drawable.action_42_2}, R.drawable.muscle_42, true,videoIds[41]);
//43
	public static final WorkoutAction ACTION_43 = new WorkoutAction(43,R.string.action_43_title,
            R.string.action_43_desc,R.string.action_43_desc_local,
            new int[]{R.drawable.action_43_1, R.drawable.action_43_2}, R.drawable.muscle_43, true,videoIds[42]);
//44
	public static final WorkoutAction ACTION_44 = new WorkoutAction(44,R.string.action_44_title,
            R.string.action_44_desc,R.string.action_44_desc_local,
            new int[]{R.drawable.action_44_1, R.drawable.action_44_2}, R.drawable.muscle_44, true,videoIds[43]);
//45
	public static final WorkoutAction ACTION_45 = new WorkoutAction(45,R.string.action_45_title,
            R.string.action_45_desc,R.string.action_45_desc_local,
            new int[]{R.drawable.action_45_1, R.drawable.action_45_2}, R.drawable.muscle_45, true,videoIds[44]);
//46
	public static final WorkoutAction ACTION_46 = new WorkoutAction(46,R.string.action_46_title,
            R.string.action_46_desc,R.string.action_46_desc_local,
            new int[]{R.drawable.action_46_1, R.drawable.action_46_2,
					R.drawable.action_46_3, R.drawable.action_46_4
			}, R.drawable.muscle_46, true,videoIds[45]);
//47
	public static final WorkoutAction ACTION_47 = new WorkoutAction(47,R.string.action_47_title,
            R.string.action_47_desc,R.string.action_47_desc_local,
            new int[]{R.drawable.action_47_1, R.drawable.action_47_2}, R.drawable.muscle_47, true,videoIds[46]);
//48
	public static final WorkoutAction ACTION_48 = new WorkoutAction(48,R.string.action_48_title,
            R.string.action_48_desc,R.string.action_48_desc_local,
            new int[]{R.drawable.action_48_1, R.drawable.action_48_2,
					R.drawable.action_48_3, R.drawable.action_48_4
			}, R.drawable.muscle_48, true,videoIds[47]);
//49
	public static final WorkoutAction ACTION_49 = new WorkoutAction(49,R.string.action_49_title,
            R.string.action_49_desc,R.string.action_49_desc_local,
            new int[]{R.drawable.action_49_1, R.drawable.action_49_2}, R.drawable.muscle_49, true,videoIds[48]);
//50
	public static final WorkoutAction ACTION_50 = new WorkoutAction(50,R.string.action_50_title,
            R.string.action_50_desc,R.string.action_50_desc_local,
            new int[]{R.drawable.action_50_1, R.drawable.action_50_2}, R.drawable.muscle_50, true,videoIds[49]);
//51
	public static final WorkoutAction ACTION_51 = new WorkoutAction(51,R.string.action_51_title,
            R.string.action_51_desc,R.string.action_51_desc_local,
            new int[]{R.drawable.action_51_1, R.drawable.action_51_2}, R.drawable.muscle_51, true,videoIds[50]);
//52
	public static final WorkoutAction ACTION_52 = new WorkoutAction(52,R.string.action_52_title,
            R.string.action_52_desc,R.string.action_52_desc_local,
            new int[]{R.drawable.action_52_1, R.drawable.action_52_2}, R.drawable.muscle_52, true,videoIds[51]);
//53
	public static final WorkoutAction ACTION_53 = new WorkoutAction(53,R.string.action_53_title,
            R.string.action_53_desc,R.string.action_53_desc_local,
            new int[]{R.drawable.action_53_1, R.drawable.action_53_2}, R.drawable.muscle_53, true,videoIds[52]);
//54
	public static final WorkoutAction ACTION_54 = new WorkoutAction(54,R.string.action_54_title,
            R.string.action_54_desc,R.string.action_54_desc_local,
            new int[]{R.drawable.action_54_1, R.drawable.action_54_2}, R.drawable.muscle_54, true,videoIds[53]);
//55
	public static final WorkoutAction ACTION_55 = new WorkoutAction(55,R.string.action_55_title,
            R.string.action_55_desc,R.string.action_55_desc_local,
            new int[]{R.drawable.action_55_1, R.drawable.action_55_2}, R.drawable.muscle_55, true,videoIds[54]);
//56
	public static final WorkoutAction ACTION_56 = new WorkoutAction(56,R.string.action_56_title,
            R.string.action_56_desc,R.string.action_56_desc_local,
            new int[]{R.drawable.action_56_1}, R.drawable.muscle_0, false,videoIds[55]);
//57
	public static final WorkoutAction ACTION_57 = new WorkoutAction(57,R.string.action_57_title,
            R.string.action_57_desc,R.string.action_57_desc_local,
            new int[]{R.drawable.action_57_1}, R.drawable.muscle_0, false,videoIds[56]);
//58
	public static final WorkoutAction ACTION_58 = new WorkoutAction(58,R.string.action_58_title,
            R.string.action_58_desc,R.string.action_58_desc_local,
            new int[]{R.drawable.action_58_1}, R.drawable.muscle_0, false,videoIds[57]);
//59
	public static final WorkoutAction ACTION_59 = new WorkoutAction(59,R.string.action_59_title,
            R.string.action_59_desc,R.string.action_59_desc_local,
            new int[]{R.drawable.action_59_1}, R.drawable.muscle_0, false,videoIds[58]);
//60
	public static final WorkoutAction ACTION_60 = new WorkoutAction(60,R.string.action_60_title,
            R.string.action_60_desc,R.string.action_60_desc_local,
            new int[]{R.drawable.action_60_1}, R.drawable.muscle_0, false,videoIds[59]);
//61
	public static final WorkoutAction ACTION_61 = new WorkoutAction(61,R.string.action_61_title,
            R.string.action_61_desc,R.string.action_61_desc_local,
            new int[]{R.drawable.action_61_1}, R.drawable.muscle_0, false,videoIds[60]);
//62
	public static final WorkoutAction ACTION_62 = new WorkoutAction(62,R.string.action_62_title,
            R.string.action_62_desc,R.string.action_62_desc_local,
            new int[]{R.drawable.action_62_1}, R.drawable.muscle_0, false,videoIds[61]);
//63
	public static final WorkoutAction ACTION_63 = new WorkoutAction(63,R.string.action_63_title,
            R.string.action_63_desc,R.string.action_63_desc_local,
            new int[]{R.drawable.action_63_1}, R.drawable.muscle_0, false,videoIds[62]);
//64
	public static final WorkoutAction ACTION_64 = new WorkoutAction(64,R.string.action_64_title,
            R.string.action_64_desc,R.string.action_64_desc_local,
            new int[]{R.drawable.action_64_1}, R.drawable.muscle_0, false,videoIds[63]);
//65
	public static final WorkoutAction ACTION_65 = new WorkoutAction(65,R.string.action_65_title,
            R.string.action_65_desc,R.string.action_65_desc_local,
            new int[]{R.drawable.action_65_1, R.drawable.action_65_2}, R.drawable.muscle_18, true,videoIds[64]);
	//66
	public static final WorkoutAction ACTION_66 = new WorkoutAction(66,R.string.action_66_title,
			R.string.action_66_desc,R.string.action_66_desc_local,
			new int[]{R.drawable.action_66_1, R.drawable.action_66_2}, R.drawable.muscle_45, true,videoIds[44]);
	//67
	public static final WorkoutAction ACTION_67 = new WorkoutAction(67,R.string.action_67_title,
			R.string.action_67_desc,R.string.action_67_desc_local,
			new int[]{R.drawable.action_67_1}, R.drawable.muscle_0, false,videoIds[65]);

	//68
	public static final WorkoutAction ACTION_68 = new WorkoutAction(68,R.string.action_68_title,
			R.string.action_68_desc,R.string.action_68_desc_local,
			new int[]{R.drawable.action_68_1, R.drawable.action_68_2}, R.drawable.muscle_0, true,videoIds[66]);
	//69
	public static final WorkoutAction ACTION_69 = new WorkoutAction(69,R.string.action_69_title,
			R.string.action_69_desc,R.string.action_69_desc_local,
			new int[]{R.drawable.action_69_1, R.drawable.action_69_2}, R.drawable.muscle_0, true,videoIds[67]);


	//70
	public static final WorkoutAction ACTION_70 = new WorkoutAction(70,R.string.action_70_title,
			R.string.action_70_desc,R.string.action_70_desc_local,
			new int[]{R.drawable.action_70_1, R.drawable.action_70_2}, R.drawable.muscle_0, true,videoIds[68]);

    //71
	public static final WorkoutAction ACTION_71 = new WorkoutAction(71,R.string.action_71_title,
			R.string.action_71_desc,R.string.action_71_desc_local,
			new int[]{R.drawable.action_71_1, R.drawable.action_71_2}, R.drawable.muscle_0, true,videoIds[69]);
			
	//72
	public static final WorkoutAction ACTION_72 = new WorkoutAction(72,R.string.action_72_title,
			R.string.action_72_desc,R.string.action_72_desc_local,
			new int[]{R.drawable.action_72_1}, R.drawable.muscle_0, false,videoIds[70]);			

			
   //73
	public static final WorkoutAction ACTION_73 = new WorkoutAction(73,R.string.action_73_title,
			R.string.action_73_desc,R.string.action_73_desc_local,
			new int[]{R.drawable.action_73_1, R.drawable.action_73_2}, R.drawable.muscle_0, true,videoIds[71]);
			

   //74
	public static final WorkoutAction ACTION_74 = new WorkoutAction(74,R.string.action_74_title,
			R.string.action_74_desc,R.string.action_74_desc_local,
			new int[]{R.drawable.action_74_1, R.drawable.action_74_2}, R.drawable.muscle_0, true,videoIds[72]);
			

   //75
	public static final WorkoutAction ACTION_75 = new WorkoutAction(75,R.string.action_75_title,
			R.string.action_75_desc,R.string.action_75_desc_local,
			new int[]{R.drawable.action_75_1}, R.drawable.muscle_0, false,videoIds[73]);

			
  //76
	public static final WorkoutAction ACTION_76 = new WorkoutAction(76,R.string.action_76_title,
			R.string.action_76_desc,R.string.action_76_desc_local,
			new int[]{R.drawable.action_76_1}, R.drawable.muscle_0, false,videoIds[74]);

  //77
	public static final WorkoutAction ACTION_77 = new WorkoutAction(77,R.string.action_77_title,
			R.string.action_77_desc,R.string.action_77_desc_local,
			new int[]{R.drawable.action_77_1}, R.drawable.muscle_0, false,videoIds[75]);


  //78
	public static final WorkoutAction ACTION_78 = new WorkoutAction(78,R.string.action_78_title,
			R.string.action_78_desc,R.string.action_78_desc_local,
			new int[]{R.drawable.action_78_1}, R.drawable.muscle_0, false,videoIds[76]);

   //79
	public static final WorkoutAction ACTION_79 = new WorkoutAction(79,R.string.action_79_title,
			R.string.action_79_desc,R.string.action_79_desc_local,
			new int[]{R.drawable.action_79_1}, R.drawable.muscle_0, false,videoIds[77]);

   //80
	public static final WorkoutAction ACTION_80 = new WorkoutAction(80,R.string.action_80_title,
			R.string.action_80_desc,R.string.action_80_desc_local,
			new int[]{R.drawable.action_80_1}, R.drawable.muscle_0, false,videoIds[78]);

   //81
	public static final WorkoutAction ACTION_81 = new WorkoutAction(81,R.string.action_81_title,
			R.string.action_81_desc,R.string.action_81_desc_local,
			new int[]{R.drawable.action_81_1}, R.drawable.muscle_0, false,videoIds[79]);

   //82
	public static final WorkoutAction ACTION_82 = new WorkoutAction(82,R.string.action_82_title,
			R.string.action_82_desc,R.string.action_82_desc_local,
			new int[]{R.drawable.action_82_1}, R.drawable.muscle_0, false,videoIds[80]);

   //83
	public static final WorkoutAction ACTION_83 = new WorkoutAction(83,R.string.action_83_title,
			R.string.action_83_desc,R.string.action_83_desc_local,
			new int[]{R.drawable.action_83_1}, R.drawable.muscle_0, false,videoIds[81]);

   //84
	public static final WorkoutAction ACTION_84 = new WorkoutAction(84,R.string.action_84_title,
			R.string.action_84_desc,R.string.action_84_desc_local,
			new int[]{R.drawable.action_84_1}, R.drawable.muscle_0, false,videoIds[82]);


	//85
	public static final WorkoutAction ACTION_85 = new WorkoutAction(85,R.string.action_85_title,
			R.string.action_85_desc,R.string.action_85_desc_local,
			new int[]{R.drawable.action_85_1, R.drawable.action_85_2}, R.drawable.muscle_0, true,videoIds[83]);


	//86
	public static final WorkoutAction ACTION_86 = new WorkoutAction(86,R.string.action_86_title,
			R.string.action_86_desc,R.string.action_86_desc_local,
			new int[]{R.drawable.action_86_1}, R.drawable.muscle_0, false,videoIds[84]);


	//87
	public static final WorkoutAction ACTION_87 = new WorkoutAction(87,R.string.action_87_title,
			R.string.action_87_desc,R.string.action_87_desc_local,
			new int[]{R.drawable.action_87_1}, R.drawable.muscle_0, false,videoIds[85]);

   //88
	public static final WorkoutAction ACTION_88 = new WorkoutAction(88,R.string.action_88_title,
			R.string.action_88_desc,R.string.action_88_desc_local,
			new int[]{R.drawable.action_88_1}, R.drawable.muscle_0, false,videoIds[86]);

   //89
	public static final WorkoutAction ACTION_89 = new WorkoutAction(89,R.string.action_89_title,
			R.string.action_89_desc,R.string.action_89_desc_local,
			new int[]{R.drawable.action_89_1}, R.drawable.muscle_0, false,videoIds[87]);

   //90
	public static final WorkoutAction ACTION_90 = new WorkoutAction(90,R.string.action_90_title,
			R.string.action_90_desc,R.string.action_90_desc_local,
			new int[]{R.drawable.action_90_1}, R.drawable.muscle_0, false,videoIds[88]);
}
