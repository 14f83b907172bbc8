/*
 * Turns a user-info JSON response into the two base URLs of a PushInfo. For service type 0 it
 * stores the uid and collects the first primary and secondary address of each of up to three
 * region objects into a static map. It then picks one pair by the device's network operator,
 * config state and SIM operator, and prefixes both with https. Other service types parse the JSON
 * and change nothing.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.net.RelayConfig;

public final class RegionParser {
    /**
     * Static and shared by all calls; each type-0 parse clears it before filling it, so it holds
     * only the latest response's addresses.
     */
    private static HashMap<String, String> regionUrls = new HashMap<String, String>();

    public static void parseRegions(String response, int serviceType, PushInfo pushInfo) {
        JSONObject jsonObject;
        new ArrayList();
        try {
            // Malformed JSON throws here and is caught at the end, leaving pushInfo untouched.
            jsonObject = new JSONObject(response);
            switch (serviceType) {
                case 0:
                    // A missing uid throws before the map is cleared, so neither pushInfo nor the
                    // previous map contents change.
                    pushInfo.userId = jsonObject.getString("uid");
                    regionUrls.clear();
                    // Region errors from this second parse are caught by the inner handler and do
                    // not end the method.
                    JSONTokener tokener = new JSONTokener(response);
                    // One missing region array ends this block early. Any addresses
                    // already collected are kept and later ones are skipped.
                    try {
                        JSONObject jsonObj = new JSONObject(tokener);
                        JSONObject userRegion = jsonObj.optJSONObject("gld_user_region");
                        JSONArray primary;
                        JSONArray secondary;
                        // optJSONObject returns null for a missing key, so a missing region
                        // object is skipped and the remaining regions are still parsed.
                        if (userRegion != null) {
                            primary = userRegion.getJSONArray("primary");
                            secondary = userRegion.getJSONArray("secondary");
                            if (primary.length() > 0) {
                                // Only the first entry of each array is used; keys end in _1 for
                                // primary and _2 for secondary.
                                regionUrls.put("gld_user_region_1", primary.getJSONObject(0).getString("address"));
                            }
                            if (secondary.length() > 0) {
                                regionUrls.put("gld_user_region_2", secondary.getJSONObject(0).getString("address"));
                            }
                        }
                        JSONObject mccRegion = jsonObj.optJSONObject("gld_mcc_region");
                        if (mccRegion != null) {
                            primary = mccRegion.getJSONArray("primary");
                            secondary = mccRegion.getJSONArray("secondary");
                            if (primary.length() > 0) {
                                regionUrls.put("gld_mcc_region_1", primary.getJSONObject(0).getString("address"));
                            }
                            if (secondary.length() > 0) {
                                regionUrls.put("gld_mcc_region_2", secondary.getJSONObject(0).getString("address"));
                            }
                        }
                        JSONObject ipRegion = jsonObj.optJSONObject("gld_ip_region");
                        if (ipRegion != null) {
                            primary = ipRegion.getJSONArray("primary");
                            secondary = ipRegion.getJSONArray("secondary");
                            if (primary.length() > 0) {
                                regionUrls.put("gld_ip_region_1", primary.getJSONObject(0).getString("address"));
                            }
                            if (secondary.length() > 0) {
                                regionUrls.put("gld_ip_region_2", secondary.getJSONObject(0).getString("address"));
                            }
                        }
                    } catch (JSONException ignore) {
                    }
                    ArrayList<String> urls = new ArrayList<String>();
                    // With no addresses at all, the fallback pair below is used and no device
                    // field is checked.
                    if (regionUrls.size() > 0) {
                        String mcc1 = regionUrls.get("gld_mcc_region_1");
                        String mcc2 = regionUrls.get("gld_mcc_region_2");
                        String region1 = regionUrls.get("gld_user_region_1");
                        String region2 = regionUrls.get("gld_user_region_2");
                        String ip1 = regionUrls.get("gld_ip_region_1");
                        String ip2 = regionUrls.get("gld_ip_region_2");
                        // The branch taken depends on the network operator. A null or empty
                        // operator falls through to the config and SIM checks, while a non-empty
                        // operator uses the MCC pair.
                        if (RelayConfig.deviceInfo.networkOperator == null || RelayConfig.deviceInfo.networkOperator.length() <= 0) {
                            // With no network operator, configState 1 chooses by SIM: a SIM
                            // operator picks the MCC pair, otherwise the IP pair is used unless
                            // ip1 is missing or matches the user region. Any other configState
                            // uses the user-region pair.
                            if (RelayConfig.deviceInfo.configState == 1) {
                                if (RelayConfig.deviceInfo.simOperator != null && !RelayConfig.deviceInfo.simOperator.isEmpty()) {
                                    // Entries come straight from the map, so a pair whose keys
                                    // were not collected adds null values.
                                    urls.add(mcc1);
                                    urls.add(mcc2);
                                } else if (ip1 == null || ip1.equals(region1)) {
                                    urls.add(region1);
                                    urls.add(region2);
                                } else {
                                    urls.add(ip1);
                                    urls.add(ip2);
                                }
                            } else {
                                urls.add(region1);
                                urls.add(region2);
                            }
                        } else {
                            urls.add(mcc1);
                            urls.add(mcc2);
                        }
                    } else {
                        // This fallback pair is used only when no region address was collected.
                        urls.add("eu.proxy.example");
                        urls.add("eu1.proxy.example");
                    }
                    if (!urls.isEmpty()) {
                        if (urls.size() < 2) {
                            pushInfo.baseUrl1 = "https://" + urls.get(0);
                            pushInfo.baseUrl2 = "https://" + urls.get(0);
                        } else {
                            pushInfo.baseUrl1 = "https://" + urls.get(0);
                            pushInfo.baseUrl2 = "https://" + urls.get(1);
                        }
                    }
                    // pushInfo is only modified in memory; nothing is saved here.
                    return;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
