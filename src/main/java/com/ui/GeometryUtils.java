/*
 * Static helpers for placing UI actors by their pivot, mapping vertex data and points through a
 * Matrix4 to screen space, formatting time and date strings, and measuring rectangles. Pivot
 * helpers read the actor's transform and treat the pivot as 0 unless pivotFree is set, so with the
 * pivot off the position is the lower-left corner. projectToScreen writes into the shared
 * tempVector and returns it, so callers must copy the result before calling again;
 * computeScreenRect does this between its two calls. debugLog goes through
 * GlobalManagers.networkManager and does nothing unless debugEnabled is set.
 */
package com.ui;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import unnamed.GlobalManagers;
import com.badlogic.gdx.utils.viewport.Viewport;

public class GeometryUtils
{
    public static boolean rightToLeft;
    public static boolean debugEnabled;
    /**
     * Scratch vector returned by projectToScreen; each call overwrites it.
     */
    public static Vector2 tempVector;
    
    /**
     * Turns a wanted center x into a position x by subtracting the distance from the pivot to the
     * center: width 100, scale 1, pivot 0 turns center 50 into x 0; with pivot 0.5 x stays 50.
     */
    public static float getPivotAdjustedX(final UiActor actor, final float centerX) {
        return centerX - (0.5f - (actor.transform.pivotFree ? actor.transform.pivotX : 0.0f)) * actor.transform.width * actor.transform.scaleX;
    }
    
    public static float getPivotAdjustedY(final UiActor actor, final float centerY) {
        return centerY - (0.5f - (actor.transform.pivotFree ? actor.transform.pivotY : 0.0f)) * actor.transform.height * actor.transform.scaleY;
    }
    
    /**
     * Left edge is x minus the pivot's share of the scaled width, e.g. x 200, pivot 0.5, width
     * 100, scale 2 gives 200 - 100 = 100.
     */
    public static float getOriginX(final UiActor actor) {
        final float pivotX = actor.transform.pivotFree ? actor.transform.pivotX : 0.0f;
        return actor.transform.x - pivotX * actor.transform.width * actor.transform.scaleX;
    }
    
    /**
     * Right edge is x plus the scaled width beyond the pivot; with the same numbers 200 + 100 =
     * 300.
     */
    public static float getEndX(final UiActor actor) {
        final float pivotX = actor.transform.pivotFree ? actor.transform.pivotX : 0.0f;
        return actor.transform.x + (1.0f - pivotX) * actor.transform.width * actor.transform.scaleX;
    }
    
    /**
     * Inverse of getEndX: given a right edge, returns the position x that would put the actor's
     * right edge there.
     */
    public static float getLeftAdjustedX(final UiActor actor, final float endX) {
        return endX - (1.0f - (actor.transform.pivotFree ? actor.transform.pivotX : 0.0f)) * actor.transform.width * actor.transform.scaleX;
    }
    
    /**
     * Same offset as getEndX, applied to a supplied x instead of the actor's own.
     */
    public static float getRightAdjustedX(final UiActor actor, final float x) {
        return x + (1.0f - (actor.transform.pivotFree ? actor.transform.pivotX : 0.0f)) * actor.transform.width * actor.transform.scaleX;
    }
    
    /**
     * Vertical counterpart of getEndX, using height and scaleY.
     */
    public static float getEndY(final UiActor actor) {
        final float pivotY = actor.transform.pivotFree ? actor.transform.pivotY : 0.0f;
        return actor.transform.y + (1.0f - pivotY) * actor.transform.height * actor.transform.scaleY;
    }
    
    /**
     * Inverse of getEndY: given an end y, returns the position y that produces it.
     */
    public static float getBottomAdjustedY(final UiActor actor, final float endY) {
        return endY - (1.0f - (actor.transform.pivotFree ? actor.transform.pivotY : 0.0f)) * actor.transform.height * actor.transform.scaleY;
    }
    
    /**
     * Same offset as getEndY, applied to a supplied y.
     */
    public static float getTopAdjustedY(final UiActor actor, final float y) {
        return y + (1.0f - (actor.transform.pivotFree ? actor.transform.pivotY : 0.0f)) * actor.transform.height * actor.transform.scaleY;
    }
    
    /**
     * Vertical counterpart of getOriginX.
     */
    public static float getOriginY(final UiActor actor) {
        final float pivotY = actor.transform.pivotFree ? actor.transform.pivotY : 0.0f;
        return actor.transform.y - pivotY * actor.transform.height * actor.transform.scaleY;
    }
    
