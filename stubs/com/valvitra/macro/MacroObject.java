/*
 * Stand-in for the robot library's macro: an ordered list of macro commands, its file format and
 * its sending to a robot. The bytes are each command's bytes one after another, then END.
 */
package com.valvitra.macro;

import android.os.Handler;
import android.os.Looper;

import com.valvitra.common.ResponseListener;
import com.valvitra.common.Robot;
import com.valvitra.common.internal.AsyncMessage;
import com.valvitra.common.internal.DeviceResponse;
import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macro.cmd.MacroCommandCreationException;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MacroObject implements Serializable {
    /** The end marker; no command has this id. */
    public static final byte END = 0;
    /** Largest piece of a Chunky upload. */
    static final int CHUNK_SIZE = 128;
    /** Largest piece of a CachedStreaming upload. */
    static final int STREAM_PIECE_SIZE = 32;

    public enum MacroObjectMode { Chunky, CachedStreaming }

    public interface OnMacroUploadedListener {
        void onMacroUploaded(Robot robot);
    }

    public interface OnEmitCallback {
        void onEmit(int emitId);
    }

    private final List<MacroCommand> mCommands = new ArrayList<MacroCommand>();
    private MacroObjectMode mMode = MacroObjectMode.Chunky;
    private boolean mRunAfterLoading = true;

    private transient Robot mRobot;
    private transient OnMacroUploadedListener mUploadedListener;
    private transient OnEmitCallback mEmitCallback;
    /** The listener registerAsyncDataListener added, and the robot it was added to. */
    private transient ResponseListener mEmitListener;
    private transient Robot mListenedRobot;
    /** Posts the streamed pieces still to send; mStreamToken marks them. */
    private transient Handler mStreamHandler;
    private transient Object mStreamToken;

    public MacroObject() {
    }

    /**
     * Reads a macro's bytes up to the end marker; anything after the marker is ignored.
     * @throws MacroCommandCreationException on an unknown command id, bad values, or bytes that
     *     end before the marker
     */
    public MacroObject(byte[] bytes) throws MacroCommandCreationException {
        int position = 0;
        while (true) {
            if (position >= bytes.length) {
                throw new MacroCommandCreationException("Macro bytes end before the end marker.", null);
            }
            if (bytes[position] == END) {
                break;
            }
            MacroCommand command = MacroCommand.fromBytes(Arrays.copyOfRange(bytes, position, bytes.length));
            mCommands.add(command);
            position += command.getByteRepresentation().length;
        }
    }

    /** The live, ordered list of commands. */
    public List<MacroCommand> getCommands() {
        return mCommands;
    }

    public void addCommand(MacroCommand command) {
        mCommands.add(command);
    }

    public void addCommand(int index, MacroCommand command) {
        mCommands.add(index, command);
    }

    public void removeCommand(int index) {
        mCommands.remove(index);
    }

    public void moveCommand(int from, int to) {
        mCommands.add(to, mCommands.remove(from));
    }

    /** @return the command replaced */
    public MacroCommand setCommand(int index, MacroCommand command) {
        return mCommands.set(index, command);
    }

    public byte[] getBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (MacroCommand command : mCommands) {
            byte[] bytes = command.getByteRepresentation();
            out.write(bytes, 0, bytes.length);
        }
        out.write(END);
        return out.toByteArray();
    }

    public void setRobot(Robot robot) {
        mRobot = robot;
    }

    public void setMode(MacroObjectMode mode) {
        mMode = mode;
    }

    public void setRunAfterLoading(boolean run) {
        mRunAfterLoading = run;
    }

    public void setOnMacroUploadedListener(OnMacroUploadedListener listener) {
        mUploadedListener = listener;
    }

    public void setOnEmitCallback(OnEmitCallback callback) {
        mEmitCallback = callback;
    }

    /**
     * Sends the macro as it is now to the robot as the temporary macro: Chunky sends it at once in
     * chunks, CachedStreaming sends the first piece now and the rest one by one on the main
     * thread. The robot runs it once loaded if runAfterLoading is set; otherwise the uploaded
     * listener hears of it then. Does nothing without a robot.
     */
    public void playMacro() {
        if (mRobot == null) {
            return;
        }
        cancelStreaming();
        Robot robot = mRobot;
        byte[] bytes = getBytes();
        if (mMode == MacroObjectMode.CachedStreaming) {
            mStreamHandler = new Handler(Looper.getMainLooper());
            mStreamToken = new Object();
            sendStreamPiece(robot, bytes, 0, mRunAfterLoading, mUploadedListener, mStreamToken);
        } else {
            for (int offset = 0; offset < bytes.length; offset += CHUNK_SIZE) {
                int end = Math.min(bytes.length, offset + CHUNK_SIZE);
                boolean last = end == bytes.length;
                robot.sendCommand(new SaveTemporaryMacroChunkCommand(offset,
                        Arrays.copyOfRange(bytes, offset, end), last, last && mRunAfterLoading));
            }
            uploaded(robot, mRunAfterLoading, mUploadedListener);
        }
    }

    private void sendStreamPiece(final Robot robot, final byte[] bytes, final int offset, final boolean run,
                                 final OnMacroUploadedListener listener, final Object token) {
        int end = Math.min(bytes.length, offset + STREAM_PIECE_SIZE);
        boolean last = end == bytes.length;
        robot.sendCommand(new StreamMacroPieceCommand(offset, Arrays.copyOfRange(bytes, offset, end), last, last && run));
        if (last) {
            uploaded(robot, run, listener);
            return;
        }
        final int next = end;
        mStreamHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                sendStreamPiece(robot, bytes, next, run, listener, token);
            }
        }, token, android.os.SystemClock.uptimeMillis());
    }

    private static void uploaded(Robot robot, boolean ran, OnMacroUploadedListener listener) {
        if (!ran && listener != null) {
            listener.onMacroUploaded(robot);
        }
    }

    /** Calls the emit callback for each emit the robot reports, until stopMacro. */
    public void registerAsyncDataListener() {
        if (mRobot == null || mEmitListener != null) {
            return;
        }
        mEmitListener = new ResponseListener() {
            @Override
            public void handleResponse(DeviceResponse response, Robot robot) {
            }

            @Override
            public void handleStringResponse(String response, Robot robot) {
            }

            @Override
            public void handleAsyncMessage(AsyncMessage message, Robot robot) {
                if (message instanceof MacroEmitMessage && mEmitCallback != null) {
                    mEmitCallback.onEmit(((MacroEmitMessage) message).getEmitId());
                }
            }
        };
        mListenedRobot = mRobot;
        mListenedRobot.addResponseListener(mEmitListener);
    }

    /** Stops sending streamed pieces and listening for emits; the robot's run is not touched. */
    public void stopMacro() {
        cancelStreaming();
        if (mEmitListener != null) {
            mListenedRobot.removeResponseListener(mEmitListener);
            mEmitListener = null;
            mListenedRobot = null;
        }
    }

    private void cancelStreaming() {
        if (mStreamHandler != null) {
            mStreamHandler.removeCallbacksAndMessages(mStreamToken);
            mStreamHandler = null;
            mStreamToken = null;
        }
    }
}
