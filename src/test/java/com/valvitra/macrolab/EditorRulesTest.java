/*
 * Each test builds an editor for a command the way the edit screen does. It then types into the
 * editor's PropertySeekBar fields and checks each bar's progress, label and field. editAndReload
 * applies the edit to the command, writes it into a one-command macro's bytes, parses those bytes
 * and fills a fresh editor, so a value must survive both conversions. The icon test compares what
 * each Roll icon draws before and after its command is set.
 */
package com.valvitra.macrolab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvitra.macro.MacroObject;
import com.valvitra.macro.cmd.BackLED;
import com.valvitra.macro.cmd.Fade;
import com.valvitra.macro.cmd.LoopStart;
import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macro.cmd.RGB;
import com.valvitra.macro.cmd.Roll;
import com.valvitra.macro.cmd.RotateOverTime;
import com.valvitra.macro.cmd.RollSD1;
import com.valvitra.macro.cmd.RollSD1SPD1;
import com.valvitra.macro.cmd.RollSD1SPD2;
import com.valvitra.macro.cmd.RotationRate;
import com.valvitra.macro.cmd.SPD1;
import com.valvitra.macro.cmd.SPD2;
import com.valvitra.macrolab.macro.CommandWrapperFactoryFactory;
import com.valvitra.macrolab.view.edit.AbstractPropertiesEditView;
import com.valvitra.macrolab.view.edit.CommandPropertiesWrapperView;
import com.valvitra.macrolab.view.edit.PropertySeekBar;
import com.valvitra.macrolab.view.icon.IconDrawable;
import com.valvitra.macrolab.view.icon.IconView;
import com.valvitra.macrolab.view.icon.RollSD1IconDrawable;
import com.valvitra.macrolab.view.icon.RollSD1SPD1IconDrawable;
import com.valvitra.macrolab.view.icon.RollSD1SPD2IconDrawable;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the edit screen's controls: PropertySeekBar's typed value against its progress in
 * each mode, and each editor's conversion between its bars and the command, kept through an edit,
 * the .sphero bytes and a reload into a fresh editor.
 */
public class EditorRulesTest extends AppTestCase {

    @Before
    public void open() {
        // Each test gets a fresh MacrosActivity, which serves as the context of every view built
        // here.
        start();
    }

    /** The editor the app builds for the command, filled from it as the edit screen fills it. */
    private AbstractPropertiesEditView<?> editor(MacroCommand command) throws Exception {
        CommandPropertiesWrapperView host = new CommandPropertiesWrapperView(activity, null);
        host.setIconView(new IconView(activity, null));
        // The factory picks the wrapper for the command's type, and that wrapper fills the host
        // with the matching editor.
        new CommandWrapperFactoryFactory().createFromMacroCommand(command, activity)
                .fillCommandPropertiesWrapperView(host);
        return host.getPropertiesEditView();
    }

    /** Writes the edited command into a macro's bytes and loads it back into a fresh editor. */
    private AbstractPropertiesEditView<?> editAndReload(AbstractPropertiesEditView<?> editor) throws Exception {
        // Copies the edited values into the command, which the asserts then read and from which
        // the bytes are written.
        editor.applyChangesToCommand();
        MacroObject macro = new MacroObject();
        macro.addCommand(editor.getCommand());
        // The macro holds this one command, so the first parsed command is the edited one.
        return editor(new MacroObject(macro.getBytes()).getCommands().get(0));
    }

    private static PropertySeekBar bar(AbstractPropertiesEditView<?> editor, int id) {
        // The lookup is made inside the editor, so an id that is not a PropertySeekBar fails here
        // with a ClassCastException.
        return (PropertySeekBar) editor.findViewById(id);
    }

    private static EditText field(PropertySeekBar bar) {
        // edit_value is the field the user types into; label_value shows the bar's value.
        return (EditText) bar.findViewById(R.id.edit_value);
    }

    private static String label(PropertySeekBar bar) {
        return ((TextView) bar.findViewById(R.id.label_value)).getText().toString();
    }

    @Test
    public void normalBarTakesTypedValueClampsAtMaxAndIgnoresJunk() throws Exception {
        PropertySeekBar heading = bar(editor(new Roll(0.5f, 10, 0)), R.id.heading_seek);

        type(field(heading), "270");
        assertEquals(270, heading.getProgress());
        assertEquals("270", label(heading));

        // 400 is past the heading bar's top of 359, so the progress stops at 359 and the field is
        // rewritten to 359.
        type(field(heading), "400");
        assertEquals(359, heading.getProgress());
        assertEquals("359", field(heading).getText().toString());

        // 1x is not a number, so the bar keeps its last value of 359.
        type(field(heading), "1x");
        assertEquals(359, heading.getProgress());
    }

    @Test
    public void loopCountBarShowsItsMinAndIgnoresALoadedCountBelowIt() throws Exception {
        PropertySeekBar count = bar(editor(new LoopStart(1)), R.id.count_seek);
        // A count of 1 is the bar's minimum and is shown as itself.
        assertEquals(1, count.getProgress());
        assertEquals("1", label(count));

        AbstractPropertiesEditView editor = editor(new LoopStart(4));
        // A count of 0 is below the minimum of 1, so the refresh leaves the bar at the 4 it was
        // filled with.
        editor.setCommand(new LoopStart(0));
        editor.refresh();
        assertEquals(4, bar(editor, R.id.count_seek).getProgress());
        assertEquals("4", label(bar(editor, R.id.count_seek)));
    }

