/*
 * Stand-in for the robot library's Comment macro command: a note the robot skips. Its bytes are
 * the id, the text's UTF-8 length (two bytes) and the text.
 */
package com.valvitra.macro.cmd;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public class Comment extends MacroCommand {
    static final byte ID = 22;

    private String mComment;

    public Comment(String comment) {
        setComment(comment);
    }

    /** Text that is not valid UTF-8 is refused, so a read comment writes back the same bytes. */
    public Comment(byte[] bytes) {
        ByteBuffer in = read(bytes, ID);
        byte[] text = new byte[u16(in)];
        in.get(text);
        try {
            mComment = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(text)).toString();
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException("Comment text is not UTF-8.", e);
        }
    }

    public static byte getCommandID() {
        return ID;
    }

    @Override
    public byte getCommandId() {
        return ID;
    }

    @Override
    public String getName() {
        return "Comment";
    }

    public String getComment() {
        return mComment;
    }

    /** A null comment is kept as empty text; text longer than the length field allows is cut. */
    public void setComment(String comment) {
        String text = comment == null ? "" : comment;
        int size = 0;
        int end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            size += codePoint < 0x80 ? 1 : codePoint < 0x800 ? 2 : codePoint < 0x10000 ? 3 : 4;
            if (size > MAX_SHORT) {
                break;
            }
            end += Character.charCount(codePoint);
        }
        mComment = text.substring(0, end);
    }

    @Override
    public String getSettingsString() {
        return mComment;
    }

    @Override
    public byte[] getByteRepresentation() {
        byte[] text = mComment.getBytes(StandardCharsets.UTF_8);
        ByteBuffer out = write(ID, 3 + text.length);
        out.putShort((short) text.length).put(text);
        return out.array();
    }
}
