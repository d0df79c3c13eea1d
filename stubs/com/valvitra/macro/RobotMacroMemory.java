/*
 * Part of the stand-in for the robot library's macro support: what a stand-in robot keeps of the
 * macros sent to it (the temporary macro and the one being loaded), and its run of a macro, which
 * reports the ids of the macro's Emit commands in order as MacroEmitMessages.
 */
package com.valvitra.macro;

import android.util.Log;

import com.valvitra.common.Robot;
import com.valvitra.macro.cmd.Emit;
import com.valvitra.macro.cmd.LoopEnd;
import com.valvitra.macro.cmd.LoopStart;
import com.valvitra.macro.cmd.MacroCommand;
import com.valvitra.macro.cmd.MacroCommandCreationException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class RobotMacroMemory {
    /** Bounds a run whose loops nest deep. */
    private static final int MAX_STEPS = 100000;

    private static final Map<Robot, RobotMacroMemory> sMemories = new WeakHashMap<Robot, RobotMacroMemory>();

    private final ByteArrayOutputStream mLoading = new ByteArrayOutputStream();
    private byte[] mTemporaryMacro = null;

    static synchronized RobotMacroMemory of(Robot robot) {
        RobotMacroMemory memory = sMemories.get(robot);
        if (memory == null) {
            memory = new RobotMacroMemory();
            sMemories.put(robot, memory);
        }
        return memory;
    }

    /** A piece at offset 0 starts a new macro; the last piece makes it the temporary macro. */
    synchronized void receive(Robot robot, int offset, byte[] piece, boolean last, boolean run) {
        if (offset == 0) {
            mLoading.reset();
        }
        if (offset != mLoading.size()) {
            Log.w(Robot.TAG, robot.getName() + " dropped a macro piece out of order");
            return;
        }
        mLoading.write(piece, 0, piece.length);
        if (last) {
            mTemporaryMacro = mLoading.toByteArray();
            mLoading.reset();
            if (run) {
                run(robot);
            }
        }
    }

    /** Runs the temporary macro: any earlier run's undelivered reports are dropped first. */
    synchronized void run(Robot robot) {
        abort(robot);
        if (mTemporaryMacro == null) {
            Log.w(Robot.TAG, robot.getName() + " has no macro to run");
            return;
        }
        List<MacroCommand> commands;
        try {
            commands = new MacroObject(mTemporaryMacro).getCommands();
        } catch (MacroCommandCreationException e) {
            Log.w(Robot.TAG, robot.getName() + " can't run its macro", e);
            return;
        }
        // Each open loop is {index of its LoopStart, runs left}.
        Deque<int[]> loops = new ArrayDeque<int[]>();
        List<Integer> emits = new ArrayList<Integer>();
        int steps = 0;
        for (int i = 0; i < commands.size() && steps < MAX_STEPS; i++, steps++) {
            MacroCommand command = commands.get(i);
            if (command instanceof Emit) {
                emits.add(((Emit) command).getIdentifier());
            } else if (command instanceof LoopStart) {
                loops.push(new int[] { i, ((LoopStart) command).getCount() });
            } else if (command instanceof LoopEnd && !loops.isEmpty()) {
                int[] loop = loops.peek();
                if (--loop[1] > 0) {
                    i = loop[0];
                } else {
                    loops.pop();
                }
            }
        }
        Log.i(Robot.TAG, robot.getName() + " runs a macro of " + commands.size() + " commands, emits " + emits);
        for (int id : emits) {
            robot.postAsyncMessage(new MacroEmitMessage(id), this);
        }
    }

    void abort(Robot robot) {
        robot.cancelPosted(this);
    }
}
