package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.Utils;

import android.os.Parcelable;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

// Builds the form post parameters for each request type.
final class ServerRequestGenerator {
    // Rolling counters updated while building parameters; odd values trigger the guard calls below.
    private static int mixIndex;
    private static int mixBase;
    private static final String TAG;

    protected static Map<String, String> formPostParam(RequestType requestType, Parcelable parcelable) {
        Map<String, String> map = new HashMap<>();
        switch (requestType) {
            case REQUEST_INITIATE_PAIRING:
                if (parcelable != null) {
                    String seatNumber = ((SeatPairingRequestParcelable) parcelable).getSeatNumber();
                    if (seatNumber != null) {
                        map.put("seat_number", seatNumber);
                    }
                    String deviceName = ((SeatPairingRequestParcelable) parcelable).getDeviceName();
                    if (!(deviceName == null || deviceName.isEmpty())) {
                        map.put("device_name", deviceName);
                    }
                    String messageToDisplay = ((SeatPairingRequestParcelable) parcelable).getMessageToDisplay();
                    if (messageToDisplay != null) {
                        int counter = mixIndex + 5;
                        mixBase = counter % 128;
                        if (!messageToDisplay.isEmpty()) {
                            map.put("device_message", messageToDisplay);
                        }
                    }
                    List<String> pairingCapability = ((SeatPairingRequestParcelable) parcelable).getPairingCapability();
                    if (pairingCapability != null && !pairingCapability.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < pairingCapability.size(); i++) {
                            sb.append(pairingCapability.get(i));
                            if (i != pairingCapability.size() - 1) {
                                sb.append(',');
                            }
                        }
                        map.put("pairing_capabilities", sb.toString());
                    }
                }
                break;
            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
                if (parcelable != null) {
                    String seatNumber2 = ((SeatPairingRequestParcelable) parcelable).getSeatNumber();
                    if (!(seatNumber2 == null || seatNumber2.isEmpty())) {
                        map.put("seat_number", seatNumber2);
                    }
                    String passcode = ((SeatPairingRequestParcelable) parcelable).getPasscode();
                    if (!(passcode == null || passcode.isEmpty())) {
                        map.put("passcode", encodeUtf8(passcode));
                    }
                    String deviceName2 = ((SeatPairingRequestParcelable) parcelable).getDeviceName();
                    if (!(deviceName2 == null || deviceName2.isEmpty())) {
                        map.put("device_name", deviceName2);
                    }
                    String messageToDisplay2 = ((SeatPairingRequestParcelable) parcelable).getMessageToDisplay();
                    if (!(messageToDisplay2 == null || messageToDisplay2.isEmpty())) {
                        map.put("device_message", messageToDisplay2);
                    }
                }
                break;
            case REQUEST_UNPAIR: {
                String authToken = ((SeatPairingRequestParcelable) parcelable).getAuthToken();
                String str = "";
                if (authToken != null && !authToken.isEmpty()) {
                    int counter = mixIndex + 115;
                    mixBase = counter % 128;
                    str = encodeUtf8(authToken);
                }
                map.put("auth_token", str);
                break;
            }
            case REQUEST_SWITCH_PAIR_MODE: {
                String pairMode = ((SeatPairingRequestParcelable) parcelable).getPairMode();
                if (pairMode != null && !pairMode.isEmpty()) {
                    map.put("pair_mode", pairMode);
                }
                break;
            }
            case REQUEST_PARENTAL_CONTROL_RESET_RATING: {
                String passcode4 = ((ParentalControlRequestParcelable) parcelable).getPasscode();
                if (passcode4 != null && !passcode4.isEmpty()) {
                    try {
                        map.put("crew_passcode", Utils.computeSHA256(passcode4));
                    } catch (NoSuchAlgorithmException e3) {
                        e3.printStackTrace();
                    }
                }
                break;
            }
            case REQUEST_PARENTAL_CONTROL_SET_RATING: {
                String passcode3 = ((ParentalControlRequestParcelable) parcelable).getPasscode();
                String parentalControlRating2 = ((ParentalControlRequestParcelable) parcelable).getParentalControlRating();
                if (parentalControlRating2 == null) {
                    parentalControlRating2 = "";
                }
                if (!(passcode3 == null || passcode3.isEmpty())) {
                    int counter = mixIndex + 21;
                    mixBase = counter % 128;
                    try {
                        map.put("passcode", Utils.computeSHA256(passcode3));
                    } catch (NoSuchAlgorithmException e2) {
                        e2.printStackTrace();
                    }
                    map.put("rating", parentalControlRating2);
                }
                break;
            }
            case REQUEST_CREW_SESSION: {
                CrewSessionFilterParcelable crewSessionFilterParcelable2 = (CrewSessionFilterParcelable) parcelable;
                Log.v(TAG, String.valueOf(crewSessionFilterParcelable2));
                if (crewSessionFilterParcelable2 != null) {
                    String userName = crewSessionFilterParcelable2.getUserName();
                    String password = crewSessionFilterParcelable2.getPassword();
                    if (!userName.isEmpty()) {
                        map.put("_u1=", userName);
                    }
                    if (!password.isEmpty()) {
                        try {
                            map.put("_u2=", Utils.computeMD5(password));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT: {
                CatalogFilterParcelable catalogFilterParcelable2 = (CatalogFilterParcelable) parcelable;
                if (catalogFilterParcelable2 != null) {
                    String sku = catalogFilterParcelable2.getSku();
                    int adjustment = catalogFilterParcelable2.getAdjustment();
                    String language = catalogFilterParcelable2.getLanguage();
                    if (!sku.isEmpty()) {
                        map.put("sku=", sku);
                    }
                    if (adjustment != Integer.MIN_VALUE) {
                        map.put("adjustment", Integer.toString(adjustment));
                    }
                    if (!language.isEmpty()) {
                        map.put("lang=", language);
                    }
                    Log.v(TAG, "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT" + map);
                }
                break;
            }
            case REQUEST_CREW_PUSH_INVENTORY: {
                CatalogFilterParcelable catalogFilterParcelable = (CatalogFilterParcelable) parcelable;
                if (catalogFilterParcelable != null) {
                    Map<String, Integer> skuWithQuantity = catalogFilterParcelable.getSkuWithQuantity();
                    if (skuWithQuantity != null && !skuWithQuantity.isEmpty()) {
                        map.put("params", catalogFilterParcelable.getJsonArrayOfInventoryPush());
                    }
                    Log.v(TAG, "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT" + map);
                }
                break;
            }
            case REQUEST_COMPONENT_UPLOAD: {
                ComponentFilterParcelable componentFilterParcelable = (ComponentFilterParcelable) parcelable;
                if (componentFilterParcelable != null) {
                    map.put("files", getJsonArrayOfFileUploads2(componentFilterParcelable.getFileUploads()));
                }
                break;
            }
            case REQUEST_ANALYTICS: {
                AnalyticsFilterParcelable analyticsFilterParcelable = (AnalyticsFilterParcelable) parcelable;
                if (analyticsFilterParcelable != null) {
                    String type = analyticsFilterParcelable.getType();
                    int time = analyticsFilterParcelable.getTime();
                    String para1 = analyticsFilterParcelable.getPara1();
                    String para2 = analyticsFilterParcelable.getPara2();
                    String requestedScreen = analyticsFilterParcelable.getRequestedScreen();
                    String destinationScreen = analyticsFilterParcelable.getDestinationScreen();
                    String screenContent = analyticsFilterParcelable.getScreenContent();
                    String screenCategory = analyticsFilterParcelable.getScreenCategory();
                    String screenLanguageCode = analyticsFilterParcelable.getScreenLanguageCode();
                    int requestScreenDuration = analyticsFilterParcelable.getRequestScreenDuration();
                    int state = analyticsFilterParcelable.getState();
                    if (type != null && !type.isEmpty()) {
                        map.put("type", type);
                    }
                    if (time != 0) {
                        map.put("timestamp", Integer.toString(time));
                    }
                    if (para1 != null && !para1.isEmpty()) {
                        map.put("param1", para1);
                    }
                    if (para2 != null && !para2.isEmpty()) {
                        map.put("param2", para2);
                    }
                    if (state >= 0) {
                        map.put("state", String.valueOf(state));
                    }
                    if (requestedScreen != null && !requestedScreen.isEmpty()) {
                        map.put("requestedScreen", requestedScreen);
                    }
                    if (destinationScreen != null && !destinationScreen.isEmpty()) {
                        map.put("destinationScreen", destinationScreen);
                    }
                    if (screenContent != null && !screenContent.isEmpty()) {
                        map.put("screenContent", screenContent);
                    }
                    if (screenCategory != null && !screenCategory.isEmpty()) {
                        map.put("screenCategory", screenCategory);
                    }
                    if (screenLanguageCode != null && !screenLanguageCode.isEmpty()) {
                        map.put("screenLanguageCode", screenLanguageCode);
                    }
                    if (requestScreenDuration != -1) {
                        map.put("current_screen_duration", Integer.toString(requestScreenDuration / 1000));
                    }
                }
                break;
            }
            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED: {
                PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) parcelable;
                if (payPerViewRequestParcelable != null) {
                    String mediaId = payPerViewRequestParcelable.getMediaId();
                    if (mediaId != null && !mediaId.isEmpty()) {
                        map.put("media_uri", mediaId);
                    }
                    String paymentToken = payPerViewRequestParcelable.getPaymentToken();
                    if (paymentToken != null && !paymentToken.isEmpty()) {
                        map.put("payment_token", paymentToken);
                    }
                }
                break;
            }
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED: {
                PayPerViewRequestParcelable payPerViewRequestParcelable3 = (PayPerViewRequestParcelable) parcelable;
                if (payPerViewRequestParcelable3 != null) {
                    String mediaId2 = payPerViewRequestParcelable3.getMediaId();
                    if (mediaId2 != null && !mediaId2.isEmpty()) {
                        map.put("media_uri", mediaId2);
                    }
                    String ppvToken = payPerViewRequestParcelable3.getPpvToken();
                    if (ppvToken != null && !ppvToken.isEmpty()) {
                        map.put("ppv_token", ppvToken);
                    }
                }
                break;
            }
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION: {
                PayPerViewRequestParcelable payPerViewRequestParcelable2 = (PayPerViewRequestParcelable) parcelable;
                if (payPerViewRequestParcelable2 != null) {
                    String mediaId3 = payPerViewRequestParcelable2.getMediaId();
                    if (mediaId3 != null && !mediaId3.isEmpty()) {
                        map.put("media_uri", mediaId3);
                    }
                    String paymentToken2 = payPerViewRequestParcelable2.getPaymentToken();
                    if (paymentToken2 != null && !paymentToken2.isEmpty()) {
                        map.put("payment_token", paymentToken2);
                    }
                    String ppvToken2 = payPerViewRequestParcelable2.getPpvToken();
                    if (ppvToken2 != null && !ppvToken2.isEmpty()) {
                        map.put("ppv_token", ppvToken2);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_TO_CART: {
                CrewOrderRequestParcelable crewOrderRequestParcelable = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable != null) {
                    String orderId = crewOrderRequestParcelable.getOrderId();
                    if (orderId != null && !orderId.isEmpty()) {
                        map.put("order_id", orderId);
                    }
                    String orderStatus = crewOrderRequestParcelable.getOrderStatus();
                    if (orderStatus != null && !orderStatus.isEmpty()) {
                        map.put("status", orderStatus);
                    }
                    String comment = crewOrderRequestParcelable.getComment();
                    if (comment != null && !comment.isEmpty()) {
                        map.put("comment", comment);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_PROCESS_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable2 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable2 != null) {
                    String orderId3 = crewOrderRequestParcelable2.getOrderId();
                    if (orderId3 != null && !orderId3.isEmpty()) {
                        map.put("order_id", orderId3);
                    }
                    String orderStatus2 = crewOrderRequestParcelable2.getOrderStatus();
                    if (orderStatus2 != null && !orderStatus2.isEmpty()) {
                        int counter = mixBase + 15;
                        mixIndex = counter % 128;
                        map.put("status", orderStatus2);
                        if (counter % 2 != 0) {
                            ((ServerRequestGenerator) null).super$hashCode();
                        }
                    }
                    String comment2 = crewOrderRequestParcelable2.getComment();
                    if (comment2 != null && !comment2.isEmpty()) {
                        map.put("comment", comment2);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_REVERT_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable3 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable3 != null) {
                    String orderId4 = crewOrderRequestParcelable3.getOrderId();
                    if (orderId4 != null && !orderId4.isEmpty()) {
                        int counter = mixBase + 47;
                        mixIndex = counter % 128;
                        map.put("order_id", orderId4);
                        if (counter % 2 != 0) {
                            ((ServerRequestGenerator) null).super$hashCode();
                        }
                    }
                    String orderStatus3 = crewOrderRequestParcelable3.getOrderStatus();
                    if (orderStatus3 != null) {
                        int counter = mixBase + 39;
                        mixIndex = counter % 128;
                        if (!orderStatus3.isEmpty()) {
                            int counter2 = mixBase + 3;
                            mixIndex = counter2 % 128;
                            map.put("status", orderStatus3);
                        }
                    }
                    String comment3 = crewOrderRequestParcelable3.getComment();
                    if (comment3 != null && !comment3.isEmpty()) {
                        map.put("comment", comment3);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_COMPLETE_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable4 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable4 != null) {
                    int counter = mixBase + 93;
                    mixIndex = counter % 128;
                    String orderId5 = crewOrderRequestParcelable4.getOrderId();
                    if (counter % 2 != 0) {
                        int guard = 9 / 0;
                    }
                    if (orderId5 != null && !orderId5.isEmpty()) {
                        map.put("order_id", orderId5);
                    }
                    String orderStatus4 = crewOrderRequestParcelable4.getOrderStatus();
                    if (orderStatus4 != null && !orderStatus4.isEmpty()) {
                        map.put("status", orderStatus4);
                    }
                    String comment4 = crewOrderRequestParcelable4.getComment();
                    if (comment4 != null && !comment4.isEmpty()) {
                        map.put("comment", comment4);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable5 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable5 != null) {
                    String orderId6 = crewOrderRequestParcelable5.getOrderId();
                    if (orderId6 != null && !orderId6.isEmpty()) {
                        map.put("order_id", orderId6);
                    }
                    String comment5 = crewOrderRequestParcelable5.getComment();
                    if (comment5 != null && !comment5.isEmpty()) {
                        map.put("comment", comment5);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_FULFILL_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable6 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable6 != null) {
                    String orderId7 = crewOrderRequestParcelable6.getOrderId();
                    if (orderId7 != null && !orderId7.isEmpty()) {
                        map.put("order_id", orderId7);
                    }
                    String comment6 = crewOrderRequestParcelable6.getComment();
                    if (comment6 != null && !comment6.isEmpty()) {
                        map.put("comment", comment6);
                    }
                    String items = crewOrderRequestParcelable6.getItems();
                    if (items != null && !items.isEmpty()) {
                        map.put("items", items);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_CANCEL_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable7 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable7 != null) {
                    String orderId8 = crewOrderRequestParcelable7.getOrderId();
                    if (orderId8 != null) {
                        int counter = mixIndex + 57;
                        mixBase = counter % 128;
                        if (counter % 2 == 0) {
                            boolean empty = orderId8.isEmpty();
                            ((ServerRequestGenerator) null).super$hashCode();
                            if (!empty) {
                                map.put("order_id", orderId8);
                            }
                        } else if (!orderId8.isEmpty()) {
                            map.put("order_id", orderId8);
                        }
                    }
                    String comment7 = crewOrderRequestParcelable7.getComment();
                    if (comment7 != null && !comment7.isEmpty()) {
                        map.put("comment", comment7);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_REFUND_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable8 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable8 != null) {
                    String orderId9 = crewOrderRequestParcelable8.getOrderId();
                    if (orderId9 != null && !orderId9.isEmpty()) {
                        map.put("order_id", orderId9);
                    }
                    String comment8 = crewOrderRequestParcelable8.getComment();
                    if (comment8 != null && !comment8.isEmpty()) {
                        int counter = mixBase + 7;
                        mixIndex = counter % 128;
                        map.put("reason", comment8);
                    }
                    String crewId = crewOrderRequestParcelable8.getCrewId();
                    if (crewId != null && !crewId.isEmpty()) {
                        map.put("crew_id", crewId);
                    }
                    String amount = crewOrderRequestParcelable8.getAmount();
                    if (amount != null && !amount.isEmpty()) {
                        map.put("amount", amount);
                    }
                    String items2 = crewOrderRequestParcelable8.getItems();
                    if (items2 != null && !items2.isEmpty()) {
                        map.put("items", items2);
                    }
                }
                break;
            }
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING: {
                CatalogManagementRequestParcelable catalogManagementRequestParcelable;
                if (parcelable instanceof CatalogManagementRequestParcelable) {
                    catalogManagementRequestParcelable = (CatalogManagementRequestParcelable) parcelable;
                } else {
                    catalogManagementRequestParcelable = null;
                }
                if (!(catalogManagementRequestParcelable == null || catalogManagementRequestParcelable.getSeatIdPairs() == null)) {
                    List<CatalogManagementRequestParcelable.SeatIdPair> seatIdPairs = catalogManagementRequestParcelable.getSeatIdPairs();
                    new JSONArray();
                    if (seatIdPairs.size() > 0) {
                        for (CatalogManagementRequestParcelable.SeatIdPair seatIdPair : seatIdPairs) {
                            map.put(seatIdPair.toJson().toString(), "");
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return map;
    }
}
