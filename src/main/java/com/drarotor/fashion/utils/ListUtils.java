/*
 * Collection helpers that treat null as empty with size 0. filterList builds a new list cut down
 * to whole rows.
 */
package com.drarotor.fashion.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表判空、取大小等工具方法，null 按空列表处理
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 按整行截取：不足 minSize 个时返回空列表，否则只保留 lineCount 的整数倍个，
     * 如 7 个、每行 3 个时保留前 6 个。总是返回新的列表
     */
    public static <T> List<T> filterList(List<T> list, int minSize, int lineCount) {
        List<T> result = new ArrayList<T>();
        int size = getSize(list);
        // The lineCount check keeps the modulo below from dividing by zero.
        if (size < minSize || lineCount <= 0) {
            return result;
        }
        // Drops the incomplete last row, e.g. size 7 with lineCount 3 gives 7 - 1 = 6 elements
        // kept.
        int keep = size - size % lineCount;
        result.addAll(list.subList(0, keep));
        return result;
    }
}
