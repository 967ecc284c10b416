/*
 * Holds the detail data for one product: brand and category fields, color variants with their
 * sizes and preview images, spec options, parameter entries and a bulletin. The color lookups walk
 * sale_props in order and match on the exact color string, and the first entry serves as the
 * default when no color is given. CfgOpts.parseOpts turns a list of spec options into a single
 * object that carries only the chosen color and size values. Every nested type is Serializable, so
 * a whole product with its lists can be written as one serialized object graph.
 */
package com.drarotor.fashion.entity;

import android.text.TextUtils;

import com.drarotor.fashion.manager.model.result.BulletinEntity;
import com.drarotor.fashion.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductDetailEntity implements Serializable{

	private static final long serialVersionUID = 6126315057923625962L;
    private String brand_page_url;
	private String product_sales_type;
	private String type_id;
	private String v_spu_id;
    private String id;
    private String sku;
    private boolean is_fav;
    private String url;
    private String product_name;
    public String brand_name;
    public String brand_id;
    public String brand_store_en_name;
    private String brand_store_name;
    private String brand_store_sn;
    private boolean is_sold_out;
    private String cat_first_id;
    private String cat_sec_id;
    private String cat_first_name;
    private String cat_sec_name;
    private String sell_time_from;
    private String sell_time_to;
    private ArrayList<SalePopsEntity> sale_props;
    private ArrayList<CfgOpts> cfg_opts;//商品规格数据
    private ArrayList<ItemPropertyEntity> item_properties;//商品参数数据
    public BulletinEntity bulletin;//满赠信息bulletins
    public boolean is_haitao;
    public String delivery_area; //海淘发货地
    public String haitao_price_hint;//海淘价提示
    public String promise_info;//正品保证
    public List<String> detail_images;// 商品详情图片
    public String size_table_html; // 尺码说明
    public String sell_service_info; //售后政策
    public String wash_use_info; // 商品洗涤与使用说明
    public String purch_help_url; // 购物帮助
    public boolean is_supply_return; // 是否专柜

	private int mColorDef = -1;
	private int mSizeDef = -1;
	
	/**
	 * 商品列表页公告。can_close 为 0 时不能关闭。
	 */
	public static class Bulletin implements Serializable {
		private static final long serialVersionUID = 1L;
		public String content;
		public String url;
		public int can_close;
	}

	public static class DetailDes implements Serializable {
	    private String name;
	    private String value;
        public String getName() {
            return name;
        }
        public String getValue() {
            return value;
        }
	    
	}
	
    public static class CfgOpts implements Serializable{
		private static final long serialVersionUID = 6900368509508524010L;
		private int attribute_id;
        private String attribute_code;
        private String label;
        private String value;
        private ArrayList<Values> values;
		public ArrayList<Values> getValues() {
			return values;
		}
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public void setValues(ArrayList<Values> values) {
			this.values = values;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
        public String getColorValue() {
            return colorValue;
        }
        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }
        public String getSizeValue() {
            return sizeValue;
        }
        public void setSizeValue(String sizeValue) {
            this.sizeValue = sizeValue;
        }
        private String colorValue;//商品选择的color_props值
        private String sizeValue;//商品选择的size_props值
        public static class Values implements Serializable {
            public String attrImage;
            public String share_url;
            public String sku;
            public String product_name;
            public int value_index;
            public String final_price;
            public String regular_price;
            public String discount;
            public String label;
            public boolean hide_discount;
            public boolean use_default_value;//false时代表该商品已售馨
            public ArrayList<String> images;
            public boolean has_group_price;//true 含有团购价格
            public boolean login_view_group_price;//已经登录查看团购价格
            public ArrayList<ProductListEntity.TagEntity> tags; // 标签列表
            public ArrayList<DetailDes> detail_desc;
            public String wash_use_info;
            
            public Values() {
                login_view_group_price = false;
            }
            
            /**
             * Equality depends on value_index alone, so two Values with the same index are equal
             * even if their labels, prices or images differ, and list lookups such as contains or
             * indexOf match by index. Any object that is not a Values, including null, gives
             * false.
             */
            @Override
            public boolean equals(Object o) {
            	if(o instanceof Values) {
	                Values v = (Values)o;
	                boolean eq = this.value_index == v.value_index;
	                return eq;
            	}
            	return false;
            }
        }
        
        /**
         * Builds a new CfgOpts whose only filled fields are colorValue and sizeValue, taken from
         * options labelled "颜色"/"color" and "尺码"/"size". Labels must match exactly, so "Color" is
         * ignored. If several options share a label, the last one wins. Example: [{label "color",
         * value "Red"}, {label "size", value "M"}] gives colorValue "Red" and sizeValue "M". When
         * ListUtils.isEmpty reports the list empty, both values stay null.
         */
        public static CfgOpts parseOpts(ArrayList<CfgOpts> cfg_opts) {
            // 给传递过来的cfg_opts赋值颜色和尺码的值
            CfgOpts targetOpt = new CfgOpts();
            if(!ListUtils.isEmpty(cfg_opts)) {
                for(CfgOpts opt : cfg_opts) {
                    // The constant is on the left of equals, so an option with a null label is
                    // skipped without throwing.
                    if("颜色".equals(opt.getLabel())||"color".equals(opt.getLabel())) {
                        targetOpt.setColorValue(opt.getValue());
                    } else if("尺码".equals(opt.getLabel())||"size".equals(opt.getLabel())) {
                        targetOpt.setSizeValue(opt.getValue());
                    }
                }
            }
            return targetOpt;
        }
    }
	
    public String getBrandId() {
        return brand_id;
    }

	public String getProductName() {
		return product_name;
	}

	public String getBrandName() {
		return brand_name;
	}

	public boolean isSoldOut() {
		return is_sold_out;
	}

	public boolean isFavorited() {
		return is_fav;
	}

	public ArrayList<SalePopsEntity> getSaleProps() {
		return sale_props;
	}

	/**
	 * Returns null when sale_props is null or empty, otherwise the color of its first entry.
	 */
	public String getDefaultColor() {
		return sale_props != null && sale_props.size() > 0 ? sale_props.get(0).color : null;
	}

	/**
	 * Adds one entry per variant in list order, null images included, so positions line up with
	 * sale_props. sale_props must not be null, because iterating a null list throws.
	 */
	public ArrayList<String> getColorImgs() {
		ArrayList<String> list = new ArrayList<String>();
		for(SalePopsEntity s : sale_props) {
			list.add(s.color_image);
		}
		return list;
	}

	/**
	 * Returns the size list of the first variant whose color equals the argument. Returns null
	 * when the color is null or empty or has no match. sale_props must not be null whenever a
	 * non-empty color is passed.
	 */
	public ArrayList<SizeEntity> getSizeList(String color) {
		ArrayList<SizeEntity> data = null;
		if(!TextUtils.isEmpty(color)){
			for(SalePopsEntity s : sale_props) {
				if(color.equals(s.color)) {
					data = s.size;
					break;
				}
			}
		}
		return data;
	}

	/**
	 * Looks only at the color argument and never at the size lists: -1 for a null or empty color,
	 * 0 otherwise.
	 */
	public int getDefaultSize(String color) {
		if(TextUtils.isEmpty(color)) {
			return -1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Unlike the other lookups, this one tolerates a null or empty sale_props and returns null. An
	 * empty color falls back to the first variant's images, and an unmatched color gives null.
	 */
	public ArrayList<String> getPreviewImgs(String color) {
		ArrayList<String> list = null;
		if(sale_props != null && sale_props.size() > 0) {
			if(!TextUtils.isEmpty(color)) {
				for(SalePopsEntity s : sale_props) {
					if(color.equals(s.color)) {
						list = s.preview_images;
						break;
					}
				}
				
			} else {
				list = sale_props.get(0).preview_images;
			}
		}
		return list;
	}

    /**
     * Returns the largest preview image count across the variants. For example, counts 3, 5 and 2
     * give 5, and an empty list gives 0. Both sale_props and each entry's preview_images must not
     * be null.
     */
    public int getImgMaxSize() {
        int max = 0;
        for(SalePopsEntity p : sale_props) {
            if(max < p.preview_images.size()) {
                max = p.preview_images.size();
            }
        }
        return max;
    }

	public ArrayList<ItemPropertyEntity> getProductProperties() {
		return item_properties;
	}

	private int mColorId;
	private int mSizeId;
	private ArrayList<CfgOpts.Values> mColors;
	private ArrayList<CfgOpts.Values> mSizes;

	private ArrayList<Integer> mColorsEnable;
	private ArrayList<Integer> mSizesEnable;

	/**
	 * 商品详细信息
	 */
	public static class ItemDetailEntity implements Serializable {

		public String item_id;
		public String name;
		public String value;
	}

	/**
	 * 商品属性信息
	 */
	public static class ItemPropertyEntity implements Serializable {
		public String name;
		public String value;
		public String prop_index;

	}

	/**
	 * One color variant. Its color string is the key that getSizeList and getPreviewImgs match
	 * against, so it must be spelled exactly as callers pass it.
	 */
	public static class SalePopsEntity implements Serializable{
		public String mid;
		public String agio;
		public String color;
		public String color_image;
		public String jalsalia_price;
		public String market_price;
		public String goods_name;
		public String sn;
		public ArrayList<SizeEntity> size;
		public ArrayList<String> preview_images;
	}

	/**
	 * Stock and both prices are kept as strings, so any arithmetic on them needs parsing first.
	 */
	public static class SizeEntity implements Serializable{
		public String v_sku_id;
		public String size_table_id;
		public String size_name;
		public String size_id;
		public String stock;
		public String m_status; // 销售状态
		public String market_price;
		public String jalsalia_price;
	}

	public String getId() {
		return id;
	}

	public String getSku() {
		return sku;
	}

	public String getUrl() {
		return url;
	}

	public String getProductSalesType() {
		return product_sales_type;
	}
	
	
}
