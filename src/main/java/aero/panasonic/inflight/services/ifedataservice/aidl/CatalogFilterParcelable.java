/*
 * Carries a catalog query's filter values across a Parcel: seat class, language, catalog and
 * category ids, item ids, image URL, sku, title, adjustment, text, price bounds, currency and
 * per-sku quantities. The no-argument constructor starts every string empty, both collections
 * empty and the three int fields at Integer.MIN_VALUE. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, with the sku-to-quantity map carried as a Bundle of
 * int values. getJsonArrayOfInventoryPush renders that map as a JSON array string, and the setters
 * replace fields without checks.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parcelable class to pass catalog filter parameters to the communication channel of running application.
 */
public class CatalogFilterParcelable implements Parcelable {
  private static final String TAG = CatalogFilterParcelable.class.getSimpleName();
  private String seatClass;
  private String lang;
  private String catalogId;
  private String categoryId;
  private List<String> itemIds;
  private String imageUrl;
  private String sku;
  private String title;
  private int adjustmentValue;
  private String text;
  private int lowPrice;
  private int highPrice;
  private String currency;
  private Map<String, Integer> skuWithQuantity;

  /**
   * Key names for each object that getJsonArrayOfInventoryPush puts in its array.
   */
  private static final String CREW_CAT_INV_PUSH_SKU = "sku";
  private static final String CREW_CAT_INV_PUSH_QUANTITY = "quantity";

  public CatalogFilterParcelable() {
    seatClass = "";
    lang = "";
    catalogId = "";
    categoryId = "";
    itemIds = new ArrayList<>();
    imageUrl = "";
    sku = "";
    title = "";
    // These ints stay Integer.MIN_VALUE until their setter runs, and writeInt/readInt carry that
    // value across unchanged.
    adjustmentValue = Integer.MIN_VALUE;
    text = "";
    lowPrice = Integer.MIN_VALUE;
    highPrice = Integer.MIN_VALUE;
    currency = "";
    skuWithQuantity = new HashMap<>();
  }