    /**
     * Moves the actor so its center lands on (x, y); with pivot 0.5 no offset is applied, since
     * the pivot already is the center.
     */
    public static void setCenterPosition(final UiActor actor, float x, float y) {
        final float pivotX = actor.transform.pivotFree ? actor.transform.pivotX : 0.0f;
        final float pivotY = actor.transform.pivotFree ? actor.transform.pivotY : 0.0f;
        x -= (0.5f - pivotX) * actor.transform.width * actor.transform.scaleX;
        y -= (0.5f - pivotY) * actor.transform.height * actor.transform.scaleY;
        actor.setPosition(x, y);
    }
    
    /**
     * Moves the actor so its lower-left corner lands on (x, y): subtracting (0 - pivot) adds pivot
     * times scaled size, so pivot 0.5 and width 100 give x + 50.
     */
    public static void setOriginPosition(final UiActor actor, float x, float y) {
        final float pivotX = actor.transform.pivotFree ? actor.transform.pivotX : 0.0f;
        final float pivotY = actor.transform.pivotFree ? actor.transform.pivotY : 0.0f;
        x -= (0.0f - pivotX) * actor.transform.width * actor.transform.scaleX;
        y -= (0.0f - pivotY) * actor.transform.height * actor.transform.scaleY;
        actor.setPosition(x, y);
    }
    
    /**
     * Joins the arguments with ", " and writes "null" for null entries, so ("a", null, 3) becomes
     * "a, null, 3".
     */
    public static void debugLog(final String tag, final Object... objects) {
        if (!GeometryUtils.debugEnabled) {
            return;
        }
        String message = "";
        for (int i = 0; i < objects.length; ++i) {
            if (i > 0) {
                message += ", ";
            }
            if (objects[i] != null) {
                message += objects[i].toString();
            }
            else {
                message += "null";
            }
        }
        GlobalManagers.networkManager.log(tag, message);
    }
    
    /**
     * Transforms four 2D points in place by the matrix's 2D part (entries 0, 1, 4, 5 for scale and
     * rotation, 12 and 13 for translation); points are read at offset, +5, +10 and +15, so each
     * vertex spans five floats and only its first two change.
     */
    public static void transformQuad(final float[] floats, final int integer, final Matrix4 matrix4) {
        final float[] matrix5 = matrix4.val;
        final float float1 = matrix5[0];
        final float float2 = matrix5[1];
        final float float3 = matrix5[4];
        final float float4 = matrix5[5];
        final float float5 = matrix5[12];
        final float float6 = matrix5[13];
        final int integer2 = integer + 0;
        final float float7 = floats[integer2];
        final int integer3 = integer + 1;
        final float float8 = floats[integer3];
        floats[integer2] = float7 * float1 + float8 * float3 + float5;
        floats[integer3] = float7 * float2 + float8 * float4 + float6;
        final int integer4 = integer + 5;
        final float float9 = floats[integer4];
        final int integer5 = integer + 6;
        final float float10 = floats[integer5];
        floats[integer4] = float9 * float1 + float10 * float3 + float5;
        floats[integer5] = float9 * float2 + float10 * float4 + float6;
        final int integer6 = integer + 10;
        final float float11 = floats[integer6];
        final int integer7 = integer + 11;
        final float float12 = floats[integer7];
        floats[integer6] = float11 * float1 + float12 * float3 + float5;
        floats[integer7] = float11 * float2 + float12 * float4 + float6;
        final int integer8 = integer + 15;
        final float float13 = floats[integer8];
        final int integer9 = integer + 16;
        final float float14 = floats[integer9];
        floats[integer8] = float13 * float1 + float14 * float3 + float5;
        floats[integer9] = float13 * float2 + float14 * float4 + float6;
    }
    
    /**
     * Same transform as transformQuad, but only for the two points at offset and offset + 5.
     */
    public static void transformRect(final float[] floats, final int integer, final Matrix4 matrix4) {
        final float[] matrix5 = matrix4.val;
        final float float1 = matrix5[0];
        final float float2 = matrix5[1];
        final float float3 = matrix5[4];
        final float float4 = matrix5[5];
        final float float5 = matrix5[12];
        final float float6 = matrix5[13];
        final int integer2 = integer + 0;
        final float float7 = floats[integer2];
        final int integer3 = integer + 1;
        final float float8 = floats[integer3];
        floats[integer2] = float7 * float1 + float8 * float3 + float5;
        floats[integer3] = float7 * float2 + float8 * float4 + float6;
        final int integer4 = integer + 5;
        final float float9 = floats[integer4];
        final int integer5 = integer + 6;
        final float float10 = floats[integer5];
        floats[integer4] = float9 * float1 + float10 * float3 + float5;
        floats[integer5] = float9 * float2 + float10 * float4 + float6;
    }
    
