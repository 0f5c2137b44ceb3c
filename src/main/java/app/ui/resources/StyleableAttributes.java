/*
 * Constant tables of integer attribute ids, one array per group, each listed in ascending order.
 * Several tables overlap. switchPreferenceAttrs is the first four values of
 * twoStatePreferenceAttrs, and checkBoxAttrs is that table's last value.
 */
package app.ui.resources;

public abstract class StyleableAttributes {

  /**
   * Every value here also appears in fontFamilyAttrs and fontFamilyCompatAttrs, which add four
   * more.
   */
  public static final int[] preferenceAttrs = {
    16843247, 16843248, 16843249, 2130969010, 2130969692, 2130969693
  };

  public static final int[] editTextPreferenceAttrs = {
    16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969003, 2130969004,
    2130969005, 2130969009, 2130969486, 2130969544
  };

  public static final int[] checkBoxAttrs = {2130969873};

  public static final int[] twoStatePreferenceAttrs = {
    16842930, 16843256, 2130969066, 2130969067, 2130969873
  };

  public static final int[] switchPreferenceAttrs = {
    16842930, 16843256, 2130969066, 2130969067
  };

  /**
   * The largest table, with 36 values.
   */
  public static final int[] dialogPreferenceAttrs = {
    16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
    16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968665, 2130968667,
    2130968996, 2130968999, 2130969051, 2130969053, 2130969165, 2130969193, 2130969198, 2130969221, 2130969252,
    2130969264, 2130969500, 2130969528, 2130969597, 2130969614, 2130969635, 2130969691, 2130969817, 2130969897
  };

  public static final int[] seekBarPreferenceAttrs = {16843239, 2130969215, 2130969501};

  public static final int[] preferenceFragmentAttrs = {16843039, 16843040, 2130969411, 2130969416};

  public static final int[] preferenceHeaderAttrs = {
    16842994, 16843062, 2130968621, 2130969428, 2130969594, 2130969623, 2130969868
  };

  public static final int[] fontFamilyAttrs = {
    16843247, 16843248, 16843249, 16843627, 16843628, 2130969010, 2130969692, 2130969693,
    2130969700, 2130969701
  };

  /**
   * A separate array with the same ten values as fontFamilyAttrs, so a write to one does not show
   * in the other.
   */
  public static final int[] fontFamilyCompatAttrs = {
    16843247, 16843248, 16843249, 16843627, 16843628, 2130969010, 2130969692, 2130969693,
    2130969700, 2130969701
  };
}
