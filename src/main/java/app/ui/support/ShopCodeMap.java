/*
 * Keeps a static code-to-name map that the first constructor fills and every later instance
 * shares. Lookups run in both directions, and four list builders form codes from a prefix plus the
 * digits 1 to 9. The plain builders take their prefix from ShopInfo.xorDecode, while the legacy
 * ones take it from CouponDetailShopVO.xorDecode. An instance must be constructed before any
 * lookup, or the map is still null.
 */
package app.ui.support;

import com.quarenex.topsclub.framework.network.vo.CouponDetailShopVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopCodeMap {

    /**
     * Static and shared; null until the first constructor call, after which later instances reuse
     * it unchanged.
     */
    public static Map<String, String> shopCodes;

    public ShopCodeMap() {
        // The null check makes filling happen once, so constructing again never resets or re-adds
        // entries.
        if (shopCodes == null) {
            shopCodes = new HashMap<String, String>();

            // If two puts yield the same key, HashMap keeps the later value.
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));
            shopCodes.put(CouponDetailShopVO.xorDecode(""), ShopInfo.xorDecode(""));

        }
    }

    /**
     * Returns null for a code that is not in the map.
     */
    public String nameForCode(String code) {
        return shopCodes.get(code);
    }

    /**
     * Matches by substring: returns the key of an entry whose value occurs anywhere inside name,
     * or null if none does. When several values match, the last one met in HashMap iteration order
     * wins, and that order is unspecified; for example, with values "AB" and "ABC" and name
     * "ABCD", either key may come back. A null name throws NullPointerException.
     */
    public String codeForName(String name) {
        Iterator<Map.Entry<String, String>> iterator = shopCodes.entrySet().iterator();
        String returnValue = null;
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (name.contains(entry.getValue())) {
                returnValue = entry.getKey();
            }
        }
        return returnValue;
    }

    public ArrayList<String> getShopNames() {
        ArrayList<String> returnValue = new ArrayList<String>();
        // Nine codes, prefix plus 1 through 9; a code missing from the map adds null, so the list
        // always has nine items.
        for (int i = 1; i < 10; i++) {
            String code = ShopInfo.xorDecode("") + i;
            returnValue.add(shopCodes.get(code));
        }
        return returnValue;
    }

    public List<PopupOptions> getShopInfos() {
        List<PopupOptions> returnValue = new ArrayList<PopupOptions>();
        for (int i = 1; i < 10; i++) {
            String code = ShopInfo.xorDecode("") + i;
            // Each item has the code in message, the name (null if unmapped) in title, and its
            // close button hidden.
            PopupOptions item = new PopupOptions();
            item.message = code;
            item.title = shopCodes.get(code);
            item.showCloseButton = false;
            returnValue.add(item);
        }
        return returnValue;
    }

    /**
     * Same as getShopNames except for where the prefix comes from.
     */
    public ArrayList<String> getShopNamesLegacy() {
        ArrayList<String> returnValue = new ArrayList<String>();
        for (int i = 1; i < 10; i++) {
            String code = CouponDetailShopVO.xorDecode("") + i;
            returnValue.add(shopCodes.get(code));
        }
        return returnValue;
    }

    /**
     * Same as getShopInfos except for where the prefix comes from.
     */
    public List<PopupOptions> getShopInfosLegacy() {
        List<PopupOptions> returnValue = new ArrayList<PopupOptions>();
        for (int i = 1; i < 10; i++) {
            String code = CouponDetailShopVO.xorDecode("") + i;
            PopupOptions item = new PopupOptions();
            item.message = code;
            item.title = shopCodes.get(code);
            item.showCloseButton = false;
            returnValue.add(item);
        }
        return returnValue;
    }

}
