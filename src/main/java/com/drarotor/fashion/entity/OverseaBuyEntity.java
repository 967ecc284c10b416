package com.drarotor.fashion.entity;

/**
 * 首页海外购条目（缓存在 AppCache.mOverseaBuyList）。
 */
public class OverseaBuyEntity {
}
