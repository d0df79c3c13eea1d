package com.valvitra.macrolab;

import com.valvitra.common.Robot;

import java.util.ArrayList;

/**
 * A class for encapsulating a {@link Robot} with colors for selecting.
 */
public class RobotSelector {
  /**
   * The colors that can be generated. Pairs of 2 colors.
   */
  private static final ArrayList<Integer[]> sColors = new ArrayList<Integer[]>();
  /**
   * The robot chosen by this {@link RobotSelector}
   */
  private final Robot mRobot;
  /**
   * The first color chosen
   */
  private final int mColor1;
  /**
   * The second color chosen
   */
  private final int mColor2;

  /*
   * Static initialization of possible colors
   */
  static {
    // Each entry is a pair of ARGB ints read back as colors[0] and colors[1]. The order of the
    // adds decides which pair an index selects.
    sColors.add(new Integer[] { 0xffeeffff, 0xff0093d0 });
    sColors.add(new Integer[] { 0xffffff00, 0xffff0000 });
    sColors.add(new Integer[] { 0xffeeffee, 0xff00ff00 });
    sColors.add(new Integer[] { 0xffffeeee, 0xffff0000 });
    sColors.add(new Integer[] { 0xffeeeeff, 0xff0000ff });
    sColors.add(new Integer[] { 0xffffeeff, 0xffff00ff });
    sColors.add(new Integer[] { 0xffffffee, 0xffffff00 });
  }

  /**
   * Creates a new {@link RobotSelector} with the given robot and colors
   * 
   * @param robot is the {@link Robot} to set
   * @param color1 is the first color to set
   * @param color2 is the second color to set
   */
  public RobotSelector(Robot robot, int color1, int color2) {
    mRobot = robot;
    mColor1 = color1;
    mColor2 = color2;
  }

  /**
   * Creates a new {@link RobotSelector} with the given robot and a color index
   * 
   * @param robot is the {@link Robot} to set
   * @param index is the index of the color to set to
   */
  public RobotSelector(Robot robot, int index) {
    mRobot = robot;

    // Wrapping is done on a 1-based value. With 7 pairs, index 7 becomes 8, wraps to 1 and ends as
    // 0. Index 9 becomes 10, wraps to 3 and ends as 2, and index 13 becomes 14, wraps to 7 and ends
    // as 6.
    index++;
    // On overflow
    if (index > sColors.size()) {
      // Set it to the remainder of the array, kept 1-based
      index = (index - 1) % sColors.size() + 1;
    }

    // Index should be in range now (inside the array)
    index--;
    // Checked only when assertions are enabled. Otherwise an out-of-range index fails in
    // sColors.get instead.
    assert (index > -1 && index < sColors.size());

    Integer[] colors = sColors.get(index);
    mColor1 = colors[0];
    mColor2 = colors[1];
  }

  /**
   * @return the first color
   */
  public int getColor1() {
    return mColor1;
  }

  /**
   * @return the second color
   */
  public int getColor2() {
    return mColor2;
  }

  /**
   * @return the robot this selector was instantiated with
   */
  public Robot getRobot() {
    return mRobot;
  }
}
