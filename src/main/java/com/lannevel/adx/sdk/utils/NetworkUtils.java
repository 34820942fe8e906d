/*
 * Reads the device's network state. It lists non-loopback IPv6 addresses, and it watches the
 * default network so that each time one becomes available the current addresses are reported as a
 * get_ipv6 core event. It also classifies the active connection into a small numeric code. The
 * callback lives in a static field shared by register and unregister, so unregister acts on the
 * most recently registered callback and does nothing before any registration. getNetworkType hands
 * mobile connections to typeMobile, which maps the radio subtype to a generation code.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtils {

    private static ConnectivityManager.NetworkCallback ipv6Callback;

    /**
     * Walks every interface and address, keeping only Inet6Address entries that are not loopback;
     * any exception, such as enumeration failing, returns whatever was collected so far, possibly
     * an empty list.
     */
    public static List<String> getIpv6Addresses() {
        List<String> ipv6List = new ArrayList<String>();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());

                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        if (addr instanceof Inet6Address) {
                            String ipv6Address = addr.getHostAddress();
                            // strip the scope id ("%wlan0")
                            int interfaceNameIndex = ipv6Address.indexOf('%');
                            if (interfaceNameIndex >= 0) {
                                ipv6Address = ipv6Address.substring(0, interfaceNameIndex);
                            }
                            ipv6List.add(ipv6Address);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return ipv6List;
    }

    public static void registerIpv6Callback(Context context) {
        if (context == null) {
            return;
        }
        // Shared by every run of the callback below and reset at the start of each onAvailable, so
        // a report holds only the addresses present at that moment.
        final StringBuilder ipv6Builder = new StringBuilder();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // registerDefaultNetworkCallback exists only from API 24, so older devices register
            // nothing and ipv6Callback keeps its previous value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ipv6Callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        ipv6Builder.setLength(0);
                        List<String> list = getIpv6Addresses();
                        // Joins with commas and no trailing separator: addresses a and b give
                        // "a,b", and an empty list gives an empty string.
                        for (int i = 0; i < list.size(); i++) {
                            ipv6Builder.append(list.get(i));
                            if (i < list.size()-1) {
                                ipv6Builder.append(",");
                            }
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("ipv6", ipv6Builder.toString());
                        ReportHandler.onCoreEvent("get_ipv6", map);
                    }
                };
                cm.registerDefaultNetworkCallback(ipv6Callback);
            }
        } catch (Exception ignored) {
        }
    }

    public static void unregisterIpv6Callback(Context context) {
        if (context == null) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Guards against a missing service and against unregistering before any callback was
            // created.
            if (cm!=null && ipv6Callback != null) {
                cm.unregisterNetworkCallback(ipv6Callback);
            }
        } catch (Exception ignored) {
        }
    }


    // 1 = wifi, 2 = 3G, 3 = 2G, 4 = 4G, 5 = unknown / offline
    public static int getNetworkType(Context context) {
        // Needs a non-null context; unlike the callback methods, there is no early return for null
        // here.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            // Only the type name is compared, case-insensitively; any other connected type, for
            // example ETHERNET, falls through to 5.
            String type = netInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                return 1;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                return typeMobile(cm);
            } else {
                return 5;
            }
        } else {
            return 5;
        }
    }

    private static int typeMobile(ConnectivityManager cm) {
        // Queries the mobile network itself rather than the active one, so the subtype read is
        // that of the cellular link.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int typeSubType = info.getSubtype();
                // For example HSPAP gives 2 and LTE gives 4; any subtype not listed here gives 5.
                switch (typeSubType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 4;
                    default:
                        return 5;
                }
            } else {
                return 5;
            }
        }
        return 5;
    }
}