    @Test
    public void colourPercentsSurviveEditAndReload() throws Exception {
        AbstractPropertiesEditView<?>[] editors = {
                editor(new RGB(0, 0, 0, 0)), editor(new Fade(0, 0, 0, 0)), editor(new BackLED(0, 0))};
        // Paired by index with the editors: RGB and Fade are checked on their red bar, BackLED on
        // its intensity bar.
        int[] bars = {R.id.red_seek, R.id.red_seek, R.id.intensity_seek};
        for (int i = 0; i < editors.length; i++) {
            type(field(bar(editors[i], bars[i])), "50");
            AbstractPropertiesEditView<?> reloaded = editAndReload(editors[i]);
            // 50% is channel 127 in the bytes, and 127 reads back as 50%, not 49.
            assertEquals(127, editors[i].getCommand().getByteRepresentation()[1] & 0xFF);
            // The reloaded editor reads 127 back as 50 on both the bar and the field.
            assertEquals(50, bar(reloaded, bars[i]).getProgress());
            assertEquals("50", field(bar(reloaded, bars[i])).getText().toString());
        }
    }

    // 59 / 100f * 100f is 58.999996: the typed and the shown percent must be rounded, not cut.
    @Test
    public void speedPercentsSurviveEditAndReload() throws Exception {
        AbstractPropertiesEditView<?>[] editors = {
                editor(new Roll(0, 0, 0)), editor(new SPD1(0)), editor(new SPD2(0))};
        for (AbstractPropertiesEditView<?> editor : editors) {
            type(field(bar(editor, R.id.speed_seek)), "59");
            // The typed percent sets the progress directly.
            assertEquals("typed 59%", 59, bar(editor, R.id.speed_seek).getProgress());
            AbstractPropertiesEditView<?> reloaded = editAndReload(editor);
            // The command holds the speed as a fraction of 1; the tolerance allows for float
            // rounding.
            assertEquals(0.59f, speedOf(editor.getCommand()), 0.0001f);
            // Read back from the bytes, the fraction must give a progress of 59 again.
            assertEquals(59, bar(reloaded, R.id.speed_seek).getProgress());
        }
    }

    // A fresh icon shows the unturned arrow, which is heading 90; heading 180 must turn it.
    @Test
    public void rollIconsTurnTheArrowForHeading180() {
        IconDrawable[] icons = {new RollSD1IconDrawable(activity), new RollSD1SPD1IconDrawable(activity),
                new RollSD1SPD2IconDrawable(activity)};
        MacroCommand[] commands = {new RollSD1(0.5f, 180), new RollSD1SPD1(180), new RollSD1SPD2(180)};
        for (int i = 0; i < icons.length; i++) {
            // Drawn before setCommand, the icon shows its starting state.
            String unturned = drawn(icons[i]);
            icons[i].setCommand(commands[i]);
            // The class name labels the failure; equal descriptions mean the arrow was not turned.
            assertNotEquals(commands[i].getClass().getSimpleName(), unturned, drawn(icons[i]));
        }
    }

    /** What the icon draws, as the legacy canvas records it. */
    private static String drawn(Drawable icon) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        icon.setBounds(0, 0, 64, 64);
        icon.draw(canvas);
        // The shadow canvas's record of draw calls stands for the picture being compared.
        return shadowOf(canvas).getDescription();
    }

    private static float speedOf(MacroCommand command) {
        // Anything that is neither a Roll nor an SPD1 is cast to SPD2, so only these three command
        // types may be passed.
        return command instanceof Roll ? ((Roll) command).getSpeed()
                : command instanceof SPD1 ? ((SPD1) command).getSpeed() : ((SPD2) command).getSpeed();
    }

    // 100 * 0.59f is 58.999996: the typed value must be rounded, not cut.
    @Test
    public void rotationRateHundredthsSurviveEditAndReload() throws Exception {
        AbstractPropertiesEditView<?> editor = editor(new RotationRate(0.1f));
        type(field(bar(editor, R.id.rotation_seek)), "0.59");
        // A rate of 0.59 becomes a progress of 59 hundredths.
        assertEquals("typed 0.59", 59, bar(editor, R.id.rotation_seek).getProgress());

        AbstractPropertiesEditView<?> reloaded = editAndReload(editor);
        // The command id is followed by the rate in hundredths as two bytes, high byte first; 59
        // fits in the low byte.
        assertArrayEquals(new byte[]{RotationRate.getCommandID(), 0, 59}, editor.getCommand().getByteRepresentation());
        // Read back, 59 hundredths is shown as 0.59.
        assertEquals("0.59", field(bar(reloaded, R.id.rotation_seek)).getText().toString());
    }

    @Test
    public void rotateOverTimeAngleKeepsItsOffsetThroughEditAndReload() throws Exception {
        String[] angles = {"-90", "32767"};
        // The inner bar's progress is the angle plus 32768: -90 gives 32678, and 32767 gives
        // 65535.
        int[] progress = {32678, 65535};
        for (int i = 0; i < angles.length; i++) {
            AbstractPropertiesEditView<?> editor = editor(new RotateOverTime(0, 500));
            PropertySeekBar rotation = bar(editor, R.id.rotation_seek);
            type(field(rotation), angles[i]);
            // The inner SeekBar is read here to get its raw progress, with the offset included.
            assertEquals(progress[i], ((SeekBar) rotation.findViewById(R.id.seek_bar)).getProgress());

            AbstractPropertiesEditView<?> reloaded = editAndReload(editor);
            // The command receives the typed angle with the offset removed.
            assertEquals(Integer.parseInt(angles[i]), ((RotateOverTime) editor.getCommand()).getAngle());
            assertEquals(angles[i], label(bar(reloaded, R.id.rotation_seek)));
            // The duration was not edited and must come through the edit and the reload unchanged.
            assertEquals(500, bar(reloaded, R.id.duration_seek).getProgress());
        }
    }
}
