/*
 * Holds a map of named style values tagged with an integer type, plus static color helpers. The
 * type-0 form wraps a caller's map and can print it as key-value lines. The type-4 form stores a
 * ColorShades under "primary", which getColor reads to resolve named shades. copyValues merges
 * another map into values and accepts only scalar, String and array values. pickContrastingColor
 * and tintColor work on packed RGB ints and use no instance state.
 */
package app.ngram;

import android.graphics.Color;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.theme2.ColorShades;
import app.color.ContrastUtils;

public final class StyleAttributes {
    /**
     * The map constructor stores the caller's map without copying, so later changes on either side
     * are shared.
     */
    public final HashMap values;
    /**
     * Chooses the toString format; only 0 gets the key-value listing.
     */
    public final int type;

    public StyleAttributes(HashMap values) {
        this.type = 0;
        this.values = values;
    }

    /**
     * Type 4 is the only constructor that fills "primary" for getColor.
     */
    public StyleAttributes(int color) {
        type = 4;
        values = new HashMap();
        values.put("primary", new ColorShades(color));
    }

    /**
     * Every branch starts with an empty map, so only the stored type differs.
     */
    public StyleAttributes(int type, byte b) {
        this.type = type;
        switch (type) {
            case 2:
                values = new HashMap();
                break;
            case 3:
                values = new HashMap();
                break;
            case 5:
                values = new HashMap();
                break;
            default:
                values = new HashMap();
                new HashMap();
                break;
        }
    }

    // Prefers a color reaching a contrast ratio of 3 against the background, else the higher one.
    public static int pickContrastingColor(int background, int c1, int c2) {
        // Example: ratios 4.5 and 2 return c1. Ratios 2 and 2.5 return c2, because neither reaches
        // 3 and c1 is not higher. Ratios 3 and 3 return c1, while ties below 3, such as 2 and 2,
        // return c2.
        double ratio1 = ContrastUtils.contrastRatio(c1, background);
        double ratio2 = ContrastUtils.contrastRatio(c2, background);

        if (ratio1 >= ratio2 && ratio1 >= 3f)
            return c1;

        if (ratio2 >= ratio1 && ratio2 >= 3f)
            return c2;

        if (ratio1 > ratio2)
            return c1;

        return c2;
    }

    // A positive factor moves the color towards white, a negative one towards black.
    public static int tintColor(int color, double tintFactor) {
        // The alpha is dropped here, so the color from Color.rgb is fully opaque.
        color = color & 0xFFFFFF;
        // The hex string round trip yields the same 24-bit value as the masked int.
        String rgb = String.format("#%06X", color);
        rgb = rgb.substring(1);
        long RGB = Long.parseLong(rgb, 16);
        // Each channel moves by the fraction |tintFactor| of its distance to 255 or 0. Example: a
        // channel of 128 with 0.5 becomes round(127 × 0.5) + 128 = 64 + 128 = 192. With -0.5 it
        // becomes round(-128 × 0.5) + 128 = 64. A magnitude of 1 lands exactly on 255 or 0.
        final double base = tintFactor < 0 ? 0 : 255;
        tintFactor = tintFactor < 0 ? tintFactor * -1 : tintFactor;
        long R = RGB >> 16;
        long G = (RGB >> 8) & 0xFF;
        long B = RGB & 0xFF;

        R = Math.round((base - R) * tintFactor) + R;
        G = Math.round((base - G) * tintFactor) + G;
        B = Math.round((base - B) * tintFactor) + B;

        return Color.rgb((int) R, (int) G, (int) B);
    }

    public int getColor(String shade) {
        // A missing shade falls back to the base color and a missing "primary" to black; a
        // "primary" value of another type fails the cast.
        ColorShades colorShades = (ColorShades) values.get("primary");
        int result;
        if (colorShades != null) {
            Integer shadeColor = (Integer) colorShades.shades.get(shade);
            result = shadeColor == null ? colorShades.baseColor : shadeColor;
        } else
            result = Color.BLACK;
        return result;
    }

