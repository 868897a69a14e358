/*
 * Finds MAC addresses of hosts on the local IPv4 network by reading the ARP table file
 * proc/net/arp. To make entries appear, it first sends empty UDP datagrams, either to one given IP
 * or to addresses .2 through .254 under the device's own address prefix, and then parses each
 * table row into its IP column and MAC column. getMacFromSSID separately pulls a 12-hex-digit MAC
 * suffix out of a Wi-Fi name. Errors are logged and yield null or an empty map.
 */
package com.dalterex.app.core.modules.base.handler;

import app.util.FileLogger;
import app.io.IoUtils;
import app.share.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;

public class MacHandler {
    public final String TAG = "MacHandler";

    /**
     * Adds every usable row to the map keyed by IP, so a repeated IP keeps the last MAC read;
     * all-zero MACs and the header row are skipped.
     */
    private void execCatForArp(HashMap<String, String> macMaps) throws IOException, InterruptedException {
        Process arpProcess = Runtime.getRuntime().exec("cat proc/net/arp");
        BufferedReader reader = new BufferedReader(new InputStreamReader(arpProcess.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            // 去除包含"00:00:00:00:00:00"的条目和标题行
            if (line.contains("00:00:00:00:00:00") || line.contains("IP")) {
                continue;
            }
            String[] parts = line.split("\\s+");   //获取到某一行中的每组数据

            // ARP rows list IP address, HW type, Flags, HW address, Mask and Device, so index 3 is
            // the MAC.
            if (parts.length >= 4) {
                String ip = parts[0];   //获取到列表中ip与mac对应的数据

                String mac = parts[3];
                macMaps.put(ip, mac);
            }
        }
        reader.close();
        // Waits for the cat process after its output is fully read, so it has exited before
        // returning.
        arpProcess.waitFor();

    }

    /**
     * Returns the first non-IPv6, non-loopback address in interface enumeration order, or null
     * when none exists or enumeration fails.
     */
    private String getHostIP() {
        String addr = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet6Address) {  //判断是否为IPV6
                        continue;
                    }
                    if (!"127.0.0.1".equals(inetAddress.getHostAddress())) {
                        addr = inetAddress.getHostAddress();
                        return addr;
                    }
                }
            }
        } catch (Throwable e) {
            FileLogger.errorException(TAG, e);
        }
        return addr;
    }

    public static String getMacByIpAddress(String ipAddress) {
        return new MacHandler().getIpMacResult(ipAddress);
    }

    /**
     * Needs more than 12 characters and a separator after position 0; '_' is tried before '-', the
     * suffix must be exactly 12 hex digits in either case, and it is returned in its original
     * case, so "cam-a1b2c3d4e5f6" gives "a1b2c3d4e5f6".
     */
    public static String getMacFromSSID(String ssidStr) {
        if (StringUtils.isEmpty(ssidStr)) {
            return null;
        }

        if (ssidStr.length() <= 12) {
            return null;
        }

        int index = ssidStr.lastIndexOf('_');
        if (index > 0) {
            String sub = ssidStr.substring(index + 1);
            if (Pattern.matches("^[0-9A-F]{12}", sub.toUpperCase())) {
                // 包含mac
                return sub;
            }
        }

        index = ssidStr.lastIndexOf('-');
        if (index > 0) {
            String sub = ssidStr.substring(index + 1);
            if (Pattern.matches("^[0-9A-F]{12}", sub.toUpperCase())) {
                // 包含mac
                return sub;
            }
        }
        return null;
    }

    public String getIpMacResult(String ipStr) {

        // The payload is empty because the send only serves to make the system resolve the host's
        // address.
        DatagramPacket packet = new DatagramPacket(new byte[0], 0, 0);
        DatagramSocket socket = null;
        try {

            socket = new DatagramSocket();

            // Send an empty UDP packet so the ARP table gets an entry for the host
            InetAddress host = InetAddress.getByName(ipStr);
            packet.setAddress(host);
            socket.send(packet);
            // Gives address resolution two seconds to fill the ARP table before it is read.
            Thread.sleep(2_000);

            String mac = execCatForArp(ipStr);
            if (StringUtils.isEmpty(mac)) {
                FileLogger.warn(TAG, "can't get the mac for ip:" + ipStr);
                return null;
            }
            return mac;

        } catch (Throwable e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(socket);
        }
        return null;
    }

    /**
     * Returns the MAC from the first row whose IP column equals ipAddress exactly, or null if no
     * row matches.
     */
    private String execCatForArp(String ipAddress) throws IOException, InterruptedException {
        Process arpProcess = Runtime.getRuntime().exec("cat proc/net/arp");
        BufferedReader reader = new BufferedReader(new InputStreamReader(arpProcess.getInputStream()));
        String mac = null;
        String line;
        while ((line = reader.readLine()) != null) {
            // 去除包含"00:00:00:00:00:00"的条目和标题行
            if (line.contains("00:00:00:00:00:00") || line.contains("IP")) {
                continue;
            }
            String[] parts = line.split("\\s+");   //获取到某一行中的每组数据
            if (parts.length >= 4) {
                String ip = parts[0];   //获取到列表中ip与mac对应的数据
                if (ipAddress.equals(ip)) {
                    mac = parts[3];
                    break;
                }
            }
        }
        reader.close();
        arpProcess.waitFor();
        return mac;
    }

    public HashMap<String, String> getIpMacResult() {
        HashMap<String, String> macMaps = new HashMap<>();
        DatagramSocket socket = null;
        String hostIP = getHostIP();
        // Returns an empty map when no IPv4 address is found.
        if (hostIP == null) {
            return macMaps;
        }
        String heade_addr = hostIP.substring(0, hostIP.lastIndexOf(".") + 1);

        try {
            DatagramPacket packet = new DatagramPacket(new byte[0], 0, 0);
            socket = new DatagramSocket();
            int i = 2;
            //扫描设备
            while (i < 255) {
                FileLogger.verbose("devtester", "run: udp-" + heade_addr + i);
                InetAddress host = InetAddress.getByName(heade_addr + String.valueOf(i));
                packet.setAddress(host);
                socket.send(packet);
                i++;

                // After the send to .124, the socket is replaced, so .125 onward goes out through
                // a new socket.
                if (i == 125) {
                    socket.close();
                    socket = new DatagramSocket();
                }
            }
            socket.close();
            // Reached only when every send succeeds; an exception earlier returns the map still
            // empty.
            execCatForArp(macMaps);

        } catch (Throwable e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(socket);
        }
        return macMaps;
    }

}
