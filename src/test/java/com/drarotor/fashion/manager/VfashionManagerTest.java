package com.drarotor.fashion.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.manager.model.request.GetActivityListParam;
import com.drarotor.fashion.manager.model.request.GetProductListParam;
import com.drarotor.fashion.manager.model.request.GoodsDetailParam;
import com.drarotor.fashion.manager.model.result.GetActivityListResult;
import com.drarotor.fashion.manager.model.result.ProductListTotalEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.HostRunner;
import standin.StandIn;
import testsupport.Answer;

/** The stand-in answers the program's own requests from its state: paging, filters, sort, end and failure codes. */
@RunWith(HostRunner.class)
public class VfashionManagerTest {

    @Before
    public void seed() {
        StandIn.get().reset();
    }

    private static ProductListTotalEntity goods(String brands, int page, String sort) {
        GetProductListParam param = new GetProductListParam();
        param.brand_id = brands;
        param.page = page;
        param.page_size = 2;
        param.sort = sort;
        Answer answer = new Answer();
        VfashionManager.requestProductList(RuntimeEnvironment.getApplication(), param, answer);
        return (ProductListTotalEntity) answer.await().result;
    }

    @Test
    public void goodsListIsFilteredByBrandsSortedAndPaged() {
        ProductListTotalEntity first = goods("101,105", 1, "merchandise_jalsalia_price asc");
        assertEquals(5, first.total);
        assertEquals(2, first.products.size());
        double last = 0;
        for (int page = 1; page <= 3; page++) {
            for (ProductListEntity p : goods("101,105", page, "merchandise_jalsalia_price asc").products) {
                assertTrue(p.getBrandName(), p.getBrandName().equals("奥蕾尔") || p.getBrandName().equals("黛玛"));
                assertTrue(Double.parseDouble(p.jalsalia_price) >= last);
                last = Double.parseDouble(p.jalsalia_price);
            }
        }
        assertEquals(1, goods("101,105", 3, "merchandise_jalsalia_price asc").products.size());
        assertEquals("20002", goods("101,105", 1, "merchandise_jalsalia_price desc").products.get(1).getGoodsId());
    }

    @Test
    public void activityListEndsWith24001() {
        GetActivityListParam param = new GetActivityListParam();
        param.page = "20";
        param.page_size = "20";
        Answer tail = new Answer();
        VfashionManager.getActivityList(RuntimeEnvironment.getApplication(), param, tail);
        assertEquals(200, ((GetActivityListResult) tail.await().result).code);

        param.page = "25";
        Answer end = new Answer();
        VfashionManager.getActivityList(RuntimeEnvironment.getApplication(), param, end);
        assertEquals(24001, ((GetActivityListResult) end.await().result).code);
    }

    @Test
    public void unknownGoodsIsAFailure() {
        GoodsDetailParam param = new GoodsDetailParam();
        param.goods_id = "99999";
        Answer answer = new Answer();
        VfashionManager.requestGoodsDetail(RuntimeEnvironment.getApplication(), param, answer);
        assertNull(answer.await().result);
        assertEquals(14001, answer.status.getCode());
    }
}
