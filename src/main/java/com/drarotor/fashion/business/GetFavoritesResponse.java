/*
 * Holds the favorited products deserialized into data.products; it adds no accessors, so callers
 * read data directly.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.ProductEntity;

import java.util.ArrayList;

/**
 * 收藏的商品，在 data.products 里。
 */
public class GetFavoritesResponse extends BaseBusinessResponse {

    public FavoritesEntity data;

    public static class FavoritesEntity {
        public ArrayList<ProductEntity> products;
    }
}
