/*
 * Static tables and state shared by the launcher, the grid adapters and the editor. The editor
 * reads the option tables to fill each tab's grid and to turn a picked grid position into the
 * number it sends to the page. The selection arrays record what was picked, per gender and option.
 * The class initialiser fills the default colours and copies them into the selected colours before
 * any code reads them.
 */
package com.GarteVia.PhotoEditor;

/**
 * The editor's options and settings. Option i has its tab title, its page function name and its
 * grid items: drawable ids of the thumbnails, or colour ids for options 1 and 3. The Values are the
 * numbers the page takes for the items at the same positions. Selections are kept per gender (0
 * male, 1 female) and option.
 */
public class AppConfig
{
    /**
     * Index i names option i; the 16 entries match the 16 columns of the item and colour arrays
     * below, so adding an option means growing all of them together.
     */
    public static Integer[] tabTitles = { R.string.tab_face, R.string.tab_skin, R.string.tab_hair, R.string.tab_hair_color,
        R.string.tab_eyebrows, R.string.tab_eyes, R.string.tab_nose, R.string.tab_mouth, R.string.tab_ears, R.string.tab_beard,
        R.string.tab_clothes, R.string.tab_glasses, R.string.tab_hat, R.string.tab_background, R.string.tab_expression, R.string.tab_bubble };
    /**
     * Same order as tabTitles: entry i is the resource holding the page function for option i.
     */
    public static Integer[] optionFunctionNames = { R.string.fn_face, R.string.fn_skin, R.string.fn_hair, R.string.fn_hair_color,
        R.string.fn_eyebrows, R.string.fn_eyes, R.string.fn_nose, R.string.fn_mouth, R.string.fn_ears, R.string.fn_beard,
        R.string.fn_clothes, R.string.fn_glasses, R.string.fn_hat, R.string.fn_background, R.string.fn_expression, R.string.fn_bubble };

    /**
     * Items and Values pair by position: grid cell 2 shows the third thumbnail and stands for the
     * value 3.
     */
    public static Integer[] maleOption0Items = { R.drawable.thumb0_male_1, R.drawable.thumb0_male_2, R.drawable.thumb0_male_3 };
    public static Integer[] maleOption0Values = { 1, 2, 3 };
    public static Integer[] femaleOption0Items = { R.drawable.thumb0_female_1, R.drawable.thumb0_female_2, R.drawable.thumb0_female_3 };
    /**
     * Female values run 4 to 6 and male 1 to 3, so the number sent alone tells the two sets apart;
     * female item 2 gives 6.
     */
    public static Integer[] femaleOption0Values = { 4, 5, 6 };
    public static Integer[] option1Colors = { R.color.skin_1, R.color.skin_2, R.color.skin_3 };
    public static Integer[] option2Items = { R.drawable.thumb2_1, R.drawable.thumb2_2, R.drawable.thumb2_3 };
    public static Integer[] option2Values = { 1, 2, 3 };
    public static Integer[] option3Colors = { R.color.hair_1, R.color.hair_2, R.color.hair_3 };
    public static Integer[] option4Items = { R.drawable.thumb4_1, R.drawable.thumb4_2, R.drawable.thumb4_3 };
    public static Integer[] option4Values = { 1, 2, 3 };
    public static Integer[] option5Items = { R.drawable.thumb5_1, R.drawable.thumb5_2, R.drawable.thumb5_3 };
    public static Integer[] option5Values = { 1, 2, 3 };
    public static Integer[] option6Items = { R.drawable.thumb6_1, R.drawable.thumb6_2, R.drawable.thumb6_3 };
    public static Integer[] option6Values = { 1, 2, 3 };
    public static Integer[] option7Items = { R.drawable.thumb7_1, R.drawable.thumb7_2, R.drawable.thumb7_3 };
    public static Integer[] option7Values = { 1, 2, 3 };
    public static Integer[] option8Items = { R.drawable.thumb8_1, R.drawable.thumb8_2, R.drawable.thumb8_3 };
    public static Integer[] option8Values = { 1, 2, 3 };
    public static Integer[] option9Items = { R.drawable.thumb9_1, R.drawable.thumb9_2, R.drawable.thumb9_3 };
    /**
     * Options 9, 11, 12, 14 and 15 number their items from 0, the others from 1, so a value can't
     * be found as position + 1 for every option.
     */
    public static Integer[] option9Values = { 0, 1, 2 };
    public static Integer[] maleOption10Items = { R.drawable.thumb10_male_1, R.drawable.thumb10_male_2, R.drawable.thumb10_male_3 };
    public static Integer[] maleOption10Values = { 1, 2, 3 };
    public static Integer[] femaleOption10Items = { R.drawable.thumb10_female_1, R.drawable.thumb10_female_2, R.drawable.thumb10_female_3 };
    public static Integer[] femaleOption10Values = { 4, 5, 6 };
    public static Integer[] option11Items = { R.drawable.thumb11_1, R.drawable.thumb11_2, R.drawable.thumb11_3 };
    public static Integer[] option11Values = { 0, 1, 2 };
    public static Integer[] option12Items = { R.drawable.thumb12_1, R.drawable.thumb12_2, R.drawable.thumb12_3 };
    public static Integer[] option12Values = { 0, 1, 2 };
    public static Integer[] option13Items = { R.drawable.thumb13_1, R.drawable.thumb13_2, R.drawable.thumb13_3 };
    public static Integer[] option13Values = { 1, 2, 3 };
    public static Integer[] option14Items = { R.drawable.thumb14_1, R.drawable.thumb14_2, R.drawable.thumb14_3 };
    public static Integer[] option14Values = { 0, 1, 2 };
    /** Item 0 shows no bubble, item 1 the bubble with its text. */
    public static Integer[] option15Items = { R.drawable.thumb15_1, R.drawable.thumb15_2 };
    public static Integer[] option15Values = { 0, 1 };

    /**
     * Indexed [gender][option]; being a new int array it holds 0 everywhere, the first item of
     * each option.
     */
    public static int[][] defaultItems = new int[2][16];
    /**
     * Grid positions, not Values: GridItemAdapter frames the cell whose position equals the entry
     * here.
     */
    public static int[][] selectedItems = new int[2][16];
    /** "rrggbb" at options 1 and 3: the colours of their default items. */
    public static String[][] defaultColors = new String[2][16];
    /**
     * Only columns 1 and 3 are ever set; the other columns stay null.
     */
    public static String[][] selectedColors = new String[2][16];

    /**
     * Read from the "config" preferences by MainActivity.onCreate; getSwitchSoundOn turns it back
     * into the stored int.
     */
    public static boolean soundOn = true;
    public static boolean neverEnteredEditor = true;

    static
    {
        // Runs once, when the class loads, for both genders.
        for (int i = 0; i < 2; i++)
        {
            defaultColors[i][1] = "f5d0a9";
            defaultColors[i][3] = "4a2c0a";
            // A separate row, so later changes to a selected colour leave defaultColors as it was;
            // the tests rely on this to reset the row.
            selectedColors[i] = defaultColors[i].clone();
        }
    }

    /** 1 when the sound is on, 0 when off, as the prefs keep it. */
    public static int getSwitchSoundOn()
    {
        return soundOn ? 1 : 0;
    }
}
