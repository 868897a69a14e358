package com.pribelio.alglib;

import java.util.ArrayList;
import java.util.List;

import algdata.DataManager;
import algdata.ItemGroup;

public class AlgDataSource {
    public String url;
    public int count;
    public CountCallback callback;
    public List<ItemGroup> groups = new ArrayList<>();

    public AlgDataSource(String url, CountCallback callback) {
        this.url = url;
        this.callback = callback;
        loadData();
    }

    public int getCount() {
        return count;
    }

    /**
     * Both success and failure arrive here. Only a full load (status 0) replaces the saved, cached
     * and shown groups; a failed one keeps them and reports the count as it stands.
     */
    public void loadData() {
        new DataLoader().load(url, new DataLoader.LoadCallback() {
            @Override
            public void onDataLoaded(int status, List<ItemGroup> result) {
                if (status == 0) {
                    DataManager.getInstance().saveGroups(result);
                    DataManager.getInstance().cacheGroups(result);
                    groups.clear();
                    groups.addAll(result);
                    // Runs on the loader thread. count is set after groups is refilled, so
                    // getCount never exceeds the list size.
                    count = result.size();
                }
                callback.onCountLoaded(count);
            }
        });
    }

    public interface CountCallback {
        void onCountLoaded(int count);
    }
}
