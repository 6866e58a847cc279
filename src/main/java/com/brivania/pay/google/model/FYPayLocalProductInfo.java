/*
 * Describes one locally known store product, with id, title, description, raw price, formatted
 * price and currency code, and offers it in two shapes. getParams yields a JSON string with
 * camelCase keys, while getMapParams yields a Map with snake_case keys, which
 * FYPayLocalProductResponse puts into its product array.
 */
package com.brivania.pay.google.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地商品类
 */
public class FYPayLocalProductInfo {
    /**
     * Each field is stored as given, and its getter returns it through FYStringUtils.clearNull.
     */
    private String currencyCode;
    private String productId;
    private String title;
    private String desc;
    private String price;
    private String formatPrice;

    public String getCurrencyCode() {
        return FYStringUtils.clearNull(currencyCode);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getProductId() {
        return FYStringUtils.clearNull(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return FYStringUtils.clearNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return FYStringUtils.clearNull(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return FYStringUtils.clearNull(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFormatPrice() {
        return FYStringUtils.clearNull(formatPrice);
    }

    public void setFormatPrice(String formatPrice) {
        this.formatPrice = formatPrice;
    }

    public String getParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("productId", getProductId());
        map.put("title", getTitle());
        map.put("desc", getDesc());
        map.put("price", getPrice());
        map.put("formatPrice", getFormatPrice());
        map.put("currencyCode", getCurrencyCode());
        return FYJSONUtils.mapToJSON(map);
    }

    /**
     * The key names differ from getParams: productId becomes product_id, formatPrice becomes
     * format_price and currencyCode becomes currency_code, while title, desc and price keep their
     * names. The map is raw-typed and freshly built on each call, so callers may change it.
     */
    public Map getMapParams() {
        Map map = new HashMap<String, Object>();
        map.put("product_id", getProductId());
        map.put("title", getTitle());
        map.put("desc", getDesc());
        map.put("price", getPrice());
        map.put("format_price", getFormatPrice());
        map.put("currency_code", getCurrencyCode());
        return map;
    }
}