    /**
     * Applies the full matrix with the divide by w, then maps the -1..1 result onto the viewport:
     * a result of 0 with viewport width 800 at x 0 lands at 400.
     */
    public static Vector2 projectToScreen(final float x, final float y, final Matrix4 matrix, final float viewportX, final float viewportY, final float viewportWidth, final float viewportHeight) {
        final float[] m = matrix.val;
        final float invW = 1.0f / (m[3] * x + m[7] * y + m[15]);
        GeometryUtils.tempVector.x = (m[0] * x + m[4] * y + m[12]) * invW;
        GeometryUtils.tempVector.y = (x * m[1] + y * m[5] + m[13]) * invW;
        GeometryUtils.tempVector.x = viewportWidth * (GeometryUtils.tempVector.x + 1.0f) / 2.0f + viewportX;
        GeometryUtils.tempVector.y = viewportHeight * (GeometryUtils.tempVector.y + 1.0f) / 2.0f + viewportY;
        return GeometryUtils.tempVector;
    }
    
    /**
     * Projects corners (x, y) and (x + width, y + height) across the full screen size; the first
     * corner is copied into rect before the second call overwrites tempVector, and width or height
     * come out negative if the matrix flips that axis.
     */
    public static void computeScreenRect(final float x, final float y, final float width, final float height, final Matrix4 matrix, final com.badlogic.gdx.math.Rectangle rect) {
        Vector2 corner = projectToScreen(x, y, matrix, 0.0f, 0.0f, GlobalManagers.resourceManager.getWidth(), GlobalManagers.resourceManager.getHeight());
        rect.x = corner.x;
        rect.y = corner.y;
        corner = projectToScreen(x + width, y + height, matrix, 0.0f, 0.0f, GlobalManagers.resourceManager.getWidth(), GlobalManagers.resourceManager.getHeight());
        rect.width = corner.x - rect.x;
        rect.height = corner.y - rect.y;
    }
    
    /**
     * Takes a pixel whose y counts from the top and tests it against the viewport's screen area,
     * whose y counts from the bottom; with screen height 600, y 0 flips to 599. Right and top
     * edges are exclusive.
     */
    public static boolean containsCell(final Viewport viewport, final int x, final int y) {
        final int left = viewport.getScreenX();
        final int right = viewport.getScreenWidth() + left;
        final int bottom = viewport.getScreenY();
        final int top = viewport.getScreenHeight() + bottom;
        final int flippedY = GlobalManagers.resourceManager.getHeight() - 1 - y;
        return x >= left && x < right && flippedY >= bottom && flippedY < top;
    }
    
    /**
     * Pads values below 10 with one zero, so 7 gives "07" and 12 stays "12".
     */
    private static String padTwoDigits(final int val) {
        if (val < 10) {
            return "0" + val;
        }
        return Integer.toString(val);
    }
    
    /**
     * Uses the largest unit present in the mask, so that unit absorbs the rest: 3725 with "h:m:s"
     * gives "1:02:05", with "m:s" gives "62:05", with "s" gives "3725". replace swaps every
     * occurrence of each letter in the mask.
     */
    public static String formatTime(final int time, final String mask) {
        if (mask.indexOf("m") < 0) {
            return mask.replace("s", padTwoDigits(time));
        }
        if (mask.indexOf("h") < 0) {
            return mask.replace("m", padTwoDigits(time / 60)).replace("s", padTwoDigits(time % 60));
        }
        if (mask.indexOf("D") < 0) {
            return mask.replace("h", Integer.toString(time / 3600)).replace("m", padTwoDigits(time % 3600 / 60)).replace("s", padTwoDigits(time % 60));
        }
        // With "D" present, 90061 splits into day 1, hour 1, minute 1, second 1; hours here are
        // not padded.
        final int day = time / 86400;
        final int hour = time % 86400 / 3600;
        final int minute = time % 3600 / 60;
        final int second = time % 60;
        return mask.replace("D", Integer.toString(day)).replace("h", Integer.toString(hour)).replace("m", padTwoDigits(minute)).replace("s", padTwoDigits(second));
    }
    
