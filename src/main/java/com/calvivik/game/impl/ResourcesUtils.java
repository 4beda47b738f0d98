/*
 * Looks up Android resource IDs and values by name at run time, for code that cannot refer to R
 * constants directly. Most lookups pass a resource type and a name to Resources.getIdentifier
 * under the context's package name. Styleable lookups instead read fields of the generated R class
 * by reflection. A last helper reads a manifest meta-data entry as a string.
 */
package com.calvivik.game.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Field;

public class ResourcesUtils {

	public static int getLayoutId(Context context, String LayoutName) {
		return getResId(context, "layout", LayoutName);
	}

	/**
	 * 获取资源ID的方法
	 * 
	 * @param context
	 * @param defType
	 * @param name
	 * @return
	 */
	private static int getResId(Context context, String defType, String name) {
		// Returns 0 when no resource of this type and name exists in the context's package, and
		// callers receive that 0 unchanged.
		return context.getResources().getIdentifier(name, defType,
				context.getPackageName());
	}

	public static int getId(Context context, String IdName) {
		return getResId(context, "id", IdName);
	}

	public static int getStyle(Context context, String styleName) {
		return getResId(context, "style", styleName);
	}

	public static int getDrawable(Context context, String drawableName) {
		return getResId(context, "drawable", drawableName);
	}

	public static int getString(Context context, String stringName) {
		return getResId(context, "string", stringName);
	}

	public static int getAnim(Context context, String animName) {
		return getResId(context, "anim", animName);
	}

	public static int getDimen(Context context, String dimenName) {
		return getResId(context, "dimen", dimenName);
	}

	public static int getColorId(Context context, String colorName) {
		return getResId(context, "color", colorName);
	}

	public static int getAttrsId(Context context, String attrsName) {
		// Resolves names of the "array" resource type, so entries declared as string-array or
		// integer-array are found here.
		return getResId(context, "array", attrsName);
	}

	public final static int[] getResourceDeclareStyleableIntArray(
			Context context, String name) {
		try {
			// Reads the nested styleable class of R by reflection, and a missing class, an
			// unmatched name or any thrown error ends in null. R.styleable also holds int
			// attribute indices, and casting one of those to int[] throws, which also gives null.
			Field[] fields = Class.forName(
					context.getPackageName() + ".R$styleable").getFields();
			for (Field f : fields) {
				if (f.getName().equals(name)) {
					return (int[]) f.get(null);
				}
			}
		} catch (Throwable throwable) {
		}
		return null;
	}

	public static int getStyleable(Context context, String styleableName) {
		return (Integer) getResourceId(context, styleableName, "styleable");
	}

	public static int[] getStyleableArray(Context context, String styleableName) {
		return (int[]) getResourceId(context, styleableName, "styleable");
	}

	private static Object getResourceId(Context context, String styleableName,
			String defType) {
		String packageName = context.getPackageName();
		String className = packageName + ".R";
		try {
			// Walks every public nested class of R and matches its simple name to defType, such as
			// "styleable". It then returns the static value of the field named styleableName as a
			// plain Object, which the callers cast to Integer or int[].
			Class cls = Class.forName(className);
			Class[] childClasses = cls.getClasses();
			for (Class childClass : childClasses) {
				String simple = childClass.getSimpleName();
				System.out.println("simple====>" + simple);
				if (simple.equals(defType)) {
					for (Field field : childClass.getFields()) {
						String fieldName = field.getName();
						if (fieldName.equals(styleableName)) {
							System.out.println(fieldName);
							return field.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String readApplicationMetaData(Context context, String key) {
		String result = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pki = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			ApplicationInfo ai = pki.applicationInfo;
			Bundle b = ai.metaData;
			if (b != null) {
				// Only String, Integer and Boolean values are converted: an integer 5 becomes "5"
				// and a boolean becomes "true" or "false". A missing key or any other type, such
				// as a float, leaves the result null.
				Object obj = b.get(key);
				if (obj instanceof String) {
					result = (String) obj;
				} else if (obj instanceof Integer) {
					result = (obj + "");
				} else if (obj instanceof Boolean) {
					result = Boolean.toString((Boolean) obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
