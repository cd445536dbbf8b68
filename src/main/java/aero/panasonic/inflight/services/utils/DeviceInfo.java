/*
 * Gathers host device facts for the inflight services as static helpers: a root check, the MAC
 * address of one network interface, display metrics, the app's private files path, an Android
 * release bucket and a CPU architecture code. getCPUInfo reads /proc/cpuinfo through readCpuInfo
 * and picks fields out of it with findCpuInfoValue. It then combines those fields with the output
 * of getprop. The class keeps shared static state: a DisplayMetrics instance refilled on every
 * getDisplayMetrics call, a path that stays empty until setAppPrivatePath gets a non-null Context,
 * and a stored rooted flag that only its own setter changes.
 */
package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.security.RootChecker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Codes returned by getPlatformInfo, one per release bucket; NOTHING is never returned there,
     * because every branch of that method assigns another code.
     */
    public static final int INFLIGHT_PLATFORM_NOTHING           = 0;
    public static final int INFLIGHT_PLATFORM_CUPCAKE           = 21;// 1.5
    public static final int INFLIGHT_PLATFORM_DONUT             = 22;// 1.6
    public static final int INFLIGHT_PLATFORM_ECLAIR            = 33;// 2.1
    public static final int INFLIGHT_PLATFORM_FROYO             = 34;// 2.2
    public static final int INFLIGHT_PLATFORM_GINGERBREAD       = 48;// 2.3.x
    public static final int INFLIGHT_PLATFORM_HONEYCOMB         = 49;// 3.x
    public static final int INFLIGHT_PLATFORM_ICECREAM_SANDWICH = 64;// 4.0.x
    public static final int INFLIGHT_PLATFORM_JELLYBEAN         = 65;// 4.1-4.3
    public static final int INFLIGHT_PLATFORM_JELLYBEAN3        = 67;
    public static final int INFLIGHT_PLATFORM_KITKAT            = 68;// any other version

    /**
     * CPU/Architecture values:
     * 5 is armv5,
     * 6 is armv6,
     * 7 is armv7+ with NEON,
     * 134 is x86,
     *
     */
    public static final int INFLIGHT_CPU_ARMV5 = 5;
    public static final int INFLIGHT_CPU_ARMV6 = 6;
    public static final int INFLIGHT_CPU_ARMV7 = 7;
    public static final int INFLIGHT_CPU_X86 = 134;

    /**
     * Single shared instance: getDisplayMetrics fills and returns it, so a reference a caller
     * holds changes whenever anyone calls getDisplayMetrics again.
     */
    private static DisplayMetrics displayMetrics = new DisplayMetrics();
    private static String appPrivatePath = "";
    private static boolean deviceRooted = false;

    /**
     * Reads the flag stored through setDeviceRooted; isDeviceRooted neither reads nor updates it.
     */
    public static boolean getDeviceRooted(){
        return deviceRooted;
    }

    public static void setDeviceRooted(boolean isRooted){
        deviceRooted = isRooted;
    }

    /**
     * Checks whether the host device is rooted, using {@link RootChecker} and the 'test-keys' build property.
     *
     * @return boolean
     */

    public static boolean isDeviceRooted() {
        // Starts true so that the seatback case returns it unchanged.
        boolean result = true;

        // On seatback the device is always reported as rooted.
        if (!ServiceUtil.isOnSeatback()) {

            boolean rooted = RootChecker.isRooted();

            // The build tag test runs only when RootChecker reports not rooted, so either check
            // alone is enough for a true result.
            if (!rooted) {
                String buildTags = android.os.Build.TAGS;
                // A null TAGS value counts as not rooted.
                boolean rootedTag = buildTags != null && buildTags.contains("test-keys");
                Log.v(TAG, "ROOT: 1.result: " + rootedTag);
                rooted = rootedTag;
            }

            result = rooted;
        }

        return result;
    }

    //Helper methods to get host device information

    @SuppressLint("DefaultLocale")
    public static String getMACAddress() {

        // Returned unchanged on every failure path: no interfaces, no hardware address, or any
        // exception.
        String macAdrs = "";

        try {

            if (NetworkInterface.getNetworkInterfaces() == null) {
                String message = "No Network Interfaces available";
                Log.i(TAG, message);
                return macAdrs;
            }

            Map<String, NetworkInterface> nia = new HashMap<>();
            List<String> dsn = new ArrayList<>();

            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String iName = ni.getName().toLowerCase();
                nia.put(iName, ni);
                dsn.add(iName);
            }

            // Names are lowercased and sorted, and the last one in that order is chosen; for lo,
            // eth0 and wlan0 that is wlan0. An empty enumeration makes get(-1) throw, and the
            // catch turns that into the empty string. Two names that are equal after lowercasing
            // keep the later interface in the map.
            Collections.sort(dsn);

            String iName = dsn.get(dsn.size() - 1);
            NetworkInterface net = nia.get(iName);

            Log.v(TAG, "Network Interface found: " + net.getName());

            final byte[] mac = net.getHardwareAddress();

            StringBuilder macSb = new StringBuilder();
            if (mac == null) {
                return macAdrs;
            } else {
                // Each byte becomes two upper case hex digits and a dash, so bytes 0x0A and 0xFF
                // give 0A-FF- before the trailing dash is removed.
                for (int i = 0; i < mac.length; i++) {
                    macSb.append(String.format("%02X-", mac[i]));
                }
            }

            if (macSb.length() > 0) {
                macSb.deleteCharAt(macSb.length() - 1);
            }

            macAdrs = macSb.toString();
        } catch (Exception ignored) {
        }

        return macAdrs;
    }

    public static DisplayMetrics getDisplayMetrics(Context context){
        // Refreshes the shared displayMetrics from the default display of the window service;
        // context must be non-null.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static String getAppPrivatePath(){
        return appPrivatePath;
    }

    public static void setAppPrivatePath(Context context){
        // A null context leaves the previous value, which is the empty string until the first
        // non-null call.
        if(context != null){
            appPrivatePath = context.getFilesDir().getAbsolutePath();
        }
    }

    public static int getPlatformInfo(){
        // Build.VERSION.RELEASE is matched by prefix in order. For example 2.3.7 gives
        // GINGERBREAD, 4.2.2 gives JELLYBEAN, and 4.4.2 or 10 fall through to KITKAT. The initial
        // value is always overwritten by one of the branches.
        int PLATFORM = INFLIGHT_PLATFORM_JELLYBEAN;
        String version = Build.VERSION.RELEASE;

        Log.v(TAG, "PLATFORM INFO: " + version);

        if(version.startsWith("1.5")){

            PLATFORM = INFLIGHT_PLATFORM_CUPCAKE;

        } else if(version.startsWith("1.6")){

            PLATFORM = INFLIGHT_PLATFORM_DONUT;

        } else if(version.startsWith("2.1")){

            PLATFORM = INFLIGHT_PLATFORM_ECLAIR;

        } else if(version.startsWith("2.2")){

            PLATFORM = INFLIGHT_PLATFORM_FROYO;

        } else if(version.startsWith("2.3")){

            PLATFORM = INFLIGHT_PLATFORM_GINGERBREAD;

        } else if(version.startsWith("3.")){

            PLATFORM = INFLIGHT_PLATFORM_HONEYCOMB;

        }  else if(version.startsWith("4.0")){

            PLATFORM = INFLIGHT_PLATFORM_ICECREAM_SANDWICH;

        } else if(version.startsWith("4.1") || version.startsWith("4.2") || version.startsWith("4.3")) {
            PLATFORM = INFLIGHT_PLATFORM_JELLYBEAN;
        } else {
            PLATFORM = INFLIGHT_PLATFORM_KITKAT;
        }

        return PLATFORM;
    }

    /**
      * Looks up the value of a field in the contents of /proc/cpuinfo.
      *
      * @param cpuInfo contents of /proc/cpuinfo
      * @param fieldName name of the field
      * @return the field's value, or null if the field is not present
      */
    private static String findCpuInfoValue(String cpuInfo, String fieldName){
         int fieldIndex = -1;
         // The key carries a leading newline, so only a field name at the start of a line matches,
         // never one inside another value. A tab before the colon is tried first, then a colon
         // directly after the name.
         String key =  "\n" + fieldName + "\t: ";
         fieldIndex = cpuInfo.indexOf(key);
         if(fieldIndex < 0) { // try different separator
           key   = "\n" + fieldName + ": ";
           fieldIndex = cpuInfo.indexOf(key);
           if(fieldIndex < 0) {
              return null;
           }
         }
         int valPos = fieldIndex + key.length();
         // Relies on readCpuInfo ending every line, the last included, with a newline, so a found
         // key always has an end position.
         int endPos = cpuInfo.indexOf("\n", valPos);
         return cpuInfo.substring(valPos, endPos);
    }

    /**
     * @return information of cpu
     */

    private static String readCpuInfo() {
        StringBuffer sb = new StringBuffer("");
        // Returns an empty string when /proc/cpuinfo is absent; on an IOException the lines read
        // so far are returned.
        if(new File("/proc/cpuinfo").exists()) {
            // Step1. Load /proc/cpuinfo
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo"), "UTF-8"));
                String str;
                do {
                    str = br.readLine();

                    if(str != null) {
                        sb = sb.append(str).append("\n");
                    }

                } while (str != null);
                br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Returns INFLIGHT_CPU_X86 when the getprop output points to x86. Otherwise it returns an ARM
     * level taken from the CPU architecture and Features fields of /proc/cpuinfo.
     */
    public static int getCPUInfo(){

        String cpuStuff = readCpuInfo();
        String cpuArch = findCpuInfoValue(cpuStuff, "CPU architecture");
        String cpuFeatures = findCpuInfoValue(cpuStuff, "Features");
        Log.v(TAG, "cpuArchitecturer: " + cpuArch);

        Log.v(TAG, "CPU INFO: " + cpuStuff);

        int PLATFORM = INFLIGHT_CPU_ARMV5;
        boolean x86 = false;

        Process process = null;
        InputStream stream = null;
        try {
            process = Runtime.getRuntime().exec("/system/bin/getprop");
            stream = process.getInputStream();
        } catch (Exception e) {
            // getprop not available, x86 detection is skipped
        }

        String result = "";
        Scanner scanner = null;
        try {
            // With a null stream the Scanner constructor throws and result stays empty. The \A
            // delimiter makes next() return the whole output as one token.
            scanner = new Scanner(stream, "UTF-8");
            result = scanner.useDelimiter("\\A").next();
        } catch (Exception e) {
            // no getprop output
        } finally {
            if (scanner != null) {
                scanner.close();
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Both substrings need only appear somewhere in the whole output, not on the same property
        // line.
        if (result.contains("x86") && result.contains("ro.product.cpu.abi"))
            x86 = true;

        if(x86){

            PLATFORM = INFLIGHT_CPU_X86 ;

        }else{
            boolean neon = cpuFeatures != null && cpuFeatures.contains("neon");
            // Example: architecture 8 with neon in Features gives ARMV7, architecture 7 without
            // neon gives ARMV6, and a missing architecture field gives ARMV5.
            if(cpuArch != null && (cpuArch.startsWith("7") || cpuArch.startsWith("8"))){
                PLATFORM = neon ? INFLIGHT_CPU_ARMV7 : INFLIGHT_CPU_ARMV6;
            } else if(cpuArch != null && cpuArch.startsWith("6")){
                PLATFORM = INFLIGHT_CPU_ARMV6 ;
            } else {
                PLATFORM = INFLIGHT_CPU_ARMV5 ;
            }
        }

        return PLATFORM;
    }

    public static long getDeviceTime(){

        return System.currentTimeMillis();

    }
}
