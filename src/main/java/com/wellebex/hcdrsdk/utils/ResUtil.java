/*
 * Looks up Android resource ids by type and name at run time instead of through compiled R
 * constants, and hands out synthetic ids. Most getters go through getResourceId with a ResType,
 * which queries Resources.getIdentifier in the context's package and retries with name variants.
 * Value getters such as getString and getColor turn a found id into a value and return null or 0
 * otherwise. Styleable lookups read the package's generated R class by reflection, and ResType
 * maps each kind to its type string and a numeric code used in generated ids.
 */
package com.wellebex.hcdrsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ResUtil {
    private ResUtil() {
        // not for use
    }

    /**
     * Last counter handed out per ResType; an absent entry means none yet, so a type's first
     * generated id has counter 0. Shared by all callers and only touched inside the synchronized
     * generateRes.
     */
    private static Map<ResType, Short> resSeed = new HashMap<ResType, Short>();

    public static final String[] DENSITY = {
            "", ""
            , "-ldpi", "-mdpi", "", "-hdpi"
            , "", "-xhdpi"
    };

    /**
     * Each call returns a new synthetic id of type ID, built by generateRes.
     */
    public static int generateId() {
        return generateRes(ResType.ID);
    }

    private static synchronized int generateRes(ResType type) {
        // HYBRID is the marker placed in the top byte, so it cannot itself be a generated type; 0
        // means no id.
        if (type == null || type == ResType.HYBRID) {
            return 0;
        }

        Short id = resSeed.get(type);
        if (id == null) {
            id = (short) 0;
        } else {
            id = (short) (id + 1);
        }

        resSeed.put(type, id);

        // Packs the HYBRID code into bits 24 to 31, the type code into bits 16 to 23 and the
        // counter into the low bits. Example: the first ID call gives 126<<24 | 8<<16 | 0 =
        // 0x7E080000, and the second gives 0x7E080001.
        int key = ResType.HYBRID.getValue() << 24;
        key |= type.getValue() << 16;
        key |= id;

        return key;
    }

    public static int getDimensionId(Context context, String dimen) {
        return getResourceId(context, ResType.DIMEN, dimen);
    }

    public static int getAttrId(Context context, String attr) {
        return getResourceId(context, ResType.ATTR, attr);
    }

    /*
     * 可以按照像res文件夹中values下的attrs.xml中的字段查找获取key对应的Id值
     *
     */
    public static int getStyleableId(Context context, String str) {
        // Scans the nested classes of the package's R class for the one named styleable and reads
        // the int field named str; 0 is returned when the class or field is not found.
        int value = 0;
        try {
            Class<?> clazz = Class
                    .forName(context.getPackageName() + ".R");
            Class<?>[] classes = clazz.getDeclaredClasses();
            for (Class<?> dest : classes) {
                if (dest.getSimpleName().equals("styleable")) {
                    Field[] fields = dest.getDeclaredFields();

                    for (Field f : fields) {
                        if (f.getName().equals(str)) {
                            try {
                                // R fields are static, so the object passed to getInt is ignored.
                                value = f.getInt(new int[0]);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return value;

    }

    /**
     * Same reflective scan as getStyleableId but reads an int[] field; null when nothing matches.
     */
    public static int[] getStyleableIds(Context context, String str) {
        int[] result = null;
        try {
            Class<?> clazz = Class
                    .forName(context.getPackageName() + ".R");
            Class<?>[] classes = clazz.getDeclaredClasses();
            for (Class<?> dest : classes) {
                if (dest.getSimpleName().equals("styleable")) {
                    Field[] fields = dest.getDeclaredFields();
                    for (Field f : fields) {
                        if (f.getName().equals(str)) {
                            try {
                                result = (int[]) f.get(new int[0]);
                                // Stops the field loop at the first match.
                                break;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 获取对应{@link ResType}下的资源id
     *
     * @param context 上下文
     * @param type    资源类型
     * @param name    资源名称
     * @return 资源id，找不到时为0
     */
    public static int getResourceId(Context context, ResType type,
                                    String name) {
        // HYBRID has an empty type string, so it cannot name a real resource type.
        if (context == null || type == null || type == ResType.HYBRID) {
            return 0;
        }

        int resourceId = 0;
        try {
            Resources r = context.getResources();
            // getIdentifier returns 0 when nothing matches, and any throwable is swallowed so the
            // lookup falls through to the next name variant.
            resourceId = r.getIdentifier(name, type.getType(),
                    context.getPackageName());
        } catch (Throwable ignored) {
        }

        if (resourceId != 0) {
            return resourceId;
        }
        try {
            // Second try: the same name with a trailing underscore.
            resourceId = context.getResources().getIdentifier(name + "_",
                    type.getType(), context.getPackageName());
        } catch (Throwable ignored) {
        }

        if (resourceId == 0) {
            String prefixedName = name;

            // Third try: the name with an hl_ prefix (added only if missing) and a trailing
            // underscore. Example: name logo tries logo, then logo_, then hl_logo_.
            if (!prefixedName.startsWith("hl_")) {
                prefixedName = "hl_" + name;
            }

            try {
                resourceId = context.getResources().getIdentifier(prefixedName + "_",
                        type.getType(), context.getPackageName());
            } catch (Throwable ignored) {
            }
        }

        return resourceId;
    }

    /**
     * 获取对应{@link ResType}下的资源id
     *
     * @param context 上下文
     * @param name    资源名称 例：R.string.yes_or_no
     * @return 资源id，找不到时为0
     */
    public static int getResourceId(Context context, String name) {
        if (context == null || name == null)
            return 0;
        // Accepts R.type.name or @type/name, which formatResource rewrites to the first form.
        // Anything that does not split into exactly three dot-separated parts starting with R
        // gives 0. Example: @string/yes_or_no becomes R.string.yes_or_no and resolves with type
        // STRING and name yes_or_no.
        String[] parts = formatResource(name).split("\\.");
        if (parts.length != 3 || !"R".equals(parts[0])) {
            return 0;
        }
        // An unknown type string makes fromType return null, which getResourceId turns into 0.
        return getResourceId(context, ResType.fromType(parts[1]), parts[2]);
    }

    public static float getDimension(Context context, String dimen) {
        int id = getResourceId(context, ResType.DIMEN, dimen);
        // A missing dimen returns 0, the same value a real zero dimension gives.
        if (id == 0) {
            return 0;
        }
        return context.getResources().getDimension(id);
    }

    public static int getInteger(Context context, String integer) {
        // -1 is the fallback when no integer resource matches.
        return getInteger(context, integer, -1);
    }

    public static int getInteger(Context context, String integer,
                                 int defaultValue) {
        int resId = getResourceId(context, ResType.INTEGER, integer);
        if (resId != 0) {
            return context.getResources().getInteger(resId);
        } else {
            return defaultValue;
        }
    }

    public static Drawable getMipmap(Context context, String mipmap) {
        int resId = getMipmapId(context, mipmap);
        // Returns null instead of throwing when no mipmap id is found.
        if (resId != 0) {
            return context.getResources().getDrawable(resId);
        } else {
            return null;
        }
    }

    public static int getMipmapId(Context context, String mipmap) {
        return getResourceId(context, ResType.MIPMAP, mipmap);
    }

    public static Drawable getDrawable(Context context, String drawable) {
        int resId = getDrawableId(context, drawable);
        // Returns null instead of throwing when no drawable id is found.
        if (resId != 0) {
            return context.getResources().getDrawable(resId);
        } else {
            return null;
        }
    }

    /**
     * 获取drawable资源id
     */
    public static int getDrawableId(Context context, String drawable) {
        return getResourceId(context, ResType.DRAWABLE, drawable);
    }

    public static int getLayout(Context context, String layout) {
        return getResourceId(context, ResType.LAYOUT, layout);
    }

    public static int getID(Context context, String id) {
        return getResourceId(context, ResType.ID, id);
    }

    public static int getColor(Context context, String color) {
        int resId = getResourceId(context, ResType.COLOR, color);
        // A missing colour returns 0, which as an ARGB int is fully transparent black.
        if (resId == 0) {
            return 0;
        }

        return context.getResources().getColor(resId);
    }

    public static int getColorId(Context context, String color) {
        return getResourceId(context, ResType.COLOR, color);
    }

    public static String getString(Context context, String string) {
        int resId = getStringId(context, string);

        // Null when not found; EnvironmentBuilder relies on this to keep its built-in hosts.
        if (resId == 0) {
            return null;
        }

        return context.getResources().getString(resId);
    }

    public static int getStringId(Context context, String string) {
        return getResourceId(context, ResType.STRING, string);
    }

    public static int getStyleId(Context context, String style) {
        return getResourceId(context, ResType.STYLE, style);
    }

    public static int getAnimId(Context context, String anim) {
        return getResourceId(context, ResType.ANIM, anim);
    }

    // 将 "@type/name" 形式转换为 "R.type.name"
    private static String formatResource(String res) {
        // A null input yields the empty string.
        String retVal = "";
        if (res == null) {
            return retVal;
        }
        retVal = res;
        if (res.startsWith("@")) {
            int firstSlash = res.indexOf("/");
            // firstSlash > 1 requires a non-empty type after @, and the length check requires a
            // non-empty name; otherwise the string is returned unchanged. Example: @color/red
            // becomes R.color.red.
            if (firstSlash > 1 && res.length() > firstSlash + 1) {
                retVal = "R." + res.substring(1, firstSlash) + "."
                        + res.substring(firstSlash + 1);
            }
        }
        return retVal;
    }

    /**
     * Each constant pairs a numeric code, used in the second byte of generated ids, with the type
     * string passed to getIdentifier.
     */
    public static enum ResType {
        ATTR(1, "attr") // attr 属性
        , DRAWABLE(2, "drawable") // drawable 资源
        , LAYOUT(3, "layout") // layout 文件
        , ANIM(4, "anim") // anim 文件
        , RAW(5, "raw") // raw 文件
        , COLOR(6, "color") // res/values/color 中定义的颜色值
        , DIMEN(7, "dimen") // dimen 在 res/values/dimen 中定义
        , ID(8, "id") // 控件 ID
        , STRING(9, "string") // string 在 res/values/string 中定义
        , STYLE(10, "style") // 样式
        , XML(11, "xml") // xml 文件 即 res/xml 中定义的XMl文件；
        , INTEGER(12, "integer")
        , STYLEABLE(13, "styleable") // 可样式化的属性
        , MIPMAP(14, "mipmap") // mipmap 资源
        , HYBRID(126, "") // 混合类型，程序生成值
        ;

        private int value;
        private String type;
        /**
         * Cache from type string to constant, created on the first lookup and filled in full on
         * the first miss.
         */
        private static Map<String, ResType> instances = null;

        ResType(int v, String t) {
            value = v;
            type = t;
        }

        public int getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public static ResType fromType(String type) {
            if (type == null || "".equals(type)) {
                return null;
            }

            if (instances == null) {
                instances = new HashMap<String, ResType>();
            }

            ResType retVal = instances.get(type);

            if (retVal != null) {
                return retVal;
            }

            // On a miss every constant goes into the cache, so later lookups of any known type are
            // answered from the map, and the retVal == null check keeps the first match. An
            // unknown type string still returns null after the full scan.
            for (ResType t : ResType.values()) {
                if (retVal == null && t.getType().equals(type)) {
                    retVal = t;
                }
                instances.put(t.getType(), t);
            }

            return retVal;
        }
    }
}
