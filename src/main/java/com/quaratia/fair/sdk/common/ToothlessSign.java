/*
 * Builds a request signature. The comma-separated filter keys are removed from the caller's own
 * map, and the remaining entries are sorted by key and joined as key=value& pairs. The secret is
 * appended, and the result is MD5-hashed and upper-cased.
 */
package com.quaratia.fair.sdk.common;

import android.text.TextUtils;

import com.quaratia.ad.utils.MD5Util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ToothlessSign
{
	
	public static String getSign(Map<String, Object> paramMap,String filterKey,String apiSecret)
	{
		// 去掉不参与签名的参数（逗号分隔）
		if (paramMap != null && !TextUtils.isEmpty(filterKey)) {
			String[] keys = filterKey.split(",");
			for (String key : keys) {
				paramMap.remove(key);
			}
		}
		
		StringBuffer buffer = new StringBuffer();
        if (paramMap != null)
        {
            Map<String, Object> treeMap = new TreeMap<String, Object>(paramMap);
            Iterator<Map.Entry<String, Object>> iterator = treeMap
                    .entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry<String, Object> entry = iterator.next();
                // Null values are skipped, so {b=2, a=1, c=null} with the secret s is hashed as
                // "a=1&b=2&s".
                if (entry.getKey() == null || entry.getValue() == null)
                    continue;
                buffer.append(entry.getKey());
                buffer.append('=');
                buffer.append(entry.getValue());
                buffer.append('&');
            }
        }
        buffer.append(apiSecret);
        String sData = "";
		// If hashing throws, the empty string is returned.
		try {
			sData = MD5Util.md5Encode(buffer.toString()).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sData;
		 
	}

}