  /**
   * Reads must follow writeToParcel field for field; swapping or skipping one shifts every later
   * value and mixes up strings and ints.
   */
  public CatalogFilterParcelable(Parcel in) {
    seatClass = in.readString();
    lang = in.readString();
    catalogId = in.readString();
    categoryId = in.readString();
    // readStringList fills an existing list rather than returning one, so the list is created
    // first.
    itemIds = new ArrayList<>();
    in.readStringList(itemIds);
    imageUrl = in.readString();
    sku = in.readString();
    title = in.readString();
    adjustmentValue = in.readInt();
    text = in.readString();
    lowPrice = in.readInt();
    highPrice = in.readInt();
    currency = in.readString();
    // The map arrives as a Bundle and each key's int is copied into a fresh HashMap, so {"A1": 2}
    // written by writeToParcel reads back as {"A1": 2}.
    skuWithQuantity = new HashMap<>();
    Bundle skuQuantityMap = in.readBundle();
    for (String key : skuQuantityMap.keySet()) {
      skuWithQuantity.put(key, skuQuantityMap.getInt(key));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(seatClass);
    dest.writeString(lang);
    dest.writeString(catalogId);
    dest.writeString(categoryId);
    dest.writeStringList(itemIds);
    dest.writeString(imageUrl);
    dest.writeString(sku);
    dest.writeString(title);
    dest.writeInt(adjustmentValue);
    dest.writeString(text);
    dest.writeInt(lowPrice);
    dest.writeInt(highPrice);
    dest.writeString(currency);
    // putInt takes a primitive int, so every quantity in the map must be non-null when this runs.
    Bundle mapParcelable = new Bundle();
    for (Map.Entry<String, Integer> entry : skuWithQuantity.entrySet()) {
      mapParcelable.putInt(entry.getKey(), entry.getValue());
    }
    dest.writeBundle(mapParcelable);
  }

  public String getSeatClass() {
    return seatClass;
  }

  public void setSeatClass(String seatClass) {
    this.seatClass = seatClass;
  }

  public String getLanguage() {
    return lang;
  }

  public void setLanguage(String language) {
    lang = language;
  }

  public String getCatalogId() {
    return catalogId;
  }

  public void setCatalogId(String catalogId) {
    this.catalogId = catalogId;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public List<String> getItemIds() {
    return itemIds;
  }

  public void setItemIds(List<String> itemIds) {
    // Copies the caller's list, so later changes to it do not reach this filter; getItemIds,
    // though, returns the held list itself.
    this.itemIds = new ArrayList<>(itemIds);
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getSku() {
    return sku;
  }

  public void setSku(String sku) {
    this.sku = sku;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getAdjustment() {
    return adjustmentValue;
  }

  public void setAdjustment(int adjustment) {
    adjustmentValue = adjustment;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getLowPrice() {
    return lowPrice;
  }

  public void setLowPrice(int lowPrice) {
    this.lowPrice = lowPrice;
  }

  public int getHighPrice() {
    return highPrice;
  }

  public void setHighPrice(int highPrice) {
    this.highPrice = highPrice;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setSkuWithQuantity(Map<String, Integer> skuWithQuantity) {
    // Unlike setItemIds, keeps the caller's map itself, so later edits to it show up here and in
    // the next writeToParcel.
    this.skuWithQuantity = skuWithQuantity;
  }

  public Map<String, Integer> getSkuWithQuantity() {
    return skuWithQuantity;
  }

  /**
   * A null or empty map yields "[]". Otherwise each entry becomes one object, so {"S1": 3} gives
   * [{"sku":"S1","quantity":3}], in HashMap iteration order rather than insertion order. On
   * JSONException the error is logged and whatever was added so far is returned.
   */
  public String getJsonArrayOfInventoryPush() {
    JSONArray cabinItems = new JSONArray();
    try {
      if (skuWithQuantity != null && !skuWithQuantity.isEmpty()) {
        for (Map.Entry<String, Integer> entry : skuWithQuantity.entrySet()) {
          JSONObject params = new JSONObject();
          params.put(CREW_CAT_INV_PUSH_SKU, entry.getKey());
          params.put(CREW_CAT_INV_PUSH_QUANTITY, entry.getValue());
          cabinItems.put(params);
        }
        // Logs only when the map had entries to convert.
        Log.v(TAG, "getJsonArrayOfInventoryPush() " + cabinItems.toString());
      }
    } catch (JSONException e) {
      Log.exception(e);
    }
    return cabinItems.toString();
  }

  /**
   * Used by readParcelable, as in CatalogRequestParcelable, to rebuild an instance from a Parcel
   * through the Parcel constructor.
   */
  public static final Creator<CatalogFilterParcelable> CREATOR =
      new Creator<CatalogFilterParcelable>() {
        public CatalogFilterParcelable createFromParcel(Parcel in) {
          return new CatalogFilterParcelable(in);
        }

        public CatalogFilterParcelable[] newArray(int size) {
          return new CatalogFilterParcelable[size];
        }
      };

  @Override
  public String toString() {
    // Lists all fourteen data fields for logging, including the sku map through its own toString.
    return "ShoppingFilterParcelable"
        + " {"
        + "seatClass="
        + seatClass
        + ", "
        + "lang="
        + getLanguage()
        + ", "
        + "catalogId="
        + getCatalogId()
        + ", "
        + "categoryId="
        + getCategoryId()
        + ", "
        + "itemIds="
        + getItemIds().toString()
        + ", "
        + "imageUrl="
        + getImageUrl()
        + ", "
        + "sku="
        + getSku().toString()
        + ", "
        + "title="
        + getTitle()
        + ", "
        + "adjustmentValue="
        + getAdjustment()
        + ", "
        + "text="
        + getText()
        + ", "
        + "low price="
        + getLowPrice()
        + ", "
        + "high price="
        + getHighPrice()
        + ", "
        + "currency="
        + getCurrency()
        + ", "
        + "SkuWithQuantity="
        + skuWithQuantity
        + " }";
  }
}
