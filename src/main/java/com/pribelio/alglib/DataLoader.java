/*
 * Loads item groups from an http(s) URL or a local file on a background thread and hands them to a
 * LoadCallback. load stores the source and callback, then a worker thread chooses loadFromNetwork
 * or loadFromFile by the first four characters of the URL. Both loaders parse the same line
 * format. They report status 0 with every group on success, or status 2 with the groups parsed so
 * far on failure. The callback runs on that worker thread, not on the caller's thread.
 */
package com.pribelio.alglib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import algdata.DataItem;
import algdata.ItemGroup;

public class DataLoader {
    public String source = "";
    public Thread thread;
    public LoadCallback callback;

    public void load(String url, LoadCallback callback) {
        this.source = url;
        this.callback = callback;
        // While an earlier load thread is alive no new one starts, but the source and callback set
        // above are still replaced, and the loaders read these fields when they run.
        if (thread != null && thread.isAlive()) return;

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //get head text
                String head = url.substring(0, 4);
                //load data
                if (head.equals("http")) {
                    loadFromNetwork();
                } else {
                    loadFromFile();
                }
            }
        });
        thread.start();
    }

    /**
     * 从网络路径加载数据
     */
    public void loadFromNetwork() {
        List<ItemGroup> result = new ArrayList<>();
        try {
            URL url = new URL(source);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the connect timeout is set here; reading the response body has no timeout of
            // its own.
            connection.setConnectTimeout(6000);
            connection.connect();
            int code = connection.getResponseCode();
            // Only a 200 OK response is parsed, and any other code reports status 2.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is one group: the group id, then for a nonzero id the item count,
                    // then five tokens per item, a label and four integers. For "3 2 A 1 2 3 4 B 5
                    // 6 7 8", group 3 has items at tokens 2 to 6 and 7 to 11.
                    String[] items = line.split(" ");
                    int groupId = Integer.parseInt(items[0]);
                    int size = 0;
                    // A group id of 0 gives an empty group, and the rest of its line is ignored.
                    if (groupId != 0) {
                        size = Integer.parseInt(items[1]);
                    }
                    ItemGroup itemGroup = new ItemGroup(groupId, size);
                    for (int i = 0; i < size; i++) {
                        // Item i starts at token i*5+2, after the id and the count.
                        int index = i * 5 + 2;
                        //parse item
                        DataItem dataItem = new DataItem(items[index], Integer.parseInt(items[index + 1]),
                                Integer.parseInt(items[index + 2]), Integer.parseInt(items[index + 3]), Integer.parseInt(items[index + 4]));
                        itemGroup.items.add(dataItem);
                    }
                    result.add(itemGroup);
                }
                inputStream.close();
                connection.disconnect();
                //回调成功
                callback.onDataLoaded(0, result);
            } else {
                //回调失败
                callback.onDataLoaded(2, result);
            }
        } catch (Exception e) {
            //回调失败
            callback.onDataLoaded(2, result);
        }
    }

    /**
     * 从文件路径加载数据
     */
    public void loadFromFile() {
        List<ItemGroup> result = new ArrayList<>();
        try {
            File file = new File(source);
            // A missing file reports status 2 with an empty list.
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Same line format as in loadFromNetwork.
                    String[] items = line.split(" ");
                    int groupId = Integer.parseInt(items[0]);
                    int size = 0;
                    if (groupId != 0) {
                        size = Integer.parseInt(items[1]);
                    }
                    ItemGroup itemGroup = new ItemGroup(groupId, size);
                    for (int i = 0; i < size; i++) {
                        int index = i * 5 + 2;
                        //parse item
                        DataItem dataItem = new DataItem(items[index], Integer.parseInt(items[index + 1]),
                                Integer.parseInt(items[index + 2]), Integer.parseInt(items[index + 3]), Integer.parseInt(items[index + 4]));
                        itemGroup.items.add(dataItem);
                    }
                    result.add(itemGroup);
                }
                inputStream.close();
                //回调成功
                callback.onDataLoaded(0, result);
            } else {
                //回调失败
                callback.onDataLoaded(2, result);
            }
        } catch (Exception e) {
            //回调失败
            callback.onDataLoaded(2, result);
        }
    }


    /**
     * status is 0 on success and 2 on any failure in the loaders above. A failure partway through
     * parsing still passes the groups completed before the error.
     */
    public interface LoadCallback {
        void onDataLoaded(int status, List<ItemGroup> result);
    }

}