    // Primitive arrays are stored as boxed arrays; other unsupported types are rejected.
    public void copyValues(HashMap map) {
        Class valueClass;
        // Entries are copied one by one, so when an unsupported type throws, the entries already
        // visited stay in values.
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // A null value is stored as a null mapping, so the key stays present.
            if (value == null) {
                values.put(key, null);
            } else {
                valueClass = value.getClass();
                // These are exact class checks: Short, Character and their arrays, plus short[]
                // and char[], fall through to the primitive-array branches and end in the
                // exception.
                if (valueClass != Boolean.class && valueClass != Byte.class && valueClass != Integer.class && valueClass != Long.class && valueClass != Float.class && valueClass != Double.class && valueClass != String.class && valueClass != Boolean[].class && valueClass != Byte[].class && valueClass != Integer[].class && valueClass != Long[].class && valueClass != Float[].class && valueClass != Double[].class && valueClass != String[].class) {
                    int index = 0;
                    if (valueClass == boolean[].class) {
                        boolean[] booleans = (boolean[]) value;
                        Boolean[] boxedBooleans = new Boolean[booleans.length];
                        while (index < booleans.length) {
                            boxedBooleans[index] = Boolean.valueOf(booleans[index]);
                            index++;
                        }
                        values.put(key, boxedBooleans);
                    } else if (valueClass == byte[].class) {
                        byte[] bytes = (byte[]) value;
                        Byte[] boxedBytes = new Byte[bytes.length];
                        while (index < bytes.length) {
                            boxedBytes[index] = Byte.valueOf(bytes[index]);
                            index++;
                        }
                        values.put(key, boxedBytes);
                    } else if (valueClass == int[].class) {
                        int[] ints = (int[]) value;
                        Integer[] boxedInts = new Integer[ints.length];
                        while (index < ints.length) {
                            boxedInts[index] = Integer.valueOf(ints[index]);
                            index++;
                        }
                        values.put(key, boxedInts);
                    } else if (valueClass == long[].class) {
                        long[] longs = (long[]) value;
                        Long[] boxedLongs = new Long[longs.length];
                        while (index < longs.length) {
                            boxedLongs[index] = Long.valueOf(longs[index]);
                            index++;
                        }
                        values.put(key, boxedLongs);
                    } else if (valueClass == float[].class) {
                        float[] floats = (float[]) value;
                        Float[] boxedFloats = new Float[floats.length];
                        while (index < floats.length) {
                            boxedFloats[index] = Float.valueOf(floats[index]);
                            index++;
                        }
                        values.put(key, boxedFloats);
                    } else if (valueClass == double[].class) {
                        double[] doubles = (double[]) value;
                        Double[] boxedDoubles = new Double[doubles.length];
                        while (index < doubles.length) {
                            boxedDoubles[index] = Double.valueOf(doubles[index]);
                            index++;
                        }
                        values.put(key, boxedDoubles);
                    } else {
                        throw new IllegalArgumentException("Key " + key + "has invalid type " + valueClass);
                    }
                } else {
                    // Accepted boxed values, Strings and their object arrays are stored by
                    // reference, not copied.
                    values.put(key, value);
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 0:
                StringBuilder prefix = new StringBuilder();
                StringBuilder builder = new StringBuilder();
                // Keys come out in HashMap order, one per line. Every value must be a String, or
                // the cast fails.
                for (String key : (Set<String>) values.keySet()) {
                    builder.append(prefix);
                    builder.append(key);
                    builder.append(" = ");
                    if ("date".equals(key)) {
                        // The value is read as whole seconds and scaled by 1000 to the
                        // milliseconds Date expects, and a non-numeric string throws
                        // NumberFormatException.
                        builder.append(new Date(Long.parseLong((String) values.get(key)) * 1000).toString());
                    } else {
                        builder.append((String) values.get(key));
                    }
                    builder.append("\n");
                }
                return builder.toString();
            default:
                // Other types fall back to Object's identity string.
                return super.toString();
        }
    }
}
