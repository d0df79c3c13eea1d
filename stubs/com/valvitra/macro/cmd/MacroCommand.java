/*
 * Stand-in for the robot library's macro command: one entry of a macro (not a command sent to a
 * robot). Each command is its id byte followed by its values, big-endian: one byte for speeds (in
 * hundredths), colours, intensities, powers, modes and counts; two bytes for headings, delays,
 * durations and rotation rates (in hundredths); a signed short for angles.
 */
package com.valvitra.macro.cmd;

import java.io.Serializable;
import java.nio.ByteBuffer;

public abstract class MacroCommand implements Serializable {

    static final int MAX_BYTE = 0xFF;
    static final int MAX_SHORT = 0xFFFF;

    /** The untranslated command name, a key of the app's command name table. */
    public abstract String getName();

    /** A short text of the command's values. */
    public abstract String getSettingsString();

    public abstract byte getCommandId();

    public abstract byte[] getByteRepresentation();

    /**
     * Builds the command whose bytes start the array (id first); bytes after it are ignored.
     * Used by MacroObject to read a whole macro.
     */
    public static MacroCommand fromBytes(byte[] bytes) throws MacroCommandCreationException {
        if (bytes.length == 0) {
            throw new MacroCommandCreationException("No command bytes.", null);
        }
        try {
            switch (bytes[0]) {
                case Roll.ID: return new Roll(bytes);
                case RollSD1.ID: return new RollSD1(bytes);
                case RollSD1SPD1.ID: return new RollSD1SPD1(bytes);
                case RollSD1SPD2.ID: return new RollSD1SPD2(bytes);
                case Stop.ID: return new Stop(bytes);
                case RGB.ID: return new RGB(bytes);
                case RGBSD2.ID: return new RGBSD2(bytes);
                case Fade.ID: return new Fade(bytes);
                case BackLED.ID: return new BackLED(bytes);
                case Delay.ID: return new Delay(bytes);
                case WaitUntilStop.ID: return new WaitUntilStop(bytes);
                case SD1.ID: return new SD1(bytes);
                case SD2.ID: return new SD2(bytes);
                case SPD1.ID: return new SPD1(bytes);
                case SPD2.ID: return new SPD2(bytes);
                case Calibrate.ID: return new Calibrate(bytes);
                case Sleep.ID: return new Sleep(bytes);
                case RotationRate.ID: return new RotationRate(bytes);
                case Emit.ID: return new Emit(bytes);
                case LoopStart.ID: return new LoopStart(bytes);
                case LoopEnd.ID: return new LoopEnd(bytes);
                case Comment.ID: return new Comment(bytes);
                case Stabilization.ID: return new Stabilization(bytes);
                case RawMotor.ID: return new RawMotor(bytes);
                case RotateOverTime.ID: return new RotateOverTime(bytes);
                case RotateOverTimeSD1.ID: return new RotateOverTimeSD1(bytes);
                case RotateOverTimeSD2.ID: return new RotateOverTimeSD2(bytes);
                case GoTo.ID: return new GoTo(bytes);
                default:
                    throw new MacroCommandCreationException("Unknown macro command id " + bytes[0] + ".", null);
            }
        } catch (RuntimeException e) {
            // BufferUnderflowException when the bytes are cut short, IllegalArgumentException for
            // a value out of range.
            throw new MacroCommandCreationException("Bad bytes for macro command id " + bytes[0] + ".", e);
        }
    }

    /** A reader positioned after the id byte; the id must be the expected one. */
    static ByteBuffer read(byte[] bytes, byte id) {
        if (bytes.length == 0 || bytes[0] != id) {
            throw new IllegalArgumentException("Bytes are not of command id " + id + ".");
        }
        ByteBuffer in = ByteBuffer.wrap(bytes);
        in.get();
        return in;
    }

    /** A writer of the given total length with the id byte written. */
    static ByteBuffer write(byte id, int length) {
        return ByteBuffer.allocate(length).put(id);
    }

    static int u8(ByteBuffer in) {
        return in.get() & MAX_BYTE;
    }

    static int u16(ByteBuffer in) {
        return in.getShort() & MAX_SHORT;
    }

    static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** A fraction kept in hundredths, as the editors set it. */
    static int hundredths(float value, int max) {
        return clamp(Math.round(value * 100), 0, max);
    }

    static String percent(int hundredths) {
        return hundredths + "%";
    }

    static String degrees(int heading) {
        return heading + "\u00B0";
    }

    static String millis(int delay) {
        return delay + " ms";
    }

    static String color(int[] rgb) {
        return "rgb(" + rgb[0] + ", " + rgb[1] + ", " + rgb[2] + ")";
    }
}