    /**
     * Counts whole years from 1970, then whole months, then the day within the month; hour, minute
     * and second come from the shifted seconds modulo a day. Output is not zero-padded and month
     * and day start at 1: time 0 shifts to 28800, stays in 1970 and January, so "Y-M-D h:m:s"
     * gives "1970-1-1 8:0:0".
     */
    public static String formatDate(final int time, final String mask) {
        final int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        // seconds are shifted by eight hours (UTC+8)
        int temp = time + 28800;
        boolean isLeapYear = false;
        int year = 1970;
        int month = 0;
        int fixedSeconds = 0;
        // When the loop breaks, isLeapYear describes the year just found and sets February's
        // length below.
        while (fixedSeconds < temp) {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                isLeapYear = true;
            }
            else {
                isLeapYear = false;
            }
            final int y = isLeapYear ? 31622400 : 31536000;
            final int newFixedSeconds = fixedSeconds + y;
            if (newFixedSeconds > temp) {
                break;
            }
            ++year;
            fixedSeconds = newFixedSeconds;
        }
        for (int i = 0; i < daysInMonth.length; ++i) {
            int z = daysInMonth[i] * 86400;
            if (i == 1 && isLeapYear) {
                z += 86400;
            }
            final int newFixedSeconds = fixedSeconds + z;
            if (newFixedSeconds > temp) {
                month = i + 1;
                break;
            }
            fixedSeconds = newFixedSeconds;
        }
        // Seconds left after whole months, divided by a day, plus 1 for a 1-based day.
        final int day = (temp - fixedSeconds) / 86400 + 1;
        final int hour = temp % 86400 / 3600;
        final int minute = temp % 3600 / 60;
        final int second = temp % 60;
        return mask.replace("Y", Integer.toString(year)).replace("M", Integer.toString(month)).replace("D", Integer.toString(day)).replace("h", Integer.toString(hour)).replace("m", Integer.toString(minute)).replace("s", Integer.toString(second));
    }
    
    /**
     * Puts the first three shorts into the high bytes of an int, shifted by 24, 16 and 8, with the
     * low 8 bits left zero; {1, 2, 3} gives 0x01020300. The array needs at least three entries.
     */
    public static int combineShorts(final short[] array) {
        return (array[0] << 24 | array[1] << 16) | array[2] << 8;
    }
    
    /**
     * Fills rect with gObject1's scaled size and its pivot-corrected start at the point given by
     * gObject2.localToActorCoordinates(gObject1). Mutates and returns rect.
     */
    public static com.badlogic.gdx.math.Rectangle toRect(final com.badlogic.gdx.math.Rectangle rect, final UiActor gObject1, final UiActor gObject2) {
        final Vector2 pt = gObject2.localToActorCoordinates(gObject1);
        rect.width = gObject1.transform.width * gObject1.transform.scaleX;
        rect.height = gObject1.transform.height * gObject1.transform.scaleY;
        // Without pivotFree the converted point is used as the corner directly.
        if (gObject1.transform.pivotFree) {
            rect.x = pt.x - gObject1.transform.pivotX * rect.width;
            rect.y = pt.y - gObject1.transform.pivotY * rect.height;
        }
        else {
            rect.x = pt.x;
            rect.y = pt.y;
        }
        return rect;
    }
    
    /**
     * Builds the scaled rect from the actor's own x and y with a caller-chosen pivot, whatever
     * pivotFree says: pivot 0.5, width 100 at x 200 gives rect x 150.
     */
    public static com.badlogic.gdx.math.Rectangle computeRectAt(final com.badlogic.gdx.math.Rectangle rect, final UiActor actor, float pivotX, float pivotY) {
        rect.width = actor.transform.width * actor.transform.scaleX;
        rect.height = actor.transform.height * actor.transform.scaleY;
        rect.x = actor.transform.x - pivotX * rect.width;
        rect.y = actor.transform.y - pivotY * rect.height;
        return rect;
    }
    
    /**
     * Scales about the center: width 100 at scale 0.5 moves x right by 25 and leaves width 50.
     */
    public static com.badlogic.gdx.math.Rectangle scaleRectAroundCenter(final com.badlogic.gdx.math.Rectangle rect, final float scaleX, final float scaleY) {
        rect.x += rect.width * (1.0f - scaleX) * 0.5f;
        rect.y += rect.height * (1.0f - scaleY) * 0.5f;
        rect.width *= scaleX;
        rect.height *= scaleY;
        return rect;
    }
    
    /**
     * Returns -1 if either rectangle is null, 0 if they are apart, else the intersection area: (0,
     * 0, 10, 10) and (5, 5, 10, 10) give 5 × 5 = 25. The strict comparisons let edge-touching
     * rectangles through, and they yield 0 area.
     */
    public static double calcOverlapArea(final com.badlogic.gdx.math.Rectangle a, final com.badlogic.gdx.math.Rectangle b) {
        if (a != null && b != null) {
            final double a_left = a.x;
            final double a_top = a.y;
            final double a_right = a.x + a.width;
            final double a_bottom = a.y + a.height;
            final double b_left = b.x;
            final double b_top = b.y;
            final double b_right = b.x + b.width;
            final double b_bottom = b.y + b.height;
            if (a_left > b_right || a_right < b_left || a_top > b_bottom || a_bottom < b_top) {
                return 0.0;
            }
            return (Math.min(a_right, b_right) - Math.max(a_left, b_left)) * (Math.min(a_bottom, b_bottom) - Math.max(a_top, b_top));
        }
        else {
            return -1.0;
        }
    }
    
    static {
        // tempVector is created once at class load and reused by every projectToScreen call.
        GeometryUtils.debugEnabled = false;
        GeometryUtils.tempVector = new Vector2();
    }
}
