/*
 * Decodes one transition item from a DataReader and keeps it as plain fields. read seeks to the
 * item's block, reads the shared header in a fixed order, then reads either a tween (length, ease,
 * start and end value) or one final value. readValue builds the value object from the item's type,
 * so type must be set before any value is read.
 */
package com.ui;

import unnamed.Easing;
import unnamed.TweenTarget;

/** One item of a transition: what it changes on which child, when, and its start/end (tween) or final value. */
class EffectData {
    String itemName;
    double startTime;
    double duration;
    float endTime;
    TransitionActionType type;
    TransitionActionType kind;
    int groupKey;
    Tween tween;
    Object finalValue;

    /**
     * Only set when the item's tween flag is true; otherwise tween stays null and finalValue holds
     * the value instead.
     */
    static class Tween {
        TweenTarget ease;
        Object startValue;
        Object endValue;
    }

    /**
     * Block 0 of the item's table: float time, short target child (-1 = the owner), byte type, S label,
     * bool tween; a tween then has float length, byte ease, start value, end value; else one value.
     * endTime is the time the item ends (time + length).
     */
    void read(DataReader buffer, int pos) {
        buffer.seek(pos, 0);
        startTime = buffer.readFloat();
        groupKey = buffer.readShort();
        // type and kind always hold the same constant here; a byte outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        type = kind = TransitionActionType.values()[buffer.readByte()];
        itemName = buffer.readString();
        // endTime starts at the start time, so an item without a tween ends where it starts; a
        // tween at 1.5 with length 0.5 ends at 2.0.
        endTime = (float) startTime;
        if (buffer.readBoolean()) {
            duration = buffer.readFloat();
            endTime += (float) duration;
            tween = new Tween();
            tween.ease = Easing.values()[buffer.readByte()];
            // Start and end are read back to back with the same reader type, so both values have
            // the same shape.
            tween.startValue = readValue(buffer);
            tween.endValue = readValue(buffer);
        } else {
            finalValue = readValue(buffer);
        }
    }

    private Object readValue(DataReader buffer) {
        // XY, Size and Shake share the two-component reader; any type not listed returns null and
        // consumes no bytes.
        switch (type) {
            case XY:
            case Size:
            case Shake:
                return new Vector2Data(buffer);
            case Scale:
                return new ScalePair(buffer);
            case Alpha:
                return new AlphaValue(buffer);
            case Rotation:
                return new FloatReader(buffer);
            case Color:
                return new ColorTint(buffer);
            case Animation:
                return new BoolIntPair(buffer);
            case Visible:
                return new BooleanSetting(buffer);
            default:
                return null;
        }
    }
}
